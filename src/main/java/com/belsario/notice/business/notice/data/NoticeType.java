/*
 * Plain holder of a notice type's numeric id and name, with no checks or conversions. typeId is 0
 * until it is set.
 */
package com.belsario.notice.business.notice.data;

/**
 * 通知公告类型实体类（类型ID与类型名称，来自assets中的类型配置文件）
 */
public class NoticeType {

	// 类型ID：1平台公告，2教务公告
	private int typeId;
	// 类型名称
	private String typeName;

	public NoticeType() {
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
