/*
 * Status parsed from a server reply: a success flag that is false by default and a message that
 * starts as "". FeedBackFun branches on it.
 */
package com.belsario.core.data;

/**
 * 功能描述：服务端返回的状态信息
 */
public class ResultInfo {

	private boolean succes;
	private String message = "";

	public boolean bSucces() {
		return succes;
	}

	public void setSucces(boolean succes) {
		this.succes = succes;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
