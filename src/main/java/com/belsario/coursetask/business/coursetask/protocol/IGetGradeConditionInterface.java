/*
 * Callback pair for the grade-condition request: one method receives the resulting
 * SearchCondition, the other an error message string.
 */
package com.belsario.coursetask.business.coursetask.protocol;

import com.belsario.coursetask.business.coursetask.data.SearchCondition;

/**
 * Description: 获取查询条件  年级 联网请求信息回调 接口类
 */
public interface IGetGradeConditionInterface {
	public void getGradeConditionResponse(SearchCondition searchCondition) throws Exception;
	public void getGradeConditionErr(String strErr);
}
