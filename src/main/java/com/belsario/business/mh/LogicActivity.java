package com.belsario.business.mh;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.homepage.view.HomePage;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ScreenManager;

/**
 * <p>
 * 标题：门户主框架
 * </p>
 * <p>
 * 描述：底部按钮切换首页、应用中心和更多三个页面，页面内容显示在fl_logicview中；应用按钮上显示未读邮件数。
 * 登记在ComData的screenManager中（"logic"），供登录、更多等页面刷新未读数或切换到应用中心
 * </p>
 */
public class LogicActivity extends ActivityGroup implements View.OnClickListener {

	private FrameLayout flLogicView = null;
	private ImageButton ibHomePage = null;
	private ImageButton ibApp = null;
	private ImageButton ibMore = null;
	private LinearLayout llUnreadCount = null;
	private TextView tvUnreadCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_fristindex);
		if (ComData.getInstance().screenManager == null) {
			ComData.getInstance().screenManager = new ScreenManager();
		}
		ComData.getInstance().screenManager.put("logic", this);

		flLogicView = (FrameLayout) findViewById(R.id.fl_logicview);
		ibHomePage = (ImageButton) findViewById(R.id.ib_hompage);
		ibApp = (ImageButton) findViewById(R.id.ib_app);
		ibMore = (ImageButton) findViewById(R.id.ib_more);
		llUnreadCount = (LinearLayout) findViewById(R.id.ll_unread_count_logic);
		tvUnreadCount = (TextView) findViewById(R.id.tv_unread_count);
		ibHomePage.setOnClickListener(this);
		ibApp.setOnClickListener(this);
		ibMore.setOnClickListener(this);

		refreshUnreadCountView();
		showPage("home", HomePage.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_hompage) {
			showPage("home", HomePage.class);
		} else if (v.getId() == R.id.ib_app) {
			gotoAppCenter();
		} else if (v.getId() == R.id.ib_more) {
			showPage("more", MorePage.class);
		}
	}

	/**
	 * 切换到应用中心
	 */
	public void gotoAppCenter() {
		showPage("app", AppCenterPage.class);
	}

	/**
	 * 在主框架中显示页面，已打开过的页面恢复显示
	 */
	private void showPage(String id, Class<?> page) {
		View view = getLocalActivityManager().startActivity(id, new Intent(this, page)).getDecorView();
		flLogicView.removeAllViews();
		flLogicView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ibHomePage.setSelected(page == HomePage.class);
		ibApp.setSelected(page == AppCenterPage.class);
		ibMore.setSelected(page == MorePage.class);
	}

	/**
	 * 刷新应用按钮上的未读邮件数，未登录或没有未读邮件时隐藏
	 */
	public void refreshUnreadCountView() {
		int count = getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).getInt("emailUnreadCount", 0);
		if (UserInfoData.getInstance(this).getLogin() && count > 0) {
			tvUnreadCount.setText(String.valueOf(count));
			llUnreadCount.setVisibility(View.VISIBLE);
		} else {
			llUnreadCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回键交给当前显示的页面处理（首页和应用中心连按两次退出）
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && current != null) {
			return current.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
}
