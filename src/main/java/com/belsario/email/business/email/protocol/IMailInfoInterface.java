/*
 * Returns a loaded mail's details as an Email, or an error message.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Email;

/** 邮件详情回调 */
public interface IMailInfoInterface {
	void mailInfoResponse(Email email) throws Exception;

	void mailInfoErr(String msg);
}
