package com.belsario.schoolscenery.business.schoolscenery.protocol;

import com.belsario.schoolscenery.business.schoolscenery.data.SchoolType;

import java.util.List;

/**
 * Request interfaces to grt school type succession server.
 *
 *
 */
public interface ISchoolTypeListInterface {

	/**
	 * Request to the server and return the data 
	 * when the Request to grt school type succession.
	 * 
	 * @param schoolTypeList    the data of the request
	 * @throws Exception
	 */
	public void  schoolTypeListResponse(List<SchoolType> schoolTypeList) throws Exception;

	/**
	 * Failed to the server Request
	 * 
	 * @param errstr    the reasons of error
	 */
	public void  schoolTypeListErr(String errstr);
}
