/*
 * Holds the web app service address. The setter turns null into "" and trims spaces, so the getter
 * never returns null.
 */
package com.belsario.business.newjw.login.data;

/**
 * 教务Web应用配置信息
 */
public class JWWebAppConfigInfo {

	/** Web应用服务地址（无结尾斜杠） */
	private String mServiceIp = "";

	public String getmServiceIp() {
		return mServiceIp;
	}

	public void setmServiceIp(String serviceIp) {
		this.mServiceIp = serviceIp == null ? "" : serviceIp.trim();
	}
}
