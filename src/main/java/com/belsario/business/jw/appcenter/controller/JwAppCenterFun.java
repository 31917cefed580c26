package com.belsario.business.jw.appcenter.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * os版教务应用中心控制器：应用名称与图标（顺序与JwAppCenterPage.onItemClick一致）
 */
public abstract class JwAppCenterFun extends AppBaseActivity {

	String[] jwAppName = new String[]{"通知公告", "成绩查询", "每日课程", "个人信息", "课程安排", "考试安排"};

	Integer[] jwAppImage = new Integer[]{
			R.drawable.ico_newjw_tzgg,
			R.drawable.ico_newjw_cjcx,
			R.drawable.ico_newjw_kbcx,
			R.drawable.ico_newjw_xsxx,
			R.drawable.ico_newjw_pyjh,
			R.drawable.ico_newjw_ksap};

	public JwAppCenterFun() {
		addView(this);
	}

	protected void getAppInfo() {
		appInfo_callback();
	}

	protected abstract void appInfo_callback();

	public int getAppCount() {
		return jwAppName.length;
	}

	protected String getAppName(int pos) {
		return jwAppName[pos];
	}

	protected Integer getAppImageId(int pos) {
		return jwAppImage[pos];
	}
}
