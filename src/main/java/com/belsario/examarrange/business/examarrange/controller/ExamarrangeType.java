/*
 * Holds a type number and a tab title set once in the constructor; only the title has a getter.
 */
package com.belsario.examarrange.business.examarrange.controller;

/**
 * 考试安排类型：请求所用的类型号与页签标题
 */
public class ExamarrangeType {

	private int mType; // 类型号
	private String mTitle; // 页签标题

	public ExamarrangeType(int type, String title) {
		mType = type;
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
