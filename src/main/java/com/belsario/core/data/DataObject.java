/*
 * Name and value pair with no setters; the connection classes fill web service parameter lists
 * with it.
 */
package com.belsario.core.data;

/**
 * 功能描述：webservice请求参数（参数名、参数值）
 */
public class DataObject {

	private String key;
	private String value;

	public DataObject(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
