/*
 * Callback pair for the course-list request: one method receives the parsed list of
 * CoursetaskDetail, the other an error message string.
 */
package com.belsario.coursetask.business.coursetask.protocol;

import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;

import java.util.List;

/**
 * Description: 查课表 联网请求信息回调 接口类
 */
public interface IGetCoursetaskListInterface {
	public void getCoursetaskListResponse(List<CoursetaskDetail> coursetaskDetail) throws Exception;
	public void getCoursetaskListErr(String strErr);
}
