package com.belsario.business.loading.data;

/**
 * 版本比较结果
 */
public class VersionCompare {

	/** 1强制更新，2可选更新，其它无更新 */
	private int status = 0;
	private String version = "";
	private String url = "";
	private String prompt = "";
	private String serverAddress = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url == null ? "" : url;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt == null ? "" : prompt;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress == null ? "" : serverAddress;
	}
}
