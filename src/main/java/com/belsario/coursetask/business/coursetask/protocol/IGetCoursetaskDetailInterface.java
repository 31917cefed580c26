/*
 * Callback pair for the course-detail request: one method receives the parsed CoursetaskDetail,
 * the other an error message string.
 */
package com.belsario.coursetask.business.coursetask.protocol;

import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;

/**
 * Description: 查课表详情 联网请求信息回调 接口类
 */
public interface IGetCoursetaskDetailInterface {
	public void getCoursetaskDetailResponse(CoursetaskDetail coursetaskDetail) throws Exception;
	public void getCoursetaskDetailErr(String strErr);
}
