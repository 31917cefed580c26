/*
 * Serializable base entity carrying a string id and a creation-time string, both null until set;
 * RecommendData extends it.
 */
package com.belsario.core.data;

import java.io.Serializable;

/**
 * 功能描述：带编号和创建时间的实体
 */
public class IdTimeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String timeCreate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTimeCreate() {
		return timeCreate;
	}

	public void setTimeCreate(String timeCreate) {
		this.timeCreate = timeCreate;
	}
}
