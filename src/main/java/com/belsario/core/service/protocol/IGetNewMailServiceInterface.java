/*
 * Receives the outcome of the new-mail reminder service's count request: either parsed NewMailData
 * or an error text.
 */
package com.belsario.core.service.protocol;

import com.belsario.core.service.data.NewMailData;

/**
 * 描述：新邮件提醒服务获取新邮件数量回调
 */
public interface IGetNewMailServiceInterface {

	void getNewMailServiceResponse(NewMailData data) throws Exception;

	void getNewMailServiceError(String err);
}
