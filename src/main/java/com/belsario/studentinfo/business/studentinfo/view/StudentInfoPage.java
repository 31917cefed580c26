/*
 * Renders the student info screen on top of StudentInfoFun. onCreate binds the views and starts
 * the fetch; while it runs only a loading panel with an animated image is shown. On success the
 * panel is hidden, the name fields are filled, and one inflated row per item is appended to the
 * personal and school-roll sections, with the personal section collapsed until its header is
 * tapped. On error the image is hidden and the panel text changes, which turns the panel into a
 * tap-to-retry target.
 */
package com.belsario.studentinfo.business.studentinfo.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.studentinfo.R;
import com.belsario.studentinfo.business.studentinfo.controller.StudentInfoFun;
import com.belsario.studentinfo.business.studentinfo.data.InfoItem;

import java.util.List;

/**
 * 类描述：	个人信息Page
 */
public class StudentInfoPage extends StudentInfoFun implements View.OnClickListener {

	// 姓名、学籍部分
	private TextView tvStudentName = null;
	private TextView tvStudentEnglishName = null;
	
	// 屏幕中上部分
	private RelativeLayout rlPrivateInfo = null;
	private Button btStudentInfoBack = null;
	
	// 信息明细
	private LinearLayout llPrivateInfoDetail = null;
	private LinearLayout llSchoolRollDetail = null;
	
	// 页面内容加载等待页面Ll
	private LinearLayout llPageInnerLoading = null;
	// 页面内容加载等待ImageView
	private ImageView ivPageInnerLoading = null;

	// 页面内容加载动画
	private AnimationDrawable mInnerLoadingAnim = null;
	//无数据或获取数据错误时提示文本内容View
	private TextView tvNoDataOrErrText = null;
	// 个人信息箭头
	private ImageView ivSutdentinfoArrow = null;
	// 个人、学籍信息滚动区域
	private ScrollView svStudentInfo = null;
	// 标记个人信息明细当前是否收起
	private boolean isShowPrivateInfo = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_studentinfo);
		init();
	}

	private void init() {
		ivSutdentinfoArrow = (ImageView) findViewById(R.id.iv_sutdentinfo_arrow);
		tvStudentName = (TextView) findViewById(R.id.tv_studentName);
		tvStudentEnglishName = (TextView) findViewById(R.id.tv_studentEnglishName);
		rlPrivateInfo = (RelativeLayout) findViewById(R.id.rl_privateInfo);
		rlPrivateInfo.setId(R.id.rl_privateInfo);
		rlPrivateInfo.setOnClickListener(this);
		btStudentInfoBack = (Button) findViewById(R.id.bt_studentInfo_back);
		btStudentInfoBack.setId(R.id.bt_studentInfo_back);
		btStudentInfoBack.setOnClickListener(this);
		llPrivateInfoDetail = (LinearLayout) findViewById(R.id.ll_privateInfoDetail);
		llSchoolRollDetail = (LinearLayout) findViewById(R.id.ll_schoolRollDetail);
		svStudentInfo = (ScrollView) findViewById(R.id.sv_studentInfo);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);	
		//获取动画的高度
		ivPageInnerLoading.measure(0,0);
		// measure(0, 0) passes UNSPECIFIED specs, so the image reports its natural height before
		// any layout; the message text is then given that same height.
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		
		// The loading image's background has to be an AnimationDrawable for this cast to succeed.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
		// The fetch starts only after every view is bound, since the loading callback touches
		// them.
		getStudentInfo();
	}
	/*
	 * 方法描述：	避免动画停止，重新设置动画开始
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation is started only here, when the window gains focus while the loading panel
		// is visible; AnimationDrawable.start does nothing if already running, so a running
		// animation is stopped first to restart it.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_studentInfo_back) {
			back();
		} else if (v.getId() == R.id.rl_privateInfo) {
			changePrivateState();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// The image is hidden only by getStudentInfoErrCallback, and the panel is gone after
			// success, so a tap retries only in the error state and does nothing while loading.
			if (!ivPageInnerLoading.isShown()) {
				againGetStudentInfo();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	      return  super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 设置返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() runs first, and the key event still goes on to the default handling.
			back();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops view references once the activity is destroyed; showPageInnerLoadingCallback
		// checks llPageInnerLoading for null.
		ivSutdentinfoArrow = null;
		tvStudentName = null;
		tvStudentEnglishName = null;
		rlPrivateInfo = null;
		btStudentInfoBack = null;
		llPrivateInfoDetail = null;
		llSchoolRollDetail = null;
		svStudentInfo = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
	
	/**
	 * 方法描述：显示或隐藏信息内容
	 * @param isShow
	 */
	private void showInfo(boolean isShow) {
		if(isShow) {
			svStudentInfo.setVisibility(View.VISIBLE);
		} else {
			svStudentInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 方法描述：切换个人信息明细的展开与收起
	 */
	public void changePrivateState() {
		// A true flag means the detail is hidden: studentInfoCallback hides it at first, the first
		// header tap shows it with the ico_more_02 arrow and sets the flag false, and the next tap
		// reverses both.
		if (isShowPrivateInfo) {
			isShowPrivateInfo = false;
			ivSutdentinfoArrow.setBackgroundResource(R.drawable.ico_more_02);
			llPrivateInfoDetail.setVisibility(View.VISIBLE);
		} else {
			isShowPrivateInfo = true;
			ivSutdentinfoArrow.setBackgroundResource(R.drawable.ico_more_01);
			llPrivateInfoDetail.setVisibility(View.GONE);
		}

	}

	/*
	 * 方法描述：显示页面内容加载等待提示
	 */
	@Override
	public void showPageInnerLoadingCallback() {
		if(llPageInnerLoading!=null){
			// Also restores the image and loading text that getStudentInfoErrCallback may have
			// changed, so a retry looks like the first load.
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		}
	}

	/*
	 * 方法描述：隐藏页面内容加载等待提示
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	/*
	 * 方法描述：个人信息返回回调 && StudentInfoFun
	 */
	@Override
	public void studentBasicInfoCallback(List<InfoItem> studentInfo) {
		int size = studentInfo.size();
		for (int i = 0; i < size; i++) {
			View inflate = LayoutInflater.from(StudentInfoPage.this).inflate(R.layout.item_studentinfo, null);
			// Items named like the str_tv_student_IDCard resource get a different label and a
			// masked value: the last four characters are cut and the str_tv_student_shenglve text
			// appended, e.g. an 18-character value keeps its first 14. A value shorter than four
			// characters throws inside the try, is printed, and the row is still added.
			if (getResources().getString(R.string.str_tv_student_IDCard).equals(
					studentInfo.get(i).getItemName())) {
				try {
					TextView tvLable = (TextView) inflate.findViewById(R.id.tv_lable);
					tvLable.setText(getResources().getString(R.string.str_tv_student_IDCard_));
					TextView tvInfo = (TextView) inflate.findViewById(R.id.tv_info);
					String value = studentInfo.get(i).getItemValue();
					value = value.substring(0, value.length() - 4);
					value = value + getResources().getString(R.string.str_tv_student_shenglve);
					Logger.print("studentInfo_callback", "value = " + value);
					tvInfo.setText(value);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				TextView tvLable = (TextView) inflate.findViewById(R.id.tv_lable);
				tvLable.setText(studentInfo.get(i).getItemName()
						+ getResources().getString(R.string.str_tv_student_colon));
				TextView tvInfo = (TextView) inflate.findViewById(R.id.tv_info);
				tvInfo.setText(studentInfo.get(i).getItemValue());
			}
			
			llPrivateInfoDetail.addView(inflate);
		}

	}

	/*
	 * 方法描述：学籍信息返回回调 && StudentInfoFun
	 */
	@Override
	public void studentInfoCallback(List<InfoItem> infoItem) {
		// Collapses the personal section to match the initial true flag; the name getters are read
		// here because StudentInfoFun set them before calling either callback.
		llPrivateInfoDetail.setVisibility(View.GONE);

		tvStudentName.setText(getStudentName());
		tvStudentEnglishName.setText(getStudentEnglishName());

		int size = infoItem.size();
		for (int i = 0; i < size; i++) {
			View inflate = LayoutInflater.from(StudentInfoPage.this).inflate(R.layout.item_studentinfo, null);
			TextView tvLable = (TextView) inflate.findViewById(R.id.tv_lable);
			tvLable.setText(infoItem.get(i).getItemName()+getResources().getString(R.string.str_tv_student_colon));
			TextView tvInfo = (TextView) inflate.findViewById(R.id.tv_info);
			tvInfo.setText(infoItem.get(i).getItemValue());
			// Only the last row hides its divider, using INVISIBLE so its space is kept; e.g. with
			// three items, index 2.
			if (i == size - 1) {
				inflate.findViewById(R.id.iv_studentinfo_line).setVisibility(View.INVISIBLE);
				
			}
			llSchoolRollDetail.addView(inflate);
		}
	}
	
	/*
	 * 方法描述：获取个人、学籍信息连接出错回调
	 */
	@Override
	public void getStudentInfoErrCallback() {
		// Acts only while the loading panel is visible; hiding the image is what the retry check
		// in onClick looks for.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}		
	}

}
