/*
 * Callback pair for the institute-condition request: one method receives the resulting
 * SearchCondition, the other an error message string.
 */
package com.belsario.coursetask.business.coursetask.protocol;

import com.belsario.coursetask.business.coursetask.data.SearchCondition;

/**
 * Description: 获取查询条件 学院 联网请求信息回调 接口类
 */
public interface IGetInstituteConditionInterface {
	public void getInstituteConditionResponse(SearchCondition searchCondition) throws Exception;
	public void getInstituteConditionErr(String strErr);
}
