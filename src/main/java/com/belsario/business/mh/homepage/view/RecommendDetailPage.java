/*
 * Activity screen that shows one recommended item: a header with title, source and time above a
 * WebView that renders the item's HTML body, plus an in-page loading panel that covers the WebView
 * while data is pending. onCreate sets the layout and calls init, which looks up the views and
 * then hands off to initRecommendInfo in the parent class. The public callback methods update the
 * screen and switch between the loading panel, an error message and the filled content. Tapping
 * the panel after an error calls againGetRecommendDetail, and onDestroy destroys the WebView and
 * nulls the view fields.
 */
package com.belsario.business.mh.homepage.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.homepage.controller.RecommendDetailFun;

import java.util.ArrayList;

/**
 * 功能：显示主页面推荐服务详细资料<br>
 */
public class RecommendDetailPage extends RecommendDetailFun implements
		View.OnClickListener {

	private ImageView ivRecommendline = null;
	private ImageView ivRecommendPic = null;
	private TextView tvRecommendTitle = null;
	private TextView tvRecommendSource = null;
	private Button btnBack = null;
	private TextView tvRecommendTime = null;
	private GestureDetector gestureDetector = null;
	private WebView wvRecommendDetail = null;
	// 页面内信息加载
	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below must run before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		super.onCreate(savedInstanceState);
		// 去除Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 窗口布局
		this.setContentView(R.layout.page_home_news);

		// 初始化
		init();
	}

	/**
	 * Must run after setContentView, since findViewById only finds views once the layout is set;
	 * the loading-panel fields filled here are what the loading and error callbacks act on.
	 */
	protected void init() {
		// 筛选可执行手势的控件
		gestureDetector = new GestureDetector(this, this);
		wvRecommendDetail = (WebView) findViewById(R.id.wv_home_news_content);
		// 公告头布局
		ivRecommendline = (ImageView) findViewById(R.id.iv_home_news_line);
		tvRecommendTitle = (TextView) findViewById(R.id.tv_home_news_newsTitle);
		tvRecommendSource = (TextView) findViewById(R.id.tv_home_news_newsFrom);
		tvRecommendTime = (TextView) findViewById(R.id.tv_home_news_newsTime);

		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_home_news_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) passes UNSPECIFIED specs (a spec value of 0 is UNSPECIFIED with size 0),
		// so the image reports its natural height before any layout pass; the status text is then
		// given that same height so the two line up.
		ivPageInnerLoading.measure(0, 0);
		int pageInnerImageHeight = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(pageInnerImageHeight);

		// The cast only succeeds when the image's background is an AnimationDrawable; the
		// animation is not started here but in onWindowFocusChanged.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();

		btnBack = (Button) findViewById(R.id.btn_home_news_back);	
		btnBack.setOnClickListener(this);
		
		// Called last so that the views and listeners the callbacks rely on already exist.
		initRecommendInfo();

	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 更新页面信息（异步处理需要使用）回调
	 */
	public void updateRecommendHeadInfoCallBack(String Title, String fromStr,
			String timeStr) {
		// Each label is a localized prefix joined to the raw value, e.g. if str_news_datasource
		// were "Source: " and fromStr "Daily", the label reads "Source: Daily".
		tvRecommendTitle.setText(Title);
		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ fromStr);
		tvRecommendTime.setText(getResources().getString(
				R.string.str_news_time)
				+ timeStr);

	}

	/**
	 * Fills the header from the parent's getters and renders getRecommendInfoContent() as UTF-8
	 * HTML; it does not hide the loading panel, which dismissPageInnerLoading_callback does.
	 */
	public void getRecommendInfoCallback() throws Exception {
		if (ivRecommendline != null) {
			ivRecommendline.setVisibility(View.VISIBLE);
		}
		// 头部信息显示：公告标题，发布部门，发布时间
		tvRecommendTitle.setText(getRecommendInfoTitle());
		// 界面显示公告的图片
		if (!"".equals(getRecommendLogoPath())) {
			ArrayList<ImageView> ivRecommendPicList = new ArrayList<ImageView>();
			ivRecommendPicList.add(ivRecommendPic);
			ArrayList<String> imagePathList = new ArrayList<String>();
			imagePathList.add(getRecommendLogoPath());
		}
		// 显示来源
		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getRecommendSource());
		// 显示公告的创建时间
		tvRecommendTime.setText(getResources().getString(
				R.string.str_news_time)
				+ getRecommendInfoTime());

		// 显示来源
		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getRecommendSource());
		// 显示公告的创建时间
		tvRecommendTime.setText(getResources().getString(
				R.string.str_news_time)
				+ getRecommendInfoTime());

		// 其他参数设定
		wvRecommendDetail.getSettings().setDefaultTextEncodingName("utf-8");
		// Gives the WebView the page background colour so the area around the HTML matches the
		// rest of the screen.
		wvRecommendDetail.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg));
		WebSettings webSettings = wvRecommendDetail.getSettings();
		// SINGLE_COLUMN lays the content out in one column no wider than the view, avoiding
		// horizontal scrolling.
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
		// 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK: cached resources are used when present, even
		// if expired, before the network is tried.
		webSettings.setCacheMode(1);
		// 加载html数据
		wvRecommendDetail.loadDataWithBaseURL("", getRecommendInfoContent(),
				"text/html", "UTF-8", "");
	}

	/**
	 * INVISIBLE keeps the WebView's layout space while the panel is up. This method does not start
	 * the animation; onWindowFocusChanged does when the window gains focus while the panel is
	 * showing.
	 */
	public void showPageInnerLoading_callback() {
		if (llPageInnerLoading != null) {
			wvRecommendDetail.setVisibility(View.INVISIBLE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}

	/**
	 * Reverses showPageInnerLoading_callback, using GONE so the panel gives its space back, and
	 * stops the frame animation.
	 */
	public void dismissPageInnerLoading_callback() {
		if (wvRecommendDetail != null && llPageInnerLoading != null) {
			wvRecommendDetail.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 推荐详情加载失败回调
	 */
	public void getRecommendInfoErrorCallback() {
		// isShown() is true only when the panel and all its ancestors are visible, so the error
		// text replaces the loading text only while the panel is up; hiding the spinner image is
		// also what lets onClick treat a tap as a retry.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 停掉进度条
			this.stopDialog();
			// 返回
			this.backView();
		}
		// The back key is not consumed: after stopDialog and backView it still reaches the default
		// handler, as do all other keys.
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.ll_home_news_page_inner_loading) {
			// The spinner image is hidden by getRecommendInfoErrorCallback, so a tap while loading
			// is ignored and a tap on the error message reloads.
			if (!ivPageInnerLoading.isShown()) {
				againGetRecommendDetail();
			}
		} else if (view.getId() == R.id.btn_home_news_back) {
			backView();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// start() does nothing on an animation that is already running, so a running one is
		// stopped first to make start() restart it from the first frame.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else
				mInnerLoadingAnim.start();

		}
	}

	/**
	 * References are cleared after super.onDestroy(). The loading callbacks and the error
	 * callback test for null first.
	 */
	protected void onDestroy() {
		super.onDestroy();
		gestureDetector = null;
		ivRecommendline = null;
		ivRecommendPic = null;
		tvRecommendTitle = null;
		tvRecommendSource = null;
		tvRecommendTime = null;
		if (wvRecommendDetail != null) {
			// destroy() releases the WebView's internal resources; the WebView must not be used
			// afterwards.
			wvRecommendDetail.destroy();
		}
		wvRecommendDetail = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
	}
}
