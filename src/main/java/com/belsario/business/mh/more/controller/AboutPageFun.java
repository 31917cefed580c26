/*
 * Base activity for the About page. It gives subclasses the version text, opens a web address
 * taken from resources in a browser, and goes back.
 */
package com.belsario.business.mh.more.controller;

import android.content.Intent;
import android.net.Uri;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.utils.FileManager;

/**
 * 关于页面功能类
 */
public abstract class AboutPageFun extends AppBaseActivity {

	public AboutPageFun() {
		super();
		addView(this);
	}

	/**
	 * 当前软件版本
	 */
	public String getAppVersion() {
		// The version code is prefixed with "V"; a code of 12 becomes "V12".
		return "V" + FileManager.getVersionCode(this);
	}

	/**
	 * 用浏览器打开公司网站
	 */
	public void openWebPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.str_tv_belsario_web_address_text)));
		startActivity(intent);
	}

	public void back() {
		backView();
	}
}
