/*
 * Holds one exam entry as shown to a teacher: course, time, teaching teacher, room, examinee
 * count, class, paper pickup place, setting college, the chief and deputy patrol teachers, and a
 * list of InvigilationTeacher entries. All values are kept as strings exactly as set. Constants 2
 * to 4 equal the type codes the exam arrangement controller uses for the teacher pages.
 */
package com.belsario.examarrange.business.examarrange.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师考试监考信息相关数据
 */
public class TeacherInvigilationInfo {

	/**
	 * Code 1 has no teacher page. The controller's teacher response handler returns without
	 * showing or caching anything when given it.
	 */
	public static final int INVIGILATION_TYPE_ALL = 1;
	public static final int INVIGILATION_TYPE_LEAD_COURSE = 2;
	public static final int INVIGILATION_TYPE_INVIGILATE = 3;
	public static final int INVIGILATION_TYPE_MAIN = 4;
	
	/**科目名称*/
	private String mCourseName;
	/**考试具体时间*/
	private String mExamSpecificTime;
	/**授课教师名*/
	private String mCourseTeacherName;
	/**考试教室名*/
	private String mExamClassesRoomName;	
	/**考生数*/
	private String mExamineeNumber;	
	
	/**监考老师信息列表*/
	private List<InvigilationTeacher> mInvigilationTeacherInfoList;
	
	/**主巡考老师名字*/
	private String mMainInspectExamTeacherName;
	/**取卷地点*/
	private String mTakeExamPaperPlace;
	/**班级名称*/
	private String mClassesName;
	/**副巡考老师名字*/
	private String mDeputyInspectExamTeacherName;
	/**命题开课学院名*/
	private String mSetCourseCollegeName;
	
	
	/**
	 * The list is created here, so addInvigilationTeacherInfoToList works without calling the
	 * setter first.
	 */
	public TeacherInvigilationInfo(){
		mInvigilationTeacherInfoList = new ArrayList<InvigilationTeacher>();
	}
	
	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String mCourseName) {
		this.mCourseName = mCourseName;
	}

	public String getExamSpecificTime() {
		return mExamSpecificTime;
	}

	public void setExamSpecificTime(String mExamSpecificTime) {
		this.mExamSpecificTime = mExamSpecificTime;
	}

	public String getCourseTeacherName() {
		return mCourseTeacherName;
	}

	public void setCourseTeacherName(String mCourseTeacherName) {
		this.mCourseTeacherName = mCourseTeacherName;
	}

	public String getExamClassesRoomName() {
		return mExamClassesRoomName;
	}

	public void setExamClassesRoomName(String mExamClassesRoomName) {
		this.mExamClassesRoomName = mExamClassesRoomName;
	}

	public String getExamineeNumber() {
		return mExamineeNumber;
	}

	public void setExamineeNumber(String mExamineeNumber) {
		this.mExamineeNumber = mExamineeNumber;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public List<InvigilationTeacher> getInvigilationTeacherInfoList() {
		return mInvigilationTeacherInfoList;
	}

	public void setInvigilationTeacherInfoList(
			List<InvigilationTeacher> invigilationTeacherInfoList) {
		// Replaces the list outright. If null is passed, later calls to
		// addInvigilationTeacherInfoToList throw NullPointerException.
		this.mInvigilationTeacherInfoList = invigilationTeacherInfoList;
	}
	
	public void addInvigilationTeacherInfoToList(InvigilationTeacher invigilationTeacherInfo){
		mInvigilationTeacherInfoList.add(invigilationTeacherInfo);
	}

	public String getMainInspectExamTeacherName() {
		return mMainInspectExamTeacherName;
	}

	public void setMainInspectExamTeacherName(String mainInspectExamTeacherName) {
		this.mMainInspectExamTeacherName = mainInspectExamTeacherName;
	}

	public String getTakeExamPaperPlace() {
		return mTakeExamPaperPlace;
	}

	public void setTakeExamPaperPlace(String mTakeExamPaperPlace) {
		this.mTakeExamPaperPlace = mTakeExamPaperPlace;
	}

	public String getClassesName() {
		return mClassesName;
	}

	public void setClassesName(String mClassesName) {
		this.mClassesName = mClassesName;
	}

	public String getDeputyInspectExamTeacherName() {
		return mDeputyInspectExamTeacherName;
	}

	public void setDeputyInspectExamTeacherName(String deputyInspectExamTeacherName) {
		this.mDeputyInspectExamTeacherName = deputyInspectExamTeacherName;
	}

	public String getmSetCourseCollegeName() {
		return mSetCourseCollegeName;
	}

	public void setmSetCourseCollegeName(String mSetCourseCollegeName) {
		this.mSetCourseCollegeName = mSetCourseCollegeName;
	}
	
	
	
}
