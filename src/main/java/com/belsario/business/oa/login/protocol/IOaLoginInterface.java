package com.belsario.business.oa.login.protocol;

/**
 * OA登录回调
 */
public interface IOaLoginInterface {

	/**
	 * 登录成功
	 * @param xm 用户姓名
	 */
	void oaLoginSucces(String xm) throws Exception;

	void oaLoginErr(String errMsg);
}
