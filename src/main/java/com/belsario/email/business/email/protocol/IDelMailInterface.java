/*
 * Reports a mail deletion's outcome: success, or failure with a message.
 */
package com.belsario.email.business.email.protocol;

/** 删除邮件回调 */
public interface IDelMailInterface {
	void delMailSucces() throws Exception;

	void delMailErr(String msg);
}
