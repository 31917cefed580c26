/*
 * Shows one meeting's title, sender, time, place and content, with previous and next arrows and a
 * page counter, on top of MeetingDetailFun, which supplies the data and calls back into this
 * Activity. init binds every view and only then calls getMeetingDetail, so the callbacks find
 * their fields set. The loading callbacks swap the content area for a spinner panel that turns
 * into an error message on failure, and a tap on that panel retries once the spinner is hidden.
 * onDestroy clears the fields, and the null checks in the loading callbacks turn later calls into
 * no-ops.
 */
package com.belsario.meeting.business.meeting.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingDetailFun;

public class MeetingDetailPage extends MeetingDetailFun implements View.OnClickListener {
	private Button btBack = null; // 返回按钮
	private ImageView btUpward = null; // 上一封会议邮件按钮
	private ImageView btNext = null; // 下一封会议邮件按钮
	private TextView tvTitle = null; // 主题
	private TextView tvPersonnelInv = null; // 发件人
	private TextView tvDate = null; // 会议时间
	private TextView tvPlace = null; // 会议地点
	private TextView tvContent = null; // 会议内容
	private TextView tvShoworhide = null; // 显示会议参会人员显示或隐藏按钮
	private TextView tvMeetingCountText = null;
	private LinearLayout llPageInnerLoading = null; // 加载布局
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null; // 加载动画
	private TextView tvNoDataOrErrText = null; // 显示加载时,Activity内部获取数据失败时的提示文字
	private RelativeLayout rlMeetingBacktop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_meeting_detail);
		init();
	}

	private void init() {
		rlMeetingBacktop = (RelativeLayout) findViewById(R.id.rl_meeting_backtop);
		rlMeetingBacktop.setOnClickListener(this);
		btBack = (Button) findViewById(R.id.bt_meeting_date_back);
		btBack.setId(R.id.bt_meeting_date_back);
		btBack.setOnClickListener(this);
		btUpward = (ImageView) findViewById(R.id.bt_meeting_detail_upward);
		btUpward.setId(R.id.bt_meeting_detail_upward);
		btUpward.setOnClickListener(this);
		btNext = (ImageView) findViewById(R.id.bt_meeting_detail_next);
		btNext.setId(R.id.bt_meeting_detail_next);
		btNext.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_meeting_detial_title);
		tvPersonnelInv = (TextView) findViewById(R.id.tv_detail_sender);
		tvDate = (TextView) findViewById(R.id.tv_meeting_detail_date);
		tvPlace = (TextView) findViewById(R.id.tv_meeting_detail_place);
		tvContent = (TextView) findViewById(R.id.tv_meeting_detail_content);
		tvShoworhide = (TextView) findViewById(R.id.tv_showorhide);
		tvShoworhide.setText(getResources().getString(R.string.str_btn_showdetail));
		tvShoworhide.setOnClickListener(this);
		tvMeetingCountText = (TextView) findViewById(R.id.tv_meeting_count_text);
		tvMeetingCountText.setText(getPageText());
		// 加载部分初始化
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) asks for the image's unconstrained size before layout, and the text below
		// gets the same height, so spinner and message occupy one line height.
		ivPageInnerLoading.measure(0, 0);
		int imageHeight = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(imageHeight);
		// The loading image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();

		getMeetingDetail(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_meeting_date_back) {
			backView();
		} else if (v.getId() == R.id.bt_meeting_detail_upward) {
			upwardMeeting();
		} else if (v.getId() == R.id.bt_meeting_detail_next) {
			nextMeeting();
		} else if (v.getId() == R.id.tv_showorhide) {
			changeShowDetial();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// Taps while the spinner shows are ignored; after getMeetingDetailErrCallback hides
			// it, a tap calls againGetMeetingDetail.
			if (!ivPageInnerLoading.isShown()) {
				againGetMeetingDetail();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backView runs first and the event still goes to super.onKeyDown, so the Activity's
		// default back handling is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void changeShowDetial() {
		// Opens the attendee view through the controller instead of toggling any text locally.
		gotoMeetingPersonnelInv();
	}

	public void changeShowAndHide() {
		// Reached through updateShowAndHindCallback; it resets the controller flag and puts back
		// the show-detail label.
		setIsShow(1);
		tvShoworhide.setText(getResources().getString(R.string.str_btn_showdetail));
	}

	@Override
	public void updateShowAndHindCallback() {
		changeShowAndHide();
	}

	@Override
	public void meetingDetailCallback() {
		tvTitle.setText(getMeetingTitle());
		tvPersonnelInv.setText(getPersonnelInv());
		tvDate.setText(getMeetingTime());
		tvPlace.setText(getMeetingPlace());
		tvContent.setText(getContent());
	}

	@Override
	public void updateButtonCallback() {
		tvMeetingCountText.setText(getPageText());
		// At either end the arrow gets a static drawable in place of its pressable selector, e.g.
		// on the first meeting only the previous arrow changes.
		if (isFirstMeeting()) {
			btUpward.setBackgroundResource(R.drawable.mail_ico_upward02);
		} else {
			btUpward.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
		}

		if (isLastMeeting()) {
			btNext.setBackgroundResource(R.drawable.mail_ico_next02);
		} else {
			btNext.setBackgroundResource(R.drawable.email_detail_next_button_selector);
		}
	}

	@Override
	public void updateIsShowCallback(boolean isShowButton) {
		if (isShowButton) {
			tvShoworhide.setVisibility(View.VISIBLE);
		} else {
			// GONE also drops the label's space from the layout, unlike INVISIBLE.
			tvShoworhide.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示页面内部加载时的显示图动画
	 */
	@Override
	public void showPageInnerLoadingCallback() {
		if (llPageInnerLoading != null) {
			// INVISIBLE hides the content but keeps its space in the layout.
			tvContent.setVisibility(View.INVISIBLE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	/**
	 * 不显示页面内部加载时的显示图动画
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {
		if (llPageInnerLoading != null) {
			llPageInnerLoading.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 获取会议详情错误时的提示
	 */
	@Override
	public void getMeetingDetailErrCallback() {
		// The message replaces the spinner only while the panel is on screen; if the panel is
		// already gone, the error is not shown.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On regaining focus with the panel visible, the animation is stopped and started again,
		// so it restarts from its first frame.
		if (hasFocus && llPageInnerLoading.isShown()) {
			Logger.print("zhc", "ll_pageInnerLoading.isShown()="
					+ llPageInnerLoading.isShown());
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling llPageInnerLoading makes the loading callbacks skip their work if the controller
		// calls them after destroy.
		btBack = null;
		btUpward = null;
		btNext = null;
		tvTitle = null;
		tvPersonnelInv = null;
		tvDate = null;
		tvPlace = null;
		tvContent = null;
		tvShoworhide = null;
		tvMeetingCountText = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		rlMeetingBacktop = null;
	}
}
