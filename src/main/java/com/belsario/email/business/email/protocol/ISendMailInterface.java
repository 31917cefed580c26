/*
 * Reports whether sending a mail succeeded, or failed with a message.
 */
package com.belsario.email.business.email.protocol;

/** 发送邮件回调 */
public interface ISendMailInterface {
	void sendMailSucces() throws Exception;

	void sendMailErr(String data);
}
