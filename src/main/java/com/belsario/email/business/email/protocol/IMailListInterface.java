/*
 * Returns one fetched mail list as an EmailArray, or an error message.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.EmailArray;

/** 邮件列表回调 */
public interface IMailListInterface {
	void mailListResponse(EmailArray data) throws Exception;

	void mailListErr(String msg);
}
