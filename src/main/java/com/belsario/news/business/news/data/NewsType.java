/*
 * Serializable pair of category id and title. Both setters pass the value through stringFormat
 * before storing it, so the getters return what stringFormat produced, not the raw input.
 */
package com.belsario.news.business.news.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

/**
 * @ClassName: NewsType
 * @Description: 资讯大类实体类
 */
public class NewsType implements Serializable {

	private static final long serialVersionUID = 1L;
	// 大类ID
	private String id;
	// 大类名称
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = VariableUtil.stringFormat(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = VariableUtil.stringFormat(title);
	}
}
