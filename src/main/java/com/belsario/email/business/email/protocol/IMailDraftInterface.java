/*
 * Returns a loaded draft as an Email, or an error string.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Email;

/** 草稿详情回调 */
public interface IMailDraftInterface {
	void mailDraftResponse(Email email) throws Exception;

	void mailDraftErr(String data);
}
