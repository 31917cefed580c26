/*
 * Callback telling whether loading the configuration info succeeded, or why it failed.
 */
package com.belsario.business.mh.login.protocol;

/**
 * 获取配置信息回调
 */
public interface IConfigurationInfoInterface {

	void getConfigurationInfoSucces() throws Exception;

	void getConfigurationInfoErr(String msg);
}
