/*
 * Plain holder for one candidate next step, filled by AffairsLxParser from one lx element, with
 * nextid, nextname, hjlx, sfdx, yhm and xm going to the fields in that order. All six start as
 * empty strings, and the setters store values unchanged with no check of the codes or of the
 * comma-separated lists.
 */
package com.belsario.affairs.business.affairs.data;

/**
 * 功能：环节链，即提交时可选的一个下一环节：环节ID、环节名称、环节类型（20为无需操作人）、
 * 是否单选操作人（"1"为单选），操作人的用户名和姓名（多个以","分隔，位置一一对应）
 */
public class AffairsLx {

	private String nextId = "";		// 下一环节ID
	private String nextName = "";	// 下一环节名称
	private String hjlx = "";		// 环节类型
	private String sfdx = "";		// 是否单选
	private String yhm = "";		// 操作人用户名
	private String xm = "";			// 操作人姓名

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public String getHjlx() {
		return hjlx;
	}

	public void setHjlx(String hjlx) {
		this.hjlx = hjlx;
	}

	public String getSfdx() {
		return sfdx;
	}

	public void setSfdx(String sfdx) {
		this.sfdx = sfdx;
	}

	public String getYhm() {
		return yhm;
	}

	public void setYhm(String yhm) {
		this.yhm = yhm;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}
}
