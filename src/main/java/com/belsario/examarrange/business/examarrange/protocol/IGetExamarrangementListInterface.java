/*
 * GetExamarrangementListConn reports either the parsed ExamInfo list or an error message through
 * these two methods.
 */
package com.belsario.examarrange.business.examarrange.protocol;

import com.belsario.examarrange.business.examarrange.data.ExamInfo;

import java.util.List;

public interface IGetExamarrangementListInterface
{

	public abstract void getExamarrangementListResponse(List<ExamInfo> listGetData)
	    throws Exception;

	public abstract void getExamarrangementListErr(String err);
}
