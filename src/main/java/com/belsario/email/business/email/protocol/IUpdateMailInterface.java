/*
 * Reports the outcome of updating a mail's state: success, or an error message.
 */
package com.belsario.email.business.email.protocol;

/** 标记已读回调 */
public interface IUpdateMailInterface {
	void updateMailSucces() throws Exception;

	void updateMailErr(String msg);
}
