/*
 * An activity showing one news item: a header with title, source and time, the body as HTML in a
 * WebView, and a middle panel that is either a loading animation or a tappable error message.
 * onCreate binds every view in init() and only then asks the NewsFun superclass to load the item.
 * The NewsFun callbacks write the header, fill the WebView and swap it with the panel. The panel
 * animation is started when the window gains focus and stopped when the panel is dismissed;
 * onDestroy clears the view fields, and the null checks in the callbacks rely on that.
 */
package com.belsario.news.business.news.view;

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

import com.belsario.news.R;
import com.belsario.news.business.news.controller.NewsFun;

import java.util.ArrayList;

/**
 * 
 * @类名： NewsPage
 * @描述： 新闻详情页
 */
public class NewsPage extends NewsFun implements View.OnClickListener {

	private ImageView iv_line = null;
	private ImageView iv_newsPic = null;
	private TextView tv_newsTitle = null;
	private TextView tv_newsFrom = null;
	private Button btnBack = null;
	private TextView tv_newsTime = null;

	private GestureDetector gestureDetector = null;
	private WebView detailView = null;

	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_news);
		init();
	}

	protected void init() {
		gestureDetector = new GestureDetector(this, this);
		detailView = (WebView) findViewById(R.id.webView1);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		tv_newsTitle = (TextView) findViewById(R.id.tv_newsTitle);
		tv_newsFrom = (TextView) findViewById(R.id.tv_newsFrom);
		tv_newsTime = (TextView) findViewById(R.id.tv_newsTime);
		
		ll_pageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		iv_pageInnerLoading.measure(0,0); //必须调用measure方法进行head的初始化，否则getHeight返回为0
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		// Giving the text the spinner image's measured height keeps the panel the same size
		// whether it shows the spinner or the error text.
		tv_noDataOrErr_text.setHeight(height);
		
		// The layout must give this image an animation-list background, or the cast throws
		// ClassCastException.
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
		
		btnBack = (Button) findViewById(R.id.b_back);
		btnBack.setOnClickListener(this);
		// Called last so that every field the callbacks below use is already bound.
		initNewsInfo();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void updateNewsHeadInfoCallBack(String title,String source,String time) {
		tv_newsTitle.setText(title);
		// Each label is a localized prefix from resources with the value appended to it.
		tv_newsFrom.setText(getResources().getString(R.string.str_news_datasource)+source);
		tv_newsTime.setText(getResources().getString(R.string.str_news_time)+time);
	}

	/**
	 * newsinfo_callback 附上新闻内容
	 */
	@Override
	public void newsinfo_callback() throws Exception {
		if (iv_line != null) {
			iv_line.setVisibility(View.VISIBLE);
		}
		tv_newsTitle.setText(getNewsInfoTitle());
		// A null URL also passes this check, because "".equals(null) is false.
		if (!"".equals(getNewsImageUrl())) {
			ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(iv_newsPic);
			ArrayList<String> strs = new ArrayList<String>();
			strs.add(getNewsImageUrl());
		}
		tv_newsFrom.setText(getResources().getString(R.string.str_news_datasource)+getNewsDataSource());
		tv_newsTime.setText(getResources().getString(R.string.str_news_time) + getNewsInfoTime());
		tv_newsFrom.setText(getResources().getString(R.string.str_news_datasource)+getNewsDataSource());
		tv_newsTime.setText(getResources().getString(R.string.str_news_time) + getNewsInfoTime());
		
		// The body is read as UTF-8 and shown over the app's common background color, so the page
		// blends with the header above it.
		detailView.getSettings().setDefaultTextEncodingName("utf-8");
		detailView.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg));
		WebSettings webSettings = detailView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached copies of resources are used when present and the network is tried only when none
		// exist.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The content is passed in as an HTML string with an empty base URL and history URL.
		detailView.loadDataWithBaseURL("", getNewsInfoContent(), "text/html","UTF-8", "");
	}
	
	/* (non Javadoc) 
	 * <p>Description: 显示页面中部的读取数据，如“正在读取数据...” </p> 
	 * @see com.belsario.news.business.news.controller.NewsFun#showPageInnerLoading_callback() 
	 */
	@Override
	public void showPageInnerLoading_callback() {
		// This only swaps the WebView for the panel and sets the loading text; the animation
		// itself is started in onWindowFocusChanged.
		if(ll_pageInnerLoading != null){
			detailView.setVisibility(View.GONE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			
		}
	}
	/* (non Javadoc) 
	 * <p>Description: 取消页面中部的读取数据 </p> 
	 * @see com.belsario.news.business.news.controller.NewsFun#dismissPageInnerLoading_callback() 
	 */
	@Override
	public void dismissPageInnerLoading_callback() {
		if(detailView != null && ll_pageInnerLoading != null){
			detailView.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			// Stops the animation started in onWindowFocusChanged so it does not keep running
			// while hidden.
			mInnerLoadingAnim.stop();
		}
		
	}
	
	/* (non Javadoc) 
	 * <p>Description: 通知页面获取数据错误 </p> 
	 * @see com.belsario.news.business.news.controller.NewsFun#getNewsDetailErr_callback() 
	 */
	@Override
	public void getNewsDetailErr_callback() {
		// The error is shown only while the panel is on screen. Hiding the spinner image is also
		// what lets onClick treat a tap on the panel as a retry.
		if(ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()){
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops any dialog and goes back, then still passes the event to the
		// superclass's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// A tap on the panel counts only when the spinner is hidden, i.e. in the error state; taps
		// during loading are ignored.
		if(v.getId() == R.id.ll_page_inner_loading && !iv_pageInnerLoading.isShown()){ //新闻详情页中部的“错误”提示字段被单击
			againGetNewsDetail();
		}else if (v.getId() == R.id.b_back) {
			backView();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// An AnimationDrawable cannot reliably start before the window is attached, so the loading
		// animation is started on focus instead of in onCreate.
		if(hasFocus){
			if(ll_pageInnerLoading.isShown()){
				// start() does nothing on a running AnimationDrawable, so it is stopped first to
				// restart from the first frame.
				if(mInnerLoadingAnim.isRunning()){ //如果放大镜正在转，则停止，再启动
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				}else{
					mInnerLoadingAnim.start();//启动加载动画
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gestureDetector = null;
		iv_line = null;
		iv_newsPic = null;
		tv_newsTitle = null;
		tv_newsFrom = null;
		tv_newsTime = null;
		if (detailView != null) {
			// Destroying the WebView frees its internal resources before the reference is dropped.
			detailView.destroy();
		}
		detailView = null;

		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
	}

}
