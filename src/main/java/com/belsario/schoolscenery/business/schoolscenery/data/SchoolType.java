/*
 * Plain holder of a scenery type's id and title, stored exactly as given.
 */
package com.belsario.schoolscenery.business.schoolscenery.data;

/**
 * 校园风光类型（编号与名称）
 */
public class SchoolType {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
