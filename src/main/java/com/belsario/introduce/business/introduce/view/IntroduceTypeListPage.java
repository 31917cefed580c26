/*
 * Shows introductions grouped by category: a horizontally scrolling row of RadioButton tabs above
 * a ViewPager that holds one inflated LinearLayout page per category. init sets page index 0 and
 * requests the categories; getIntroduceTypeCallback then builds one tab and one page per category,
 * attaches the pager adapter and loads the first list. Tab clicks and page swipes both restyle the
 * tabs, set the current page index, re-point lvIntroduceType and the list loading views at that
 * page through initListInnerLoading, and reload the list from cache. Further rows come through a
 * footer "more" view, fetched by tapping it or by scrolling to the last row. One loading panel
 * covers the category fetch and sits over the pager; each page has its own panel for its list.
 */
package com.belsario.introduce.business.introduce.view;

import android.graphics.Color;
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

import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyCommonUtils;
import com.belsario.introduce.R;
import com.belsario.introduce.business.introduce.controller.IntroduceTypeListFun;
import com.belsario.introduce.business.introduce.view.adapter.IntroduceTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:分类列表展示
 * 
 */
public class IntroduceTypeListPage extends IntroduceTypeListFun implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener {
	
	private Button btnBack;

	private TextView                       tvTitle					= null;

	/** 手势动作监测 */
	@SuppressWarnings("unused")
	private GestureDetector                gestureDetector			= null;

	/**
	 * Page i shows llIntroduceList.get(i), so a page position is also a tab index and a category
	 * index.
	 */
	private ViewPager vpIntroduceTypeList = null;

	/**
	 * Child order matches rbIntroduceType and the pager pages, which lets onPageSelected and
	 * onClick use one index for all three.
	 */
	private RadioGroup                     rgIntroduceTypeGroup		= null;

	private HorizontalScrollView           hsvIntroduceTypeList		= null;

	/** 介绍分类按钮List */
	private List<RadioButton>              rbIntroduceType			= null;
	/** 介绍列表 */
	private List<LinearLayout>             llIntroduceList			= null;

	/**
	 * Not a single list: initListInnerLoading reassigns it to the ListView of the current page,
	 * and it stays null until that first runs.
	 */
	private ListView                       lvIntroduceType			= null;

	/** 介绍List底部加载更多视图 */
	private View                           moreView					= null;

	/**
	 * Both arrows are toggled together with the tab index: left is hidden on the first tab, right
	 * on the last.
	 */
	private ImageView ivLeft = null;
	private ImageView ivRight = null;


	/**
	 * Set by a tab click only when the pager page will change, and cleared by the onPageSelected
	 * event that the click causes.
	 */
	private boolean                        isOnClick				= false;

	/** 加载更多动画 */
	private AnimationDrawable              mMoreLoadingAnim			= null;

	/** 页面内部Loading布局 */
	private LinearLayout                   llTypeInnerLoading		= null;

	/** 页面内部Loading显示图标 */
	private ImageView                      ivTypeInnerLoading		= null;

	/** 页面内部Loading显示图标动画 */
	private AnimationDrawable              mTypeInnerLoadingAnim	= null;

	/** 页面内部Loading显示文字 */
	private TextView                       tvTypeNoDataOrErrorText	= null;

	/** 页面内部Loading布局 */
	private LinearLayout                   llListInnerLoading		= null;

	/** 页面内部Loading显示图标 */
	private ImageView                      ivListInnerLoading		= null;

	/** 页面内部Loading显示图标动画 */
	private AnimationDrawable              mListInnerLoadingAnim	= null;

	/** 页面内部Loading显示文字 */
	private TextView                       tvListNoDataOrErrorText	= null;

	/** 页面中底部加载更多显示图标 */
	private ImageView                      ivMoreLoading			= null;
	
	/**
	 * Shows the loading text while more rows are fetched and the error text if that fetch fails.
	 */
	private TextView tvMoreLoadingText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_introducelist);
		init();
	}
	
	/**
	 * Description:初始化控件
	 */
	private void init() {
		btnBack = (Button) findViewById(R.id.b_back);
		btnBack.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.str_tv_schoolIntroduceList));

		// Both lists stay empty until getIntroduceTypeCallback fills them, one entry per category.
		llIntroduceList = new ArrayList<LinearLayout>();

		// 滚动标题栏初始化
		rbIntroduceType = new ArrayList<RadioButton>();

		hsvIntroduceTypeList = (HorizontalScrollView) findViewById(R.id.hsv_newsTypeList);

		rgIntroduceTypeGroup = (RadioGroup) findViewById(R.id.rg_newType);

		// 分类分页视图
		vpIntroduceTypeList = (ViewPager) findViewById(R.id.vp_newsTypeList);

		vpIntroduceTypeList.setOnPageChangeListener(this);

		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivRight = (ImageView) findViewById(R.id.iv_right);

		moreView = getLayoutInflater().inflate(R.layout.item_introduce_list_more, null);

		ivMoreLoading = (ImageView) moreView.findViewById(R.id.iv_introduce_list_more_LoadingBar);
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();
		tvMoreLoadingText = (TextView) moreView.findViewById(R.id.tv_introduce_list_more_text);

		// onClick matches this view by the id rl_introduce_list_more, so the footer layout's root
		// must carry that id for taps to load more.
		moreView.setOnClickListener(this);

		initTypeInnerLoading();

		// 获取页面数据
		
		setCurrentPageIndex(0);
		// Index 0 is set just before this call so that the first list load after the categories
		// arrive targets the first page.
		getIntroduceTypeList();
	}

	/**
	 * Description:初始化分类加载布局
	 * 
	 */
	private void initTypeInnerLoading() {
		llTypeInnerLoading = (LinearLayout) findViewById(R.id.ll_type_page_inner_loading);
		llTypeInnerLoading.setOnClickListener(this);
		ivTypeInnerLoading = (ImageView) llTypeInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Spec 0 (UNSPECIFIED) yields the icon's natural height before layout; the text gets that
		// height in the next lines.
		ivTypeInnerLoading.measure(0, 0);
		int height = ivTypeInnerLoading.getMeasuredHeight();
		tvTypeNoDataOrErrorText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvTypeNoDataOrErrorText.setHeight(height);
		mTypeInnerLoadingAnim = (AnimationDrawable) ivTypeInnerLoading.getBackground();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void getIntroduceTypeCallback() throws Exception {
		// 显示分类TabLabel列表

		if (rgIntroduceTypeGroup == null || rbIntroduceType == null || llIntroduceList == null || ivLeft == null) {
			// Returns without building tabs once onDestroy has nulled these fields.
			return;
		}
		rgIntroduceTypeGroup.setPadding(10, 0, 10, 0);
		for (int i = 0; i < getIntroduceTypeCount(); i++) {
			RadioButton rb = null;
			// One device model gets its own tab layout and 50 px horizontal padding; every other
			// model gets 20 px.
			if ("LT26i".equals(Build.MODEL)) {
				rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_newsclass_sony, null);
				rb.setPadding(50, 2, 50, 2);
			} else {
				rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_newsclass, null);
				rb.setPadding(20, 2, 20, 2);
			}
			rb.setText(getIntroduceTypeTitle(i));
			rb.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
			rb.setOnClickListener(this);
			rgIntroduceTypeGroup.addView(rb);
			rbIntroduceType.add(rb);
			// Only the first tab starts checked and styled, matching pager position 0.
			if (i == 0) {
				rb.setChecked(true);
				onSelectedRadioButtonStyle(rb);
			}
			// Each category gets its own page layout holding a list and a loading panel, found
			// later by initListInnerLoading.
			LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_introduceview, null);
			llIntroduceList.add(ll);
		}
		((RadioButton) rgIntroduceTypeGroup.getChildAt(0)).setTextColor(Color.WHITE);

		// The first tab is selected, so the same padding and arrow state as position 0 in
		// onPageSelected is applied.
		ivLeft.setVisibility(View.INVISIBLE);
		rgIntroduceTypeGroup.setPadding(0, 2, 20, 2);
		IntroduceTypeListAdapter introduceTypeListAdapter = new IntroduceTypeListAdapter(llIntroduceList);
		vpIntroduceTypeList.setAdapter(introduceTypeListAdapter);
		// The current page index is still 0 here, so this loads the first category's list.
		getIntroduceList(true);
	}

	@Override
	public void getIntroduceListCallback() throws Exception {
		// Checked before the adapter is set below; older ListView versions accept a footer only
		// before an adapter is attached.
		if (isShowMore() && lvIntroduceType.getFooterViewsCount() == 0) {
			showListFooterView(); // 显示更多按钮
		}
		lvIntroduceType.setDividerHeight(0);
		// A transparent cache color hint keeps the list from drawing a solid color behind rows
		// while it scrolls.
		lvIntroduceType.setCacheColorHint(0x00000000);
		lvIntroduceType.setOnItemClickListener(this);
		lvIntroduceType.setOnScrollListener(this);
		//显示第一页静默加载数据
		if (isFirstPage()) {
			// The first page gets a new adapter; later pages only notify the existing adapter, so
			// rows are appended.
			lvIntroduceType.setAdapter(getIntroduceListAdapter());
		//显示静默加载数据或其他页面数据
		}else{
			notifyIntroduceListDataChanged();
		}
		//根据总共的数据计算是否需要进行显示更多的操作
		if (!isShowMore() && lvIntroduceType.getFooterViewsCount()!=0) {
			// Once no more data remains, the footer is removed after the rows are shown.
			dismissListFootView();
		} 
	}

	/**
	 * 还原radiobutton的字体颜色
	 */
	@SuppressWarnings("deprecation")
	private void resetRadioButtonTextColor() {
		// Resets every tab to the default text color and removes its background, before the
		// selected one is styled again.
		if (rgIntroduceTypeGroup.getChildCount() != 0) {
			for (int i = 0; i < rgIntroduceTypeGroup.getChildCount(); i++) {
				((RadioButton) rgIntroduceTypeGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				((RadioButton) rgIntroduceTypeGroup.getChildAt(i)).setBackgroundDrawable(null);

			}
		}
	}

	/**
	 * Description:选中的设置选中的Radio样式
	 * 
	 * @param radioButton
	 * 
	 */
	private void onSelectedRadioButtonStyle(RadioButton radioButton) {
		radioButton.setTextColor(Color.WHITE);
		// Setting a background can replace the view's padding with the drawable's own padding, so
		// the padding for this device model is applied again next.
		radioButton.setBackgroundResource(R.drawable.tab_sel);
		if("LT26i".equals(Build.MODEL)){
			radioButton.setPadding(50, 2, 50, 2);
		}else{
			radioButton.setPadding(20, 2, 20, 2);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// A tab click sets isOnClick before calling setCurrentItem, which fires this callback; the
		// flag makes that one event skip the styling and loading the click already did.
		if (isOnClick) {
			isOnClick = false;
		} else {

			// Example with four tabs: position 0 hides the left arrow, position 3 drops the right
			// padding and hides the right arrow, and positions 1 and 2 show both arrows.
			if (position == 0) {
				rgIntroduceTypeGroup.setPadding(0, 2, 20, 2);
				ivLeft.setVisibility(View.INVISIBLE);
				ivRight.setVisibility(View.VISIBLE);
			} else if (position == rgIntroduceTypeGroup.getChildCount() - 1) {
				rgIntroduceTypeGroup.setPadding(0, 2, 0, 2);
				ivLeft.setVisibility(View.VISIBLE);
				ivRight.setVisibility(View.INVISIBLE);
			} else {
				ivLeft.setVisibility(View.VISIBLE);
				ivRight.setVisibility(View.VISIBLE);
			}
			resetRadioButtonTextColor();
			// Guards against a position past the number of categories before indexing the tab
			// group.
			if (position < getIntroduceTypeCount()) {
				onSelectedRadioButtonStyle((RadioButton) rgIntroduceTypeGroup.getChildAt(position));
				// The index must be set before initListInnerLoading, which looks up the page
				// layout by getCurrentPageIndex.
				setCurrentPageIndex(position);
				moveSrollBar(position);

				checkCurrentRadio(position);
				initListInnerLoading();
				// 静默加载获取分类数据
				getIntroduceListFromCache();
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 将标题栏滚动到选中的radio位置
	 * 
	 * @param currentPageIndex
	 */
	private void moveSrollBar(int currentPageIndex) {
		// Scroll target is the sum of the widths of the tabs before the selected one.
		int l = 0, i = 0;
		// Example: tab widths 120, 90 and 150 with index 2 selected give l = 210, so the selected
		// tab is scrolled to the left edge. Widths are 0 until the tabs have been laid out.
		for (; i < currentPageIndex; i++) {
			l += rbIntroduceType.get(i).getWidth();
		}
		hsvIntroduceTypeList.smoothScrollTo(l, 0);
	}

	/**
	 * 选中的将ratiobutton对应的点击状态选中
	 * 
	 * @param currentPageIndex
	 */
	private void checkCurrentRadio(int currentPageIndex) {
		// Checks only the tab at the given index and unchecks all the others.
		for (int i = 0; i < rbIntroduceType.size(); i++) {
			if (i == currentPageIndex) {
				rbIntroduceType.get(i).setChecked(true);
			} else {
				rbIntroduceType.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.ll_type_page_inner_loading == v.getId()) {
			// 点击重新获取介绍分类
			if (!ivTypeInnerLoading.isShown()) {
				// Retries only in the error state, when the spinner icon is hidden; taps during
				// loading are ignored.
				againGetIntroduceTypeList();
			}

		} else if (R.id.ll_list_page_inner_loading == v.getId()) {
			// 点击重新获取介绍列表
			if (!ivListInnerLoading.isShown()) {
				// The listener is attached by initListInnerLoading, so this panel is always the
				// current page's.
				againGetIntroduceList();
			}
		} else if(v.getId() == R.id.b_back){
			backView();
		} else if (v.getId() == R.id.rl_introduce_list_more) {
			// 点击加载更多数据去获取更多数据
			ivMoreLoading.setVisibility(View.VISIBLE);
			// Shows the footer's icon and loading text before the request; failure later shows an
			// error text through getIntroduceListErrCallback.
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			againtGetMoreIntroduceList();
		} else {
			if (v instanceof RadioButton) {
				// Returns when fields were nulled by onDestroy or the current page layout is
				// missing.
				if (rbIntroduceType == null || rgIntroduceTypeGroup == null || ivLeft == null || ivRight == null || vpIntroduceTypeList == null || llIntroduceList == null
						|| llIntroduceList.get(getCurrentPageIndex()) == null) {
					return;
				}
				int index = rbIntroduceType.indexOf(v);
				// Same arrow and padding rules as in onPageSelected, keyed by the clicked tab's
				// index.
				if (index == 0) {
					rgIntroduceTypeGroup.setPadding(0, 2, 20, 2);
					ivLeft.setVisibility(View.INVISIBLE);
					ivRight.setVisibility(View.VISIBLE);
				} else if (index == rgIntroduceTypeGroup.getChildCount() - 1) {
					rgIntroduceTypeGroup.setPadding(0, 2, 0, 2);
					ivLeft.setVisibility(View.VISIBLE);
					ivRight.setVisibility(View.INVISIBLE);
				} else {
					ivLeft.setVisibility(View.VISIBLE);
					ivRight.setVisibility(View.VISIBLE);
				}
				resetRadioButtonTextColor();
				// Setting the index before initListInnerLoading and the cache load makes both act
				// on the clicked page.
				setCurrentPageIndex(index);
				onSelectedRadioButtonStyle((RadioButton) v);
				// This fires onPageSelected only when the page changes, which then returns early
				// because isOnClick is set.
				isOnClick = index != vpIntroduceTypeList.getCurrentItem();
				vpIntroduceTypeList.setCurrentItem(index);
				initListInnerLoading();
				// Clicking the tab already shown leaves isOnClick false, changes no page and still
				// reloads that page's list from cache.
				getIntroduceListFromCache();
			}
		}
	}

	/**
	 * Description:列表每项的点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 打开点击项的介绍详情
		changeIndroiducePage(position);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Description:滑动手势事件，仅在第一页时交给父类处理
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only on the first page is the fling passed to the base class; on other pages it is
		// reported as not consumed.
		return getCurrentPageIndex() == 0 ? super.onFling(e1, e2, velocityX, velocityY) : false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当滑到底部，并且需要获取更多数据且当前没有在获取数据则去加载更多数据
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && isShowMore() && !isLoadingListError() && !isLoading()) {
			mMoreLoadingAnim.start();
			getMoreIntroduceList();
			Logger.print("zhc", "onScrollStateChanged");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 显示底部更多按钮
	 */
	private void showListFooterView() {
		if (lvIntroduceType != null && moreView != null) {
			// Skipped until the current page's list and the footer view both exist.
			MyCommonUtils.moveFooterTo(lvIntroduceType, moreView, llIntroduceList, R.id.lv_introduce_list);
		}
	}

	/**
	 * 隐藏尾部的加载更多页面
	 */
	private void dismissListFootView() {
		if (lvIntroduceType != null && moreView != null && lvIntroduceType.getFooterViewsCount() != 0) {
			// Removal happens only when the list actually has a footer.
			lvIntroduceType.removeFooterView(moreView);
		}
	}

	/**
	 * Description:显示页面内部Loading提示
	 * 
	 * 
	 */
	@Override
	public void showTypeInnerLoadingCallback() {
		if (llTypeInnerLoading != null) {
			// The pager is hidden only on the first show; later calls just reset the icon, text
			// and animation.
			if (!llTypeInnerLoading.isShown()) {
				vpIntroduceTypeList.setVisibility(View.GONE);
				llTypeInnerLoading.setVisibility(View.VISIBLE);
			}
			ivTypeInnerLoading.setVisibility(View.VISIBLE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
			if (mTypeInnerLoadingAnim.isRunning()) {
				// Stopping first makes start restart the animation from its first frame.
				mTypeInnerLoadingAnim.stop();
			}
			mTypeInnerLoadingAnim.start();
		}
	}

	/**
	 * Description:关闭页面内部Loading提示
	 * 
	 * 
	 */
	@Override
	public void dismissTypeInnerLoadingCallback() {
		if (vpIntroduceTypeList != null && llTypeInnerLoading != null) {
			vpIntroduceTypeList.setVisibility(View.VISIBLE);
			llTypeInnerLoading.setVisibility(View.GONE);
			mTypeInnerLoadingAnim.stop();
		}
	}

	/**
	 * Description:分类网络请求错误提示
	 * 
	 * 
	 */
	@Override
	public void getIntroduceTypeErrCallback() {
		// The error text shows only while the panel is visible; an error after dismiss is not
		// shown.
		if (llTypeInnerLoading != null && llTypeInnerLoading.isShown()) {
			ivTypeInnerLoading.setVisibility(View.GONE);
			tvTypeNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void showListInnerLoadingCallback() {
		if (llIntroduceList == null) {
			// Returns once onDestroy has nulled the page list.
			return;
		}
		// Re-points the list views at the current page before toggling them, so the panel shown
		// belongs to the visible category.
		initListInnerLoading();
		if (lvIntroduceType != null) {
			if (!llListInnerLoading.isShown()) {
				lvIntroduceType.setVisibility(View.GONE);
				llListInnerLoading.setVisibility(View.VISIBLE);
			}
			ivListInnerLoading.setVisibility(View.VISIBLE);
			tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_loading_text));
			if (mListInnerLoadingAnim.isRunning()) {
				mListInnerLoadingAnim.stop();
			}
			mListInnerLoadingAnim.start();
		}
	}

	/**
	 * Description: 初始化列表加载布局
	 * 
	 * 
	 */
	private void initListInnerLoading() {
		// The current index must be within the pages built by getIntroduceTypeCallback, or the
		// lookup throws.
		LinearLayout listInnerView = llIntroduceList.get(getCurrentPageIndex());
		// Reassigning the shared fields here is what lets every list callback act on the current
		// page only.
		lvIntroduceType = (ListView) listInnerView.findViewById(R.id.lv_introduce_list);
		llListInnerLoading = (LinearLayout) listInnerView.findViewById(R.id.ll_list_page_inner_loading);
		// Each page's panel gets the listener again, so onClick can retry for whichever page is
		// current.
		llListInnerLoading.setOnClickListener(this);
		ivListInnerLoading = (ImageView) llListInnerLoading.findViewById(R.id.iv_page_inner_loading);
		ivListInnerLoading.measure(0, 0);

		int height = ivListInnerLoading.getMeasuredHeight();
		tvListNoDataOrErrorText = (TextView) llListInnerLoading.findViewById(R.id.tv_page_inner_loading_text);
		tvListNoDataOrErrorText.setHeight(height);
		mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading.getBackground();
	}

	/**
	 * Description:关闭页面内部Loading提示
	 * 
	 * 
	 */
	@Override
	public void dismissListInnerLoadingCallback() {
		if (lvIntroduceType != null && llListInnerLoading != null) {
			lvIntroduceType.setVisibility(View.VISIBLE);
			llListInnerLoading.setVisibility(View.GONE);
			// Dismissal needs both the list and the panel of the current page; before
			// initListInnerLoading runs it does nothing.
			mListInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getIntroduceListErrCallback() {
			// A failure shows in the page panel when it is visible, otherwise in the footer when
			// one exists; if neither is visible the failure is not shown.
			if (llListInnerLoading != null && llListInnerLoading.isShown()) {
				ivListInnerLoading.setVisibility(View.GONE);
				tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
			} else if(lvIntroduceType != null && lvIntroduceType.getFooterViewsCount() != 0){
				mMoreLoadingAnim.stop();
				ivMoreLoading.setVisibility(View.INVISIBLE);
				tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			}
	}

	@Override
	public void noIntroduceListDataCallback() {
		if (lvIntroduceType == null) {
			return;
		}
		// The panel is shown with its icon hidden, so a tap on it passes the isShown check in
		// onClick and fetches the list again.
		lvIntroduceType.setVisibility(View.GONE);
		llListInnerLoading.setVisibility(View.VISIBLE);
		ivListInnerLoading.setVisibility(View.GONE);
		tvListNoDataOrErrorText.setText(getResources().getString(R.string.str_tv_no_introduce_data_text));
	}
	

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

	/**
	 * Description:onWindowFocusChanged()-视图获得焦点时开始Loading提示动画 <br/>
	 * 
	 * @param hasFocus
	 *            <br/>
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the category loading animation when the window regains focus while that panel
		// is shown.
		if (hasFocus && llTypeInnerLoading.isShown()) {
			if (mTypeInnerLoadingAnim.isRunning()) {
				mTypeInnerLoadingAnim.stop();
				mTypeInnerLoadingAnim.start();
			} else {
				mTypeInnerLoadingAnim.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Fields are nulled after the base class's onDestroy runs; the callbacks above check some
		// of them for null and then return without acting.
		super.onDestroy();
		vpIntroduceTypeList = null;
		hsvIntroduceTypeList = null;
		rbIntroduceType = null;
		rbIntroduceType = null;
		llIntroduceList = null;
		lvIntroduceType = null;
		gestureDetector = null;
		llTypeInnerLoading = null;
		ivTypeInnerLoading = null;
		mTypeInnerLoadingAnim = null;
		tvTypeNoDataOrErrorText = null;
		llListInnerLoading = null;
		ivListInnerLoading = null;
		mListInnerLoadingAnim = null;
		tvListNoDataOrErrorText = null;
	}
	
}
