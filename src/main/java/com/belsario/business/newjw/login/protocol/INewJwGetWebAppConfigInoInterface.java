/*
 * Callback for the web app config request, receiving the parsed JWWebAppConfigInfo or an error
 * message.
 */
package com.belsario.business.newjw.login.protocol;

import com.belsario.business.newjw.login.data.JWWebAppConfigInfo;

/**
 * 获取教务Web应用配置回调
 */
public interface INewJwGetWebAppConfigInoInterface {

	void getJWWebAppConfigInfoSucces(JWWebAppConfigInfo configInfo) throws Exception;

	void getJWWebAppConfigInfoError(String msg);
}
