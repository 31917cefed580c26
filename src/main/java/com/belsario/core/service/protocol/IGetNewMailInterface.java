/*
 * Receives the outcome of a new-mail count request: parsed NewMailData on success, or an error
 * text otherwise.
 */
package com.belsario.core.service.protocol;

import com.belsario.core.service.data.NewMailData;

/**
 * 描述：获取新邮件数量回调
 */
public interface IGetNewMailInterface {

	void getNewMailResponse(NewMailData data) throws Exception;

	/** 请求失败 */
	void getNewMail(String err);
}
