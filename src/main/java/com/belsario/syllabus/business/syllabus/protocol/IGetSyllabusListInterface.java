/*
 * Callback contract for the syllabus list request: one method takes the parsed list, the other an
 * error message.
 */
package com.belsario.syllabus.business.syllabus.protocol;

import com.belsario.syllabus.business.syllabus.data.SyllabusList;

public interface IGetSyllabusListInterface {
	void getSyllabusListResponse(SyllabusList mData) throws Exception;
	void getSyllabusListErr(String str_err_info);
}
