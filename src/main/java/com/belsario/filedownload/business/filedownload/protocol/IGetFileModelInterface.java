/*
 * Delivers an attachment's download info on success; the failure call carries no detail, and
 * either call may throw.
 */
package com.belsario.filedownload.business.filedownload.protocol;

import com.belsario.filedownload.business.filedownload.data.FileInfo;

/**
 * 获取附件下载信息回调
 */
public interface IGetFileModelInterface {

	void getFileModelSucces(FileInfo fileInfo) throws Exception;

	void getFileModelErr() throws Exception;
}
