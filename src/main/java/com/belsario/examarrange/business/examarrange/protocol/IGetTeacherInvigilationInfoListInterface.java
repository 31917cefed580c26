/*
 * Callback pair for the invigilation lookup. The response gets back the type the request was built
 * with, together with the parsed list; the error gets a message.
 */
package com.belsario.examarrange.business.examarrange.protocol;

import com.belsario.examarrange.business.examarrange.data.TeacherInvigilationInfo;

import java.util.List;

public interface IGetTeacherInvigilationInfoListInterface
{

	public abstract void getTeacherInvigilationInfoListResponse(int paramInt, List<TeacherInvigilationInfo> paramList) throws Exception;

	public abstract void getTeacherInvigilationInfoListErr(String paramString);
}
