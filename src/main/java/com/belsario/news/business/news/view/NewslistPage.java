/*
 * An activity that shows news by category: a horizontal strip of RadioButton tabs above a
 * ViewPager with one page per category. Each page is an inflated layout with its own ListView and
 * loading panel, so tabs and pages are kept in two parallel lists indexed by category. Tapping a
 * tab moves the pager, and swiping the pager selects the tab; either path sets the current page
 * index in the NewsTypeFun superclass, rebinds the list fields to that page, and loads its list
 * from cache. One "more" footer view is shared and moved between lists, and it triggers paging
 * when tapped or when a list is scrolled to its end.
 */
package com.belsario.news.business.news.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.core.utils.MyCommonUtils;
import com.belsario.news.R;
import com.belsario.news.business.news.controller.NewsTypeFun;
import com.belsario.news.business.news.view.adapter.NewsListAdapter;
import com.belsario.news.business.news.view.adapter.NewsTypelistAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名： NewslistPage
 * @描述： 新闻列表页
 */
public class NewslistPage extends NewsTypeFun implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener {

	private Button btn_back;

	/**
	 * Holds one page per category, built from ll_newsList.
	 */
	private ViewPager vp_newsTypeList = null;

	private HorizontalScrollView hsv_newsTypeList = null;

	/**
	 * Tabs in category order; index i matches page i in ll_newsList.
	 */
	private List<RadioButton> rb_newsType = null;

	/**
	 * Page layouts in category order, each holding a ListView with id lv_newslist and its own
	 * loading panel.
	 */
	private List<LinearLayout> ll_newsList = null;

	/**
	 * Always the ListView of the current page; initListInnerLoading reassigns it whenever the page
	 * changes.
	 */
	private ListView lv_newsList = null;

	private RadioGroup radioGroup = null;

	private GestureDetector gestureDetector = null;


	/**
	 * One footer instance shared by every page's list, so it must be detached from one list before
	 * it is added to another.
	 */
	private View moreView = null;
	private AnimationDrawable mMoreLoadingAnim = null;
	private ImageView iv_left = null;
	private ImageView iv_right = null;
	
	/**
	 * Set by onClick when a tab tap changes the pager, so the next onPageSelected skips work the
	 * tap already did.
	 */
	private boolean isOnClick = false;
	
	//放大镜动画(如 “正在读取数据..."动画)
	private LinearLayout llTypeInnerLoading = null;
	private ImageView ivTypeInnerLoading = null;
	private AnimationDrawable mTypeInnerLoadingAnim = null;
	private TextView tvTypeNoDataOrErrorText = null;
	
	/**
	 * These four fields are rebound to the current page by initListInnerLoading, as are
	 * lv_newsList and the list callbacks that use them.
	 */
	private LinearLayout llListInnerLoading = null;
	private ImageView ivListInnerLoading = null;
	private AnimationDrawable mListInnerLoadingAnim = null;
	private TextView tvListNoDataOrErrorText = null;
	
	private ImageView ivMoreLoading = null;
	private TextView tvMoreLoadingText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_newslist);
		init();
	}
	
	/**
	 * Binds the fixed views and the shared footer, then starts at category 0 and requests the
	 * category list. Pages and tabs exist only after getNewsType_callback has run.
	 */
	private void init() {
		btn_back = (Button) findViewById(R.id.b_back);
		btn_back.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, this);
		ll_newsList = new ArrayList<LinearLayout>();
		rb_newsType = new ArrayList<RadioButton>();
		hsv_newsTypeList = (HorizontalScrollView) findViewById(R.id.hsv_newsTypeList);
		radioGroup = (RadioGroup) findViewById(R.id.rg_newType);
		vp_newsTypeList = (ViewPager) findViewById(R.id.vp_newsTypeList);
		vp_newsTypeList.setOnPageChangeListener(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		// Inflated with no parent; it is attached to a list only later, as a footer.
		moreView = getLayoutInflater().inflate(R.layout.item_news_list_more, null);// 创建一个找到数据的footerview
		moreView.setOnClickListener(this);
		ivMoreLoading = (ImageView)moreView.findViewById(R.id.iv_news_list_more_loading);
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();
		tvMoreLoadingText = (TextView)moreView.findViewById(R.id.tv_news_list_more_text);

		initTypeInnerLoading();
		
		setCurrentPageIndex(0); // 初始当前为选择xx栏目
		getNewsTypeList(); // 加载分类信息
		
	}
	
	/**
	 * 
	 * @描述： 初始化新闻列表页中放大镜动画(如 “正在读取数据..."动画)，只是针对新闻类型
	 */
	private void initTypeInnerLoading() {
		llTypeInnerLoading = (LinearLayout)findViewById(R.id.ll_newstype_page_inner_loading);
		llTypeInnerLoading.setOnClickListener(this);
		ivTypeInnerLoading = (ImageView) llTypeInnerLoading.findViewById(R.id.iv_page_inner_loading);
		ivTypeInnerLoading.measure(0,0); //必须调用measure方法进行head的初始化，否则getHeight返回为0
		int height = ivTypeInnerLoading.getMeasuredHeight();
		tvTypeNoDataOrErrorText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tvTypeNoDataOrErrorText.setHeight(height);
		// The background must be an animation-list, or the cast throws.
		mTypeInnerLoadingAnim = (AnimationDrawable) ivTypeInnerLoading.getBackground();
	}

	@Override
	public void getNewsType_callback() throws Exception {
		// 1.水平滚动条设置
		radioGroup.setPadding(10, 0, 10, 0);
		// Builds one tab and one page per category, in the same order, so both lists stay aligned
		// by index.
		for (int i = 0; i < this.getNewsTypeCount(); i++) {
			final RadioButton rb;
			//1.1 单独写sony的布局方式
			if ("LT26i".equals(Build.MODEL)) {
				rb =(RadioButton) LayoutInflater.from(this).inflate(R.layout.item_newsclass_sony, null);
				rb.setPadding(50, 2, 50, 2);
			}else{
				rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_newsclass, null);
				rb.setPadding(20, 2, 20, 2);
			}

			rb.setText(getNewsTypeName(i));
			// 使用默认的文本颜色
			rb.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));

			rb.setOnClickListener(this);
			radioGroup.addView(rb);
			rb_newsType.add(rb);
			// The first category starts selected, matching the page index 0 set in init.
			if (i == 0) {
				// 设置默认显示为选择状态
				rb.setChecked(true);
				this.onSelectedRadioButtonStyle(rb);
			}
			// 2.新闻list加载
			final LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.adapter_newsview, null);
			ll_newsList.add(ll);
		}
		((RadioButton) radioGroup.getChildAt(0)).setTextColor(-1);// 修改字体颜色为白色
		// new 新闻类型适配器
		iv_left.setVisibility(View.INVISIBLE);
		// Left padding is 0 here because the first tab is selected; onPageSelected and onClick
		// reapply this per position.
		radioGroup.setPadding(0, 2, 20, 2);
		NewsTypelistAdapter newsTypelistAdapter = new NewsTypelistAdapter(
				ll_newsList);
		// The pager's pages are the layouts in ll_newsList, in category order.
		vp_newsTypeList.setAdapter(newsTypelistAdapter);
	}

	/*
	 * (非 Javadoc)
	 * <p>Title: getNewsList_callback</p>
	 * <p>Description: </p>
	 * @param adapter 新闻list列表适配器adapter
	 * @throws Exception
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#getNewsList_callback(com.belsario.news.business.news.view.adapter.NewsListAdapter, boolean)
	 */
	@Override
	public void getNewsList_callback(NewsListAdapter adapter, boolean isFirst) throws Exception {
		// The footer is attached only when paging is enabled and this list has none yet.
		if (this.isShowMore() && lv_newsList.getFooterViewsCount() ==0) { // 如果需要显示显示list底部的更多消息提示
			// 给新闻的list添加一个找到数据的footer，先从其他页的list上移除共享的footer
			MyCommonUtils.moveFooterTo(lv_newsList, moreView, ll_newsList, R.id.lv_newslist);
		}
		// On first load the footer above is added before setAdapter, which older Android versions
		// require; later loads only refresh the existing adapter.
		if(isFirst){
			lv_newsList.setDividerHeight(0);
			lv_newsList.setCacheColorHint(0);
			lv_newsList.setAdapter(adapter);
			lv_newsList.setOnItemClickListener(this);
			lv_newsList.setOnScrollListener(this);
		}else{
			adapter.notifyDataSetChanged();
		}

		// When there is nothing more to load, the shared footer is taken off this list.
		if (!this.isShowMore() && lv_newsList.getFooterViewsCount() !=0) { // 如果不显示显示list底部的更多消息提示，则找到数据的footer消失
			lv_newsList.removeFooterView(moreView);// 移除footerview
		}
	}

	/**
	 * 重置所有文本的颜色和背景
	 */
	private void resetRadioButtonTextColor() {
		// Clears the selected-tab background from every tab and restores the default text color.
		if (radioGroup.getChildCount() != 0) {
			for (int i = 0; i < radioGroup.getChildCount(); i++) {
				((RadioButton) radioGroup.getChildAt(i))
						.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				((RadioButton) radioGroup.getChildAt(i)).setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * 如果是选择的状态，修改字体颜色为白色
	 */
	private void onSelectedRadioButtonStyle(RadioButton radioButton) {
		radioButton.setTextColor(-1);// 修改字体颜色为白色
		// Setting a background resource can replace the view's padding with the drawable's, so the
		// padding below is applied again afterwards.
		radioButton.setBackgroundResource(R.drawable.tab_sel);
		//单独写sony手机
		if("LT26i".equals(Build.MODEL)){
			radioButton.setPadding(50, 2, 50, 2);
		}else{
			radioButton.setPadding(20, 2, 20, 2);
		}

	}

	/**
	 *  滑动viewpager所绘制事件
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A tap on a tab already styled the tabs and started loading, so this flag is consumed
		// once and the page change does nothing else.
		if (isOnClick) { // 当按下tab按钮
			isOnClick = false;
		} else { // 当滑动viewpager
			
			// Arrows mark that more tabs exist off screen. With 5 categories, position 0 hides the
			// left arrow, position 4 hides the right one, and positions 1 to 3 show both.
			if(position == 0){
				radioGroup.setPadding(0, 2, 20, 2);
				iv_left.setVisibility(View.INVISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			}else if(position == radioGroup.getChildCount()-1){
				radioGroup.setPadding(0, 2, 0, 2);
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.INVISIBLE);
			}else{
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			}
			// 移动事件
			resetRadioButtonTextColor(); // 重置所有文本的颜色和背景

			// Skips positions that have no category.
			if (position < this.getNewsTypeCount()) {
				// 如果是选择的状态，修改字体颜色为白色
				this.onSelectedRadioButtonStyle((RadioButton) radioGroup.getChildAt(position));
				// The page index must be set before initListInnerLoading, which uses it to choose
				// which page's views to bind.
				setCurrentPageIndex(position); // 当前页
				this.moveSrollBar(position);
				checkCurrentRadio(position);
				//重置listview
				initListInnerLoading(); 
				//从本地取数据,之后会从缓存中更新数据
				getNewsListFromCache();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 滑动滚动条
	 */
	private void moveSrollBar(int currentPageIndex) {
		// The target offset is the sum of the widths of the tabs before the index. With tab widths
		// 100, 120 and 80, index 2 scrolls to 220 px. Widths are 0 before layout.
		int scrollDistance = 0;
		for (int i = 0; i < currentPageIndex; i++) {
			scrollDistance += rb_newsType.get(i).getWidth();
		}
		hsv_newsTypeList.smoothScrollTo(scrollDistance, 0);
	}

	/**
	 * 选择当前的RadioButton
	 */
	private void checkCurrentRadio(int currentPageIndex) {
		// Checks the tab at the given index and unchecks every other one.
		for (int i = 0; i < rb_newsType.size(); i++) {
			if (i == currentPageIndex) {
				rb_newsType.get(i).setChecked(true);
			} else {
				rb_newsType.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Panel taps retry only in the error state, when the spinner image is hidden; taps while
		// loading are ignored.
		if(R.id.ll_newstype_page_inner_loading == v.getId() && !ivTypeInnerLoading.isShown()){//当单击新闻类型时的“错误”提示字段
			againtGetNewsTypeList();
		}else if(R.id.ll_newslist_page_inner_loading == v.getId() && !ivListInnerLoading.isShown()){//当单击新闻列表时的“错误”提示字段
			againtGetNewsList();
		}else if(v.getId() ==R.id.rl_news_list_more){//新闻列表最底部“更多”字段被单击
			ivMoreLoading.setVisibility(View.VISIBLE);
			mMoreLoadingAnim.start();
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			againGetMoreNewsList();
		}else {
			// Tabs are found by their position in rb_newsType; any other view gives -1 and falls
			// through to the back-button check.
			int index = rb_newsType.indexOf(v);
			if (v instanceof RadioButton && index >= 0) {
				if(rb_newsType.indexOf(v) == 0){
					radioGroup.setPadding(0, 2, 20, 2);
					iv_left.setVisibility(View.INVISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				}else if(rb_newsType.indexOf(v) == radioGroup.getChildCount()-1){
					radioGroup.setPadding(0, 2, 0, 2);
					iv_left.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.INVISIBLE);
				}else{
					iv_left.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				}
				//点击事件
				resetRadioButtonTextColor(); // 重置所有文本的颜色和背景

				// setCurrentPageIndex must run before initListInnerLoading below, which rebinds
				// the list fields to this position's page.
				int position = rb_newsType.indexOf(v);
				// 这个需要对其页码重置
				setCurrentPageIndex(position); // 当前页
				
				// 如果是选择的状态，修改字体颜色为白色
				this.onSelectedRadioButtonStyle((RadioButton) v);
				
				// This triggers onPageSelected only when the page changes, which the isOnClick flag
				// turns into a no-op.
				isOnClick = position != vp_newsTypeList.getCurrentItem();
				vp_newsTypeList.setCurrentItem(position);
				//从本地取列表数据，同时之后新闻列表调用getNewsList_callback方法，重新设置adapter
				initListInnerLoading();
				getNewsListFromCache();
			}else if(v.getId() ==R.id.b_back){
				this.backView();
			}
		}
	}

	/* (non Javadoc) 
	 * <p>Description:  显示新闻类型中部的读取数据动画，如“正在读取数据...” </p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#showNewsTypeInnerLoadingCallback() 
	 */
	@Override
	public void showNewsTypeInnerLoadingCallback() {
		// The pager is swapped for the panel only once; later calls just reset the text and
		// restart the animation.
		if(llTypeInnerLoading != null){
			if(!llTypeInnerLoading.isShown()){
				vp_newsTypeList.setVisibility(View.GONE);
				llTypeInnerLoading.setVisibility(View.VISIBLE);
			}
			ivTypeInnerLoading.setVisibility(View.VISIBLE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
			// start() does nothing on a running animation, so it is stopped first to restart it.
			if(mTypeInnerLoadingAnim.isRunning()){
				mTypeInnerLoadingAnim.stop();
			}
			mTypeInnerLoadingAnim.start();
		}
	}

	/* (non Javadoc) 
	 * <p>Description: 通知新闻类型页面取消读取新闻类型中部的动画</p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#dismissNewsTypeInnerLoadingCallback() 
	 */
	@Override
	public void dismissNewsTypeInnerLoadingCallback() {
		if(vp_newsTypeList!= null && llTypeInnerLoading != null){
			vp_newsTypeList.setVisibility(View.VISIBLE);
			llTypeInnerLoading.setVisibility(View.GONE);
			mTypeInnerLoadingAnim.stop();
		}
	}
	
	/* (non Javadoc) 
	 * <p>Description: 通知新闻类型页面取数据错误 </p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#getNewsTypeErrCallback() 
	 */
	@Override
	public void getNewsTypeErrCallback() {
		// The error is shown only if the panel is on screen. Hiding the spinner makes the next
		// panel tap a retry in onClick.
		if(llTypeInnerLoading != null && llTypeInnerLoading.isShown()){
			ivTypeInnerLoading.setVisibility(View.GONE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void showNewsListInnerLoadingCallback() {
		//初始化新闻列表中部的放大镜
		if(ll_newsList != null){
			initListInnerLoading();
			if(lv_newsList != null){
				if(!llListInnerLoading.isShown()){
					lv_newsList.setVisibility(View.GONE);
					llListInnerLoading.setVisibility(View.VISIBLE);
				}
				ivListInnerLoading.setVisibility(View.VISIBLE);
				tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
				if(mListInnerLoadingAnim.isRunning()){
					mListInnerLoadingAnim.stop();
				}
				mListInnerLoadingAnim.start();
			}
		}
		
	}

	/** 
	 * @描述： 初始化给定页面缓存列表(ListView)的动画效果
	 */
	private void initListInnerLoading() {
		//绑定到adapter（ll_newsList）上缓存的listview，而不是动态API findViewById查询到的ListView
		LinearLayout  listInnerView = ll_newsList.get(getCurrentPageIndex());
		// Views are looked up inside the current page's layout, not in the activity's content,
		// because every page has views with the same ids. ll_newsList must already hold a layout
		// at the current index.
		lv_newsList = (ListView)listInnerView.findViewById(R.id.lv_newslist);
		llListInnerLoading = (LinearLayout) listInnerView.findViewById(R.id.ll_newslist_page_inner_loading);
		llListInnerLoading.setOnClickListener(this);
		ivListInnerLoading = (ImageView)llListInnerLoading.findViewById(R.id.iv_page_inner_loading);
		//必须调用measure方法进行head的初始化，否则getHeight返回为0
		ivListInnerLoading.measure(0,0); 
		int height = ivListInnerLoading.getMeasuredHeight();
		tvListNoDataOrErrorText = (TextView)llListInnerLoading.findViewById(R.id.tv_page_inner_loading_text);
		// The text takes the spinner's height, so the panel keeps its size whether it shows the
		// spinner or a message.
		tvListNoDataOrErrorText.setHeight(height);
		mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading.getBackground();
	}

	/* (non Javadoc) 
	 * <p>Description: 取消读取新闻列表页面中部的读取动画 </p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#dismissNewsListInnerLoadingCallback() 
	 */
	@Override
	public void dismissNewsListInnerLoadingCallback() {
		if(lv_newsList!= null && llListInnerLoading != null){
			lv_newsList.setVisibility(View.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			mListInnerLoadingAnim.stop();
		}
	}

	/* (non Javadoc) 
	 * <p>Description: 传递新闻列表中部获取数据出错的回调</p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#getNewsListErrCallback() 
	 */
	@Override
	public void getNewsListErrCallback() {
		// A load error is shown in the page's middle panel if it is visible. Otherwise, if a
		// footer is attached, the error appears in the footer with its spinner hidden, and tapping
		// the footer retries through onClick.
		if(llListInnerLoading != null && llListInnerLoading.isShown()){
			ivListInnerLoading.setVisibility(View.GONE);
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}else if(lv_newsList != null && lv_newsList.getFooterViewsCount() !=0){
			mMoreLoadingAnim.stop();
			ivMoreLoading.setVisibility(View.INVISIBLE);
			tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	/* (non Javadoc) 
	 * <p>Description: 无新闻信息的回调 </p> 
	 * @see com.belsario.news.business.news.controller.NewsTypeFun#noNewsListData_callback() 
	 */
	@Override
	public void noNewsListData_callback() {
		// Shows the panel with the no-news text and no spinner; because the spinner is hidden, a
		// panel tap retries the list through onClick.
		lv_newsList.setVisibility(View.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		ivListInnerLoading.setVisibility(View.GONE);
		tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_no_news_data_text));
	}
	
	/*
	 * (非 Javadoc)
	 * <p>Title: onItemClick</p>
	 * <p>Description: 单击新闻列表项事件</p>
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is passed as is to open that news item.
		changeNewsPage(position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling is handed to the superclass only on the first category; on any other page it
		// is reported as unhandled.
		if(this.getCurrentPageIndex() == 0){			
			return super.onFling(e1, e2, velocityX, velocityY);
		}else{
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @描述： 滚动list监听事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * 滚动状态变化监听事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped, the last row (the footer counts as a row) is
		// visible, paging is enabled, and no error or load is pending. With 20 news rows and a
		// footer, getCount is 21 and the last visible position must be 20.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& this.isShowMore() && !isLoadListError() && !isLoading()) {
			//加载更多
			mMoreLoadingAnim.start();

			this.setCurrentPageListIndex();

			getMoreNewsList();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Only the category panel's animation is started on focus; the list panel's animation
			// is started in showNewsListInnerLoadingCallback.
			if(llTypeInnerLoading.isShown()){
				if(mTypeInnerLoadingAnim.isRunning()){ //如果放大镜正在转，则停止，再启动
					mTypeInnerLoadingAnim.stop();
					mTypeInnerLoadingAnim.start();
				}else{
					mTypeInnerLoadingAnim.start();//启动加载动画
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the view references after the superclass has been destroyed; callbacks that check
		// these fields for null then do nothing.
		super.onDestroy();
		vp_newsTypeList = null;
		hsv_newsTypeList = null;
		radioGroup = null;
		rb_newsType = null;
		ll_newsList = null;
		lv_newsList = null;
		gestureDetector = null;
		
		llTypeInnerLoading = null;
		ivTypeInnerLoading = null;
		mTypeInnerLoadingAnim = null;
		tvTypeNoDataOrErrorText = null;
		
		llListInnerLoading = null;
		ivListInnerLoading = null;
		mListInnerLoadingAnim = null;
		tvListNoDataOrErrorText = null;
		
		ivMoreLoading = null;
		tvMoreLoadingText = null;
	}

}
