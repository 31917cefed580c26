/*
 * Home activity for the OA version. On creation it loads the stored user into UserInfoData and
 * fills a grid with six fixed apps. Tapping an item opens the matching list page. Pressing back
 * twice in a row ends the process if isKillProcess accepts the time of the first press.
 */
package com.belsario.business.oa.appcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.oa.appcenter.view.adapter.AppAdapter;
import com.belsario.common.database.Database;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

import java.util.Date;

/**
 * OA版应用中心页面
 */
public class OaAppCenterPage extends AppBaseActivity implements AdapterView.OnItemClickListener {

	// 应用名称与图标，顺序与onItemClick一致
	String[] oaAppName = {"通知公告", "邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜"};
	/**
	 * Must match oaAppName in length and order. getAppInfo indexes both arrays with one counter,
	 * and onItemClick maps positions 0 to 5 in this same order.
	 */
	Integer[] oaAppImage = {
			R.drawable.ico_tzgg,	//通知公告
			R.drawable.ico_yjxt,	//邮件系统
			R.drawable.ico_txl,	//通讯录
			R.drawable.ico_hygl,	//会议管理
			R.drawable.ico_bgrc,	//办公日程
			R.drawable.ico_jxkh	//待办事宜
	};

	private GridView gv_appcenter = null;
	private AppAdapter appAdapterGrid;
	/**
	 * 0 before a first back press and 1 after it; starDate holds the time of that first press.
	 */
	private int backCount = 0;
	private Date starDate = null;

	public OaAppCenterPage() {
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oa_page_appcenter);
		gv_appcenter = (GridView) findViewById(R.id.gv_appcenter);
		gv_appcenter.setOnItemClickListener(this);
		// 获取用户信息
		Database.getInstance(this).selectUserRow();
		// The grid is built only after the stored user row has been copied into UserInfoData.
		getAppInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The grid is rebuilt each time the activity returns from being stopped.
		getAppInfo();
	}

	/**
	 * 显示应用列表
	 */
	private void getAppInfo() {
		// A new adapter replaces the old one on every call, so repeated calls never add items
		// twice.
		appAdapterGrid = new AppAdapter(this, 0);
		for (int i = 0; i < oaAppName.length; i++) {
			appAdapterGrid.addItem(oaAppName[i], oaAppImage[i]);
		}
		gv_appcenter.setAdapter(appAdapterGrid);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, NoticeListPage.class));		//通知公告
			break;
		case 1:
			startActivity(new Intent(this, EmailListPage.class));		//邮件系统
			break;
		case 2:
			startActivity(new Intent(this, ContactListPage.class));	//通讯录
			break;
		case 3:
			startActivity(new Intent(this, MeetingListPage.class));	//会议管理
			break;
		case 4:
			startActivity(new Intent(this, ScheduleListPage.class));	//办公日程
			break;
		case 5:
			startActivity(new Intent(this, AffairsListPage.class));	//待办事宜
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: arm the counter, record the time and show the press-again toast.
			if (backCount == 0) {
				backCount = 1;
				starDate = new Date();
				Toast.makeText(this, getResources().getString(R.string.msg_againBackWord)
						+ getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			} else if (backCount == 1) {
				// Second press: if isKillProcess accepts the recorded time, the process ends.
				// Otherwise the state resets and the next press counts as a first press again.
				if (isKillProcess(starDate)) {
					killProcess();
					ret = true;
				} else {
					starDate = null;
					backCount = 0;
				}
			} else {
				starDate = null;
				backCount = 0;
			}
		}
		return ret;
	}
}
