/*
 * Name-value pair for one score detail row. Both values start as empty strings, so an item that
 * was never set reads as blank rather than null.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.data;

/**
 * 类描述：	成绩详情项（名称、值）
 */
public class InfoItem {
	// 项目名称
	private String itemName = "";
	// 项目值
	private String itemValue = "";

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
