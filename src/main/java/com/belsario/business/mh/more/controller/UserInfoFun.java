/*
 * Base activity for the personal info page, adding only a back action.
 */
package com.belsario.business.mh.more.controller;

import com.belsario.AppBaseActivity;

/**
 * 个人信息页面功能类
 */
public abstract class UserInfoFun extends AppBaseActivity {

	public UserInfoFun() {
		super();
		addView(this);
	}

	public void back() {
		backView();
	}
}
