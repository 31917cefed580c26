/*
 * Callback contract through which the connection returns either a parsed StudentInfo or an error
 * message.
 */
package com.belsario.studentinfo.business.studentinfo.protocol;

import com.belsario.studentinfo.business.studentinfo.data.StudentInfo;

public interface IGetStudentInfoInterface {
	/**
	 * 方法描述：连接返回回调
	 * @throws Exception
	 */
	public void getStudentInfoResponse(StudentInfo studentInfo) throws Exception;
	
	/**
	 * 方法描述：错误回调
	 * @param err
	 */
	public void getStudentInfoErr(String err);
}
