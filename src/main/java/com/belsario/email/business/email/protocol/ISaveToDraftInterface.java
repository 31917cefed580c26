/*
 * Reports whether saving a mail as a draft succeeded or failed.
 */
package com.belsario.email.business.email.protocol;

/** 保存草稿回调 */
public interface ISaveToDraftInterface {
	void saveToDraftSucces() throws Exception;

	void saveToDraftErr(String data);
}
