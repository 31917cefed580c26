/*
 * Activity for a home screen that shows an auto-rotating image banner above a news or notice list,
 * and updates those views from callbacks such as initHeader, indexNewsList_callback and the notice
 * callbacks, while loading is started through inherited calls like getNext() and
 * getHomeContentListAtLogInOrLogOut(). Each initHeader call adds one banner image. A single-thread
 * scheduler then advances currentItem every five seconds and posts to a Handler, which sets the
 * ViewPager page on the main thread. The "more" footer and bottom-of-list paging apply only to
 * logged-out users. Two back presses are checked against the time stored in starDate to decide
 * whether the process is ended.
 */
package com.belsario.business.mh.homepage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.homepage.controller.HomePageFun;
import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.business.mh.homepage.view.adapter.NoHomeNoticeListDataAdapter;
import com.belsario.business.mh.homepage.view.adapter.ViewPagerAdapter;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.DrawableText;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomePage extends HomePageFun implements AdapterView.OnItemClickListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	
	private Button btn_home_login = null;
	private HomePageListView lv_news = null;
	private ViewPager vp_news = null;
	private List<ImageView> imageViews = null;
	private View v_more = null;
	/**
	 * Set true once a list adapter has been installed; while it is false, onResume re-checks the
	 * display metrics.
	 */
	private boolean isResponse = false;
	/**
	 * Counts onResume calls, so the metrics check skips the first resume that follows onCreate.
	 */
	private int isOnResume = 0;
	private GestureDetector mGestureDetector = null;
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	private RelativeLayout inc_topItem = null;
	/**
	 * Back-key state: 0 means no pending press, and 1 means a first press was recorded at
	 * starDate.
	 */
	private int backCount = 0;
	private Date starDate = null;
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Drives ScrollTask, and is replaced rather than reused because a shut-down executor cannot be
	 * rescheduled.
	 */
	private ScheduledExecutorService scheduledExecutorService = null;

	private ViewPagerAdapter viewPagerAdapter = null;
	private ImageView ivMoreLoadingBar = null;
	private TextView tvMoreLoadingText = null;
	private AnimationDrawable mMoreLoadingAnim = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_home);
		init();
	}

	private void init() {
		mGestureDetector = new GestureDetector(this);
		btn_home_login = (Button) findViewById(R.id.btn_home_login);
		btn_home_login.setOnClickListener(this);
		inc_topItem = (RelativeLayout) findViewById(R.id.inc_topItem);
		inc_topItem.setOnClickListener(this);
		lv_news = (HomePageListView) findViewById(R.id.lv_news);
		// Added before any adapter is set, since older ListView versions do not accept header
		// views after setAdapter.
		lv_news.addHeaderView(initHeaderView());
		lv_news.setOnScrollListener(new onScoller());
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(HomePage.this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) is an unspecified measure, so the image reports its natural height; the
		// message text gets the same height so that swapping the spinner for a message keeps the
		// panel's size.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
		Logger.print("homepage init()", "loginState ="
				+ UserInfoData.getInstance(this).getLogin());
		// Logged-in users never get the paging footer; logged-out users get it once, through
		// addListFootView.
		if (UserInfoData.getInstance(this).getLogin()) {
			btn_home_login.setVisibility(View.GONE);
		} else {
			addListFootView();
			btn_home_login.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The banner list and adapter start empty and are filled one image at a time by initHeader.
	 */
	private View initHeaderView() {
		View header = this.getLayoutInflater().inflate(R.layout.item_homelistheader, null);
		vp_news = (ViewPager) header.findViewById(R.id.vp_news);
		imageViews = new ArrayList<ImageView>();
		viewPagerAdapter = new ViewPagerAdapter(this);
		return header;
	}
	
	/**
	 * The footer starts in its loading state; changeFooterView later switches it between loading
	 * and error.
	 */
	private View initFooterView(){
		v_more = this.getLayoutInflater().inflate(R.layout.item_home_list_more, null);
		v_more.setOnClickListener(this);
		tvMoreLoadingText = (TextView)v_more.findViewById(R.id.tv_home_list_more_text);
		tvMoreLoadingText.setText(getResources().getString(R.string.msg_loadWord));
		tvMoreLoadingText.setVisibility(View.VISIBLE);
		ivMoreLoadingBar = (ImageView)v_more.findViewById(R.id.iv_home_list_more_loading);
		ivMoreLoadingBar.setVisibility(View.VISIBLE);
		mMoreLoadingAnim = (AnimationDrawable)ivMoreLoadingBar.getBackground();
		return v_more;
	}

	@Override
	public void initHeader(Bitmap checkPic, int index) {
		if (vp_news != null) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams llp = null;
			if (checkPic != null) {
				Bitmap bit = DrawableText.getInstance().createAddBitmap(this,
						getRecommendTitle(index), checkPic,
						getScreenWidth(), index, getRecommendCount());
				iv.setImageBitmap(bit);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setTag("" + index);
				imageViews.add(iv);
				
				viewPagerAdapter.addItem(iv);
				
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mode 1 is passed for banner clicks and mode 2 for list rows in
						// onItemClick.
						changeNewsPage(Integer.parseInt(v.getTag().toString()), 1);
					}
				});
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						bit.getHeight());
			}
			// When checkPic is null, llp stays null and the ViewPager keeps its current layout
			// params.
			if (llp != null) {
				vp_news.setLayoutParams(llp);
			}
			vp_news.setAdapter(viewPagerAdapter);
			vp_news.setOnPageChangeListener(new MyPageChangeListener());
			if (index == 0) {
				if (scheduledExecutorService != null) {
					scheduledExecutorService.shutdown();
				}
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
			}
		}
	}
	
	private void addListFootView() {
		// The guard keeps the footer from being added twice when this is called from both init and
		// againAddListFootViewCallBack.
		if (lv_news.getFooterViewsCount() == 0 )
			lv_news.addFooterView(initFooterView());
	}

	@Override
	protected void onResume() {
		isOnResume++;
		super.onResume();
		if (!isResponse) {
			// On the first resume this is skipped; later resumes refetch metrics only if either
			// stored dimension is still 0.
			if (isOnResume > 1) {
				if (ComData.getInstance().getDisplayWidth() == 0
						|| ComData.getInstance().displayHeight == 0) {
					getDisplayMetrics();
				}
			}
		}
		// Login state is re-read on every resume, so returning from the login page updates the
		// button and reloads the content.
		if (UserInfoData.getInstance(this).getLogin()) {
			btn_home_login.setVisibility(View.GONE);
		} else {
			btn_home_login.setVisibility(View.VISIBLE);
		}
		getHomeContentListAtLogInOrLogOut();
		lv_news.invalidate();
		lv_news.requestLayout();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		stopDialog();
		// A shut-down executor can't be rescheduled, so any previous one is shut down and a
		// fresh one is created here.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}
	@Override
	protected void onStop() {
		// Shutting down here stops ScrollTask from posting page changes while the activity is
		// hidden; onRestart creates a new executor.
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.print("zhc", "HomePage onKeyDown()~~~~~~~~~~~~~~~~~~~~");
		// The superclass result is returned only when the back key is not intercepted below.
		boolean handled = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: record the time and consume nothing further. On the second press
			// isKillProcess(starDate) decides; if it returns false, the state resets so the next
			// press counts as a first press again.
			if (backCount == 0) {
				backCount = 1;
				starDate = new Date();
				return false;
			} else if (backCount == 1) {
				if (isKillProcess(starDate)) {
					killProcess();
				} else {
					backCount = 0;
					starDate = null;
					return false;
				}
			}
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the banner header, so row position 1 maps to news index 0; clicks on the
		// footer view are ignored.
		if(!view.equals(v_more))
		if (position - 1  >= 0)
			changeNewsPage(position - 1, 2);
	}

	@Override
	public void onClick(View v) {
		// A tap on the loading panel retries only when the spinner is hidden, that is, after an
		// error or empty message.
		if (v.getId() == R.id.ll_page_inner_loading && !iv_pageInnerLoading.isShown()) {
			againGetHomeContentList();
		}else if(v.getId() == R.id.btn_home_login){
			Intent intent = new Intent(this,MhLoginPage.class);
			intent.putExtra("type", "HomePage");
			startActivity(intent);
		}else if(v.getId() == R.id.rl_home_list_more){
			// The footer is put back into its loading look before the retry request.
			tvMoreLoadingText.setText(getResources().getString(R.string.msg_loadWord));
			ivMoreLoadingBar.setVisibility(View.VISIBLE);
			mMoreLoadingAnim.start();
			againtGetMoreNewsList();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// setEn(true) is called on the list only when the gesture detector reports the event as
		// handled.
		if (mGestureDetector.onTouchEvent(event)) {
			lv_news.setEn(true);
			return true;
		}
		return false;
	}

	@Override
	public void changeFoot_callback(boolean isError) {
		changeFooterView(isError);
	}
	
	/**
	 * Error shows the error text and hides and stops the spinner; otherwise the loading text and a
	 * running spinner are shown.
	 */
	private View changeFooterView(boolean isError){
		if(isError){
			tvMoreLoadingText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
			ivMoreLoadingBar.setVisibility(View.INVISIBLE);
			mMoreLoadingAnim.stop();
		}else{
			tvMoreLoadingText.setText(getResources().getString(R.string.msg_loadWord));
			ivMoreLoadingBar.setVisibility(View.VISIBLE);
			mMoreLoadingAnim.start();
		}
		return v_more;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void indexNewsList_callback(ListAdapter adapter,boolean isRemoveFoot) throws Exception {
		
		// A last-page response removes the footer. Unless the load came from a login or logout
		// reload, it returns before replacing the adapter; the flag is cleared so it applies once.
		if(isRemoveFoot){
			Logger.print("indexNewsList_callback", "最后一页");
			lv_news.removeFooterView(v_more);
			if(isLogInOrLogOutGetHomeContentList){
				isLogInOrLogOutGetHomeContentList = false;
			}else{
				return ;
			}
		}
		lv_news.setDividerHeight(0);
		lv_news.setCacheColorHint(0);
		lv_news.setAdapter(adapter);
		changeFooterView(false);
		// The scroll and item-click listeners are reattached because notice mode sets both to
		// null.
		lv_news.setOnScrollListener(new onScoller());
		lv_news.setOnItemClickListener(this);
		isResponse = true;
	}

	@Override
	public void getNewsListErr_CallBack() {
		setListDataLoadErrorViewContent();
	}
	
	private void setListDataLoadErrorViewContent(){
		// The error text replaces the loading content only while the page-level loading panel is
		// visible.
		if (ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void noNewsListData_callback() {
		setNoListDataLoadingViewContent(R.string.str_tv_no_news_data_text);
	}
	
	/**
	 * The list is hidden entirely, so only the message in the loading panel remains.
	 */
	private void setNoListDataLoadingViewContent(int msgResId){
		lv_news.setVisibility(View.GONE);
		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text.setText(getString(msgResId));
	}
	
	@Override
	public void againAddListFootViewCallBack() {
		addListFootView();
		lv_news.setOnScrollListener(new onScoller());
	}
	
	private void removeHomeListFootView(){
		// The child-count guard skips footer removal before the list has any children.
		if(lv_news.getChildCount()>0){
			lv_news.removeFooterView(v_more);
		}
	}
	@Override
	public void getHomeNoticeListSuccessCallBack() {
		if(lv_news != null){
			removeHomeListFootView();
			lv_news.setDividerHeight(0);
			lv_news.setCacheColorHint(0);
			// In notice mode, paging on scroll and news-row clicks are switched off.
			lv_news.setOnScrollListener(null);
			lv_news.setOnItemClickListener(null);
			lv_news.setAdapter(getmHomeNoticeListAdapter());
			isResponse = true;
			Logger.print("getHomeNoticeListSuccessCallBack()", "getHomeNoticeListSuccessCallBack");
		}
	}

	@Override
	public void getHomeNoticeListErrCallBack() {
		// Errors go to the full-page panel when it is visible; otherwise they appear inside the
		// list as an adapter row.
		if (ll_pageInnerLoading.isShown()) {
			setListDataLoadErrorViewContent();
		}else{
			setNoticeListInnerLoadingViewContent(R.string.str_tv_get_data_err_text,false);
		}
	}

	@Override
	public void noHomeNoticeListDataCallback() {
		if (ll_pageInnerLoading.isShown()) {
			setNoListDataLoadingViewContent(R.string.str_tv_no_notice_data_text);
		}else{
			setNoticeListInnerLoadingViewContent(R.string.str_tv_no_notice_data_text,false);
		}
	}

	@Override
	public void showListInnerLoadingCallBack() {
		setNoticeListInnerLoadingViewContent(R.string.str_tv_loading_text,true);
	}
	
	private void setNoticeListInnerLoadingViewContent(int msgResId,boolean isShowLoadingProgress){
		if(lv_news != null){
			removeHomeListFootView();
			lv_news.setDividerHeight(0);
			lv_news.setCacheColorHint(0);
			lv_news.setOnScrollListener(null);
			vp_news.measure(0,0);
			inc_topItem.measure(0, 0);
			// The row height is the screen height minus six times the banner and top-item heights.
			// For example, 1280 − (120 + 40) × 6 = 320.
			int hight = getScreenHeight() - (vp_news.getMeasuredHeight() + inc_topItem.getMeasuredHeight()) * 6;
			String msg = getString(msgResId);
			NoHomeNoticeListDataAdapter adapter = new NoHomeNoticeListDataAdapter(this, getScreenWidth(), hight,isShowLoadingProgress, msg);
			// Taps on the message row are routed to this activity's onClick.
			adapter.setNoticeListLoaidingViewOnClickListener(this);
			lv_news.setAdapter(adapter);
		}
	}

	@Override
	public void showPageInnerLoading_callback() {
		// The null check lets late callbacks arriving after onDestroy return without touching
		// views.
		if (ll_pageInnerLoading != null){
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		if (lv_news != null && ll_pageInnerLoading != null) {
			lv_news.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread and only updates the index; the view change is handed to
			// the handler. The modulo wraps the index, so with 3 images it goes 2 → 0.
			synchronized (vp_news) {
				currentItem = (currentItem + 1)% imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * ViewPager切换监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// A manual swipe syncs currentItem, so the next automatic step continues from the page
			// the user chose.
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage can touch the
	 * ViewPager; passing false jumps without the smooth-scroll animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			vp_news.setCurrentItem(currentItem, false);// 切换当前显示的图片
		}
	};

	class onScoller implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops with the last adapter position visible, a count that
			// includes the header and footer. Paging runs only when there is no loading error and
			// the user is logged out.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				if(!isLoadingError() && !UserInfoData.getInstance(HomePage.this).getLogin()){
					changeFooterView(false);
					getNext();
				}
			}
		}
	}
	
	@Override
	public void getRecommendListErrorCallback() {
		setRecommendListNoDataOrErrorViewContent(getString(R.string.msg_laoding_data_err_text));
	}

	@Override
	public void noRecommendListDataCallback() {
		setRecommendListNoDataOrErrorViewContent(getString(R.string.msg_no_data_text));
	}

	/**
	 * Shows a single placeholder banner built from the default drawable and the message, passing
	 * index 0 and count 1; no auto-scroll is scheduled here.
	 */
	private void setRecommendListNoDataOrErrorViewContent(String msg) {
		if (vp_news != null) {
			ImageView iv = new ImageView(this);
			Bitmap checkPic = BitmapFactory.decodeResource(getResources(),
					R.drawable.ico_belsario_recommend_defult_bg);
			LinearLayout.LayoutParams llp = null;
			if (checkPic != null) {
				Bitmap bit = DrawableText.getInstance().createAddBitmap(this, msg, checkPic, getScreenWidth(), 0,
						1);
				iv.setImageBitmap(bit);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(iv);
				viewPagerAdapter.addItem(iv);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bit.getHeight());
			}
			vp_news.setLayoutParams(llp);
			vp_news.setAdapter(viewPagerAdapter);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation is started once the window has focus; a running animation is stopped first
		// because start() has no effect on an AnimationDrawable that is already running.
		if(hasFocus && ll_pageInnerLoading.isShown()){
			if(mInnerLoadingAnim.isRunning()){
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			}else{
				mInnerLoadingAnim.start();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// View references are cleared after destruction, and the null checks in the callbacks
		// depend on this.
		super.onDestroy();
		lv_news = null;
		vp_news = null;
		v_more = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
	}
}
