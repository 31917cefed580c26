/*
 * Shows the details of one introduction. It reads an id and a title from the launching Intent's
 * extras, asks the inherited getIntroduceInfo to fetch that id, and renders the returned HTML in a
 * WebView. The overridden callbacks drive an in-page loading panel: show hides the WebView and
 * starts the frame animation, dismiss reverses that, and the error callback hides the spinner and
 * shows an error text that can be tapped to retry. init must run after setContentView, because
 * every view field is looked up from that layout.
 */
package com.belsario.introduce.business.introduce.view;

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

import com.belsario.introduce.R;
import com.belsario.introduce.business.introduce.controller.IntroduceFun;

/**
 * Description:学校介绍详情页面
 * 
 */
public class IntroducePage extends IntroduceFun implements View.OnClickListener {

	
	/**
	 * Its click goes through onClick to backView, the same path the hardware Back key takes in
	 * onKeyDown.
	 */
	private Button             btnBack                = null;
	/** 手势动作监测 */
	@SuppressWarnings("unused")
	private GestureDetector    gestureDetector        = null;

	/** tv标题显示 */
	private TextView tvContentTitle = null;
	/** 内容展示 */
	private WebView            detailView             = null;

	/** 页面内部Loading布局 */
	private LinearLayout       llPageInnerLoading     = null;
	/** 页面内部Loading显示图标 */
	private ImageView          ivPageInnerLoading     = null;
	/** 页面内部Loading显示图标动画 */
	private AnimationDrawable  mInnerLoadingAnim      = null;
	/** 页面内部Loading显示文字 */
	private TextView           tvNoDataOrErrText      = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_introduce);
		init();
	}

	/**
	 * Description:初始化数据
	 * 
	 */
	protected void init() {
		// 返回
		btnBack = (Button) findViewById(R.id.b_back);
		btnBack.setOnClickListener(this);

		tvContentTitle = (TextView) findViewById(R.id.tv_introduce_content_title);

		// 介绍内容显示控件
		detailView = (WebView) findViewById(R.id.wv_introduce_content);

		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// Measuring with spec 0 (UNSPECIFIED) gives the icon's natural height before layout, so
		// the text below can be given the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// The cast requires the icon's background in the layout to be an AnimationDrawable,
		// otherwise this throws ClassCastException.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		// 设置显示介绍ID
		setCurIntroduceId(getIntent().getExtras().getString("introduceId"));

		// The title passed in the Intent is shown at once; getIntroduceInfoCallback later replaces
		// it with the fetched title.
		tvContentTitle.setText(getIntent().getExtras().getString("introduceTitle"));

		getIntroduceInfo(getCurIntroduceId());
	}

	@Override
	public void onClick(View v) {
		// A tap on the panel retries only when the spinner is hidden, which is the error state;
		// taps while loading are ignored.
		if (v.getId() == R.id.ll_page_inner_loading) {
			// 点击重新获取数据
			if (!ivPageInnerLoading.isShown()) {
				againGetIntroduceDetail();
			}
		} else if (v.getId() == R.id.b_back) {
			backView();
		}
	}

	@Override
	protected void getIntroduceInfoCallback() throws Exception {
		tvContentTitle.setText(getIntroduceTitleInfo());
		detailView.getSettings().setDefaultTextEncodingName("utf-8");
		detailView.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg));

		WebSettings webSettings = detailView.getSettings();
		// 内容含表格时使用普通布局，否则使用单列布局
		String strHtml = getIntroduceCountInfo();
		// Content containing both "<td" and "</td>" keeps NORMAL layout so table columns keep
		// their widths; null or table-free HTML is narrowed to the screen with SINGLE_COLUMN.
		if (strHtml != null && strHtml.contains("<td") && strHtml.contains("</td>")) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}else {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		// Cached resources are used even if stale, and the network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		detailView.loadDataWithBaseURL("", strHtml,
				"text/html", "UTF-8", "");
	}

	@Override
	public void showPageInnerLoadingCallback() {
		// Once onDestroy has nulled the panel field, this and the other callbacks do nothing.
		if (llPageInnerLoading != null) {
			detailView.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.requestFocus();
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		if (llPageInnerLoading != null) {
			llPageInnerLoading.setVisibility(View.GONE);
			detailView.setVisibility(View.VISIBLE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getIntroduceDetailErrCallback() {
		// The error text appears only while the panel is visible; an error after dismiss leaves
		// the content shown.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * Description:onWindowFocusChanged()-视图获得焦点时开始Loading提示动画 <br/>
	 * 
	 * @param hasFocus
	 *            <br/>
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && llPageInnerLoading.isShown()) {
			// Stopping first makes start restart the animation; calling start on a running
			// AnimationDrawable leaves it as it is.
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Description:onKeyDown()-当视图存在时监听键盘事件 <br/>
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any dialog and calls backView, and the key is still passed to the default
		// handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gestureDetector = null;
		tvContentTitle = null;
		if (detailView != null) {
			// Releases the WebView's resources before the reference is dropped.
			detailView.destroy();
		}
		detailView = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
	}
	
}
