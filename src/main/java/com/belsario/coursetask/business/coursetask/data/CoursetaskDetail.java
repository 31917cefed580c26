/*
 * Holds one teaching task's course details, each kept as a string exactly as set, with no parsing
 * or checks. Every field starts as an empty string, so a getter returns null only after null has
 * been passed to its setter.
 */
package com.belsario.coursetask.business.coursetask.data;

/**
 * Description: 教学任务（课程）信息
 */
public class CoursetaskDetail {

	/**
	 * Identifies the teaching task; it is read and written through getID and setID, whose capitals
	 * differ from the other accessors.
	 */
	private String ID = "";// 教学任务唯一标识
	private String name = "";// 课程名称
	private String credit = "";// 学分
	private String code = "";// 课程代码
	private String weeksLesson = "";// 周课时
	private String beginEndWeek = "";// 起止周
	private String totalTime = "";// 总学时
	private String assessmentMethods = "";// 考核方式
	private String courseNature = "";// 课程性质

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getWeeksLesson() {
		return weeksLesson;
	}

	public void setWeeksLesson(String weeksLesson) {
		this.weeksLesson = weeksLesson;
	}

	public String getBeginEndWeek() {
		return beginEndWeek;
	}

	public void setBeginEndWeek(String beginEndWeek) {
		this.beginEndWeek = beginEndWeek;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getAssessmentMethods() {
		return assessmentMethods;
	}

	public void setAssessmentMethods(String assessmentMethods) {
		this.assessmentMethods = assessmentMethods;
	}

	public String getCourseNature() {
		return courseNature;
	}

	public void setCourseNature(String courseNature) {
		this.courseNature = courseNature;
	}
}
