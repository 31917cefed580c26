/*
 * Callback pair for the major-condition request: one method receives the resulting
 * SearchCondition, the other an error message string.
 */
package com.belsario.coursetask.business.coursetask.protocol;

import com.belsario.coursetask.business.coursetask.data.SearchCondition;

/**
 * Description: 获取查询条件 专业 联网请求信息回调 接口类
 */
public interface IGetMajorConditionInterface {
	public void getMajorConditionResponse(SearchCondition searchCondition) throws Exception;
	public void getMajorConditionErr(String strErr);
}
