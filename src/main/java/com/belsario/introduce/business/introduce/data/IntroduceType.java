/*
 * Serializable category entry whose setters pass the id and title through
 * VariableUtil.stringFormat before storing them. The getters return the stored values unchanged.
 */
package com.belsario.introduce.business.introduce.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

/**
 * @className  IntroduceType
 * @description：校内简介类别实体对象
 */
public class IntroduceType implements Serializable {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 类别ID
	 */
	private String id;

	/**
	 * 类别名称
	 */
	private String title;

	/**
	 * 获得类别ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置类别ID
	 */
	public void setId(String id) {
		// Normalised on write, so getId returns stringFormat's result rather than the raw
		// argument.
		this.id = VariableUtil.stringFormat(id);
	}

	/**
	 * 获得类别名称
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置类别名称
	 */
	public void setTitle(String title) {
		this.title = VariableUtil.stringFormat(title);
	}
}
