/*
 * A name/value pair, such as a query condition's display name and its code; both start empty and
 * are stored as given.
 */
package com.belsario.coursetask.business.coursetask.data;

/**
 * Description: 名称/值 条目（查询条件的名称与代码）
 */
public class InfoItem {

	private String itemName = "";// 名称
	private String itemValue = "";// 值（代码）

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
