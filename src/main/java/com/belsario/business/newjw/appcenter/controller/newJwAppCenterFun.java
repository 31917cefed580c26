/*
 * Serves the app-center grid its entries: for each position, a display name and an icon resource.
 * Whether the student or teacher list is used is decided on every call by contextUtil.isStudent().
 * Each name array lines up by index with its icon array: eight entries for students and four for
 * teachers. getAppInfo only forwards to the appInfo_callback that each subclass implements.
 */
package com.belsario.business.newjw.appcenter.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 新教务系统模块  教务列表控制器
 *
 */

public abstract class newJwAppCenterFun extends AppBaseActivity {

	String[] newJwAppName = new String[]{"通知公告","成绩查询", "考试安排", "课表查询", "培养计划", "个人信息" , "移动选课", "等级考试报名"};
	String[] newJwAppName_student = new String[]{"通知公告","成绩查询", "考试安排", "课表查询", "培养计划", "个人信息" , "移动选课", "等级考试报名"};
	/**
	 * Index i here matches index i of newJwAppImageTeacher. For example, position 1 gives the
	 * exam-invigilation name with the ico_newjw_ksap icon.
	 */
	String[] newJwAppName_teacher = new String[]{"通知公告", "监考安排", "课表查询", "培养计划"};
	
	Integer[] newJwAppImage = new Integer[]{
			R.drawable.ico_newjw_tzgg,
			R.drawable.ico_newjw_cjcx,
			R.drawable.ico_newjw_ksap,
			R.drawable.ico_newjw_kbcx,
			R.drawable.ico_newjw_pyjh,
			R.drawable.ico_newjw_xsxx,
			R.drawable.ico_newjw_ydxk,
			R.drawable.ico_newjw_djksbm};
	
	Integer[] newJwAppImageTeacher = new Integer[]{
			R.drawable.ico_newjw_tzgg,
			R.drawable.ico_newjw_ksap,
			R.drawable.ico_newjw_kbcx,
			R.drawable.ico_newjw_pyjh};
	
	public newJwAppCenterFun(){
		// The constructor passes the new instance to the inherited addView.
		addView(this);
	}
	protected void getAppInfo(){
		appInfo_callback();
	}
	protected abstract void appInfo_callback();
	
	/**
	 * Use this count as the upper bound for pos in getAppName and getAppImageId. A pos at or above
	 * it throws ArrayIndexOutOfBoundsException for the current role.
	 */
	public int getAppCount(){
		int num;
		if(contextUtil.isStudent()){
			num = newJwAppName_student.length;
		}else{
			num = newJwAppName_teacher.length;
		}
		return num;
	}
	protected String getAppName(int pos){
		return contextUtil.isStudent()? newJwAppName_student[pos] : newJwAppName_teacher[pos];
	}
	protected Integer getAppImageId(int pos){
		return contextUtil.isStudent()? newJwAppImage[pos] : newJwAppImageTeacher[pos];
	}
}
