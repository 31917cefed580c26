/*
 * Callback for login verification: a string on success, or an error text.
 */
package com.belsario.business.mh.login.protocol;

/**
 * 登录验证回调
 */
public interface ILoginInterface {

	/** 登录成功，str 为"姓名#账号" */
	void loginSucces(String str) throws Exception;

	void loginErr(String str);
}
