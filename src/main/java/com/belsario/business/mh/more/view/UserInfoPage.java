/*
 * Shows the signed-in user's name, account and department, all read from the UserInfoData
 * singleton when the page is created. The page is left through either the back button or the
 * hardware back key.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.controller.UserInfoFun;
import com.belsario.core.data.UserInfoData;

/**
 * 个人信息页面
 */

public class UserInfoPage extends UserInfoFun implements View.OnClickListener{

	private ImageView ivUserIco = null;
	private Button btnBack = null;
	private TextView tvName = null;
	private TextView tvNumber = null;
	private TextView tvDept = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_user_info);
		init();
	}

	private void init() {
		ivUserIco = (ImageView) findViewById(R.id.iv_userinfo_user_ico);
		btnBack = (Button) findViewById(R.id.bt_userinfo_back);
		tvName = (TextView) findViewById(R.id.tv_userinfo_user_name);
		tvNumber = (TextView) findViewById(R.id.tv_userinfo_user_number);
		tvDept = (TextView) findViewById(R.id.tv_userinfo_dept_name);
		// The name defaults to an empty string and takes the singleton's value only when that
		// value is not empty.
		String name = "";
		if(!UserInfoData.getInstance().getName().equals("")){
			name = UserInfoData.getInstance().getName();
		}
		tvName.setText(name);
		// The account and department are shown exactly as the singleton returns them, without the
		// empty check used for the name.
		tvNumber.setText(UserInfoData.getInstance().getAccount());
		tvDept.setText(UserInfoData.getInstance().getDepartment());
		btnBack.setOnClickListener(this);
	}

	/**
	 * 按键回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// The back key finishes the activity. The event is still passed to super, as it is for
		// every other key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回调入口
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.bt_userinfo_back) {
			back();
		}
	}
}
