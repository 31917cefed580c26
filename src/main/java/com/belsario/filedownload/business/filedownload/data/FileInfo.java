/*
 * Mutable holder for an attachment's file name, id and download address. It has plain getters and
 * setters with no validation, and every field starts null.
 */
package com.belsario.filedownload.business.filedownload.data;

/**
 * 附件下载信息
 */
public class FileInfo {

	/** 文件名称 */
	private String fileName;
	/** 附件ID */
	private String adjunctId;
	/** 下载地址 */
	private String downLoadURL;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAdjunctId() {
		return adjunctId;
	}

	public void setAdjunctId(String adjunctId) {
		this.adjunctId = adjunctId;
	}

	public String getDownLoadURL() {
		return downLoadURL;
	}

	public void setDownLoadURL(String downLoadURL) {
		this.downLoadURL = downLoadURL;
	}
}
