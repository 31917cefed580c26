/*
 * Holds one score record as strings, all starting empty. The list and exam screens use the plain
 * fields. setElement takes name-value pairs: it keeps three known names in their own fields and
 * collects the rest as InfoItem rows in arrival order.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：	成绩（科目）Data
 * 列表中使用 id、学年学期、名称、成绩、学分；等级考试使用学年、学期、名称、成绩；
 * 详情中课程代码、课程性质、任课教师单独显示，其余项目按顺序列出。
 */
public class Subject {
	// 成绩id
	private String id = "";
	// 学年学期（如 2013-2014-1）
	private String xq = "";
	// 课程名称
	private String name = "";
	// 成绩
	private String score = "";
	// 学分
	private String credit = "";
	// 等级考试学年
	private String djxn = "";
	// 等级考试学期
	private String djxq = "";
	// 课程代码
	private String code = "";
	// 课程性质
	private String type = "";
	// 任课教师
	private String teacher = "";
	// 成绩详情项目集合
	private List<InfoItem> scoreInfoItems = new ArrayList<InfoItem>();

	/**
	 * 课程代码、课程性质、任课教师单独保存，其余项目按到达顺序加入详情项目集合。
	 */
	public void setElement(String name, String value) {
		// Names are matched exactly, and name must not be null. A repeated known name overwrites
		// the earlier value, while a repeated other name adds a second row.
		if (name.equals("课程代码")) {
			code = value;
		} else if (name.equals("课程性质")) {
			type = value;
		} else if (name.equals("任课教师")) {
			teacher = value;
		} else {
			InfoItem infoItem = new InfoItem();
			infoItem.setItemName(name);
			infoItem.setItemValue(value);
			scoreInfoItems.add(infoItem);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getDjxn() {
		return djxn;
	}

	public void setDjxn(String djxn) {
		this.djxn = djxn;
	}

	public String getDjxq() {
		return djxq;
	}

	public void setDjxq(String djxq) {
		this.djxq = djxq;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getTeacher() {
		return teacher;
	}

	public List<InfoItem> getScoreInfoItems() {
		// Returns the list field itself, so changes the caller makes show up in this object.
		return scoreInfoItems;
	}
}
