/*
 * Plain holder for one step of an affair's workflow. AffairFlowListParser fills its five string
 * fields from one flowinfo element, and AffairsFlowPage reads them to build one row per step.
 * Every field starts as an empty string rather than null.
 */
package com.belsario.affairs.business.affairs.data;

/**
 * 功能：事务流程中的一个环节：环节名称、办理人、状态、办理时间和意见
 */
public class AffairsFlow {

	private String name = "";		// 环节名称
	private String person = "";		// 办理人
	private String state = "";		// 办理状态
	private String time = "";		// 办理时间
	private String opinion = "";	// 办理意见

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
