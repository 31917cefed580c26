/*
 * Plain holder for one exam entry, filled through setters. getMakeup compares the type string with
 * the make-up code.
 */
package com.belsario.examarrange.business.examarrange.data;

/**
 * 学生考试安排信息
 */
public class ExamInfo {

	/** 补考的类型 */
	private static final String TYPE_MAKEUP = "2";

	/** 课程名称 */
	private String mName;
	/** 考试时间 */
	private String mTime;
	/** 考试地点 */
	private String mAddress;
	/** 座位号 */
	private String mNumber;
	/** 考试类型：1正考，2补考，3毕业清考 */
	private String mType;

	public ExamInfo() {
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber(String number) {
		mNumber = number;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	/**
	 * 是否为补考
	 */
	public boolean getMakeup() {
		// The constant comes first, so a null type returns false instead of throwing. For example,
		// "1" or null gives false and "2" gives true.
		return TYPE_MAKEUP.equals(mType);
	}
}
