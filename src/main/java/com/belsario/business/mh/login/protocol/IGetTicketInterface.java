/*
 * Callback for the ticket request: a result object on success, or an error text.
 */
package com.belsario.business.mh.login.protocol;

/**
 * 获取ticket回调
 */
public interface IGetTicketInterface {

	/** 成功时为UserInfoData，密码错误时为"" */
	void getTicketSucces(Object data) throws Exception;

	void getTicketErr(String err);
}
