/*
 * Holds one invigilating teacher's name and riding-car site as plain strings, with getters and
 * setters.
 */
package com.belsario.examarrange.business.examarrange.data;

/**
 * 监考老师
 */
public class InvigilationTeacher {
	
	/**教师姓名*/
	private String mTeacherName;
	/**乘车地点*/
	private String mRidingCarSite;

	/**
	 * Defaults both fields to empty strings rather than null.
	 */
	public InvigilationTeacher(){
		this("","");
	}
	public InvigilationTeacher(String teacherName, String ridingCarSite){
		mTeacherName = teacherName;
		mRidingCarSite = ridingCarSite;
	}
	public String getmTeacherName() {
		return mTeacherName;
	}
	public void setmTeacherName(String mTeacherName) {
		this.mTeacherName = mTeacherName;
	}
	public String getmRidingCarSite() {
		return mRidingCarSite;
	}
	public void setmRidingCarSite(String mRidingCarSite) {
		this.mRidingCarSite = mRidingCarSite;
	}
	
}
