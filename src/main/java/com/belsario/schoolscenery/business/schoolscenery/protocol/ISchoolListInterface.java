package com.belsario.schoolscenery.business.schoolscenery.protocol;

import com.belsario.schoolscenery.business.schoolscenery.data.SchoolArray;

/**
 * Request interfaces to obtain school list succession server.
 *
 *
 */
public interface ISchoolListInterface {

	/**
	 * Request to the server and return the data 
	 * when the Request to obtain school list succession.
	 * 
	 * @param array    the data of the request
	 * @throws Exception
	 */
	public void  schoolListResponse(SchoolArray array) throws Exception;

	/**
	 * Failed to the server Request
	 * 
	 * @param errstr    the reasons of error
	 */
	public void  schoolListErr(String errstr);
}
