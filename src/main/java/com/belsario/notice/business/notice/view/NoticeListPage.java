/*
 * Shows notices grouped by type: a horizontal bar of radio buttons, one per type, sits above a
 * ViewPager whose pages each hold a ListView. Loading is run through inherited methods, and the
 * overridden callback methods build the tabs and pages, fill the current page's list, and switch
 * between list, loading, error and no-data views. Tapping a tab, swiping the pager and flinging
 * all end the same way: they set the current type and page index, then call getCacheNoticeList.
 * Shared state includes isScrolled, which blocks flings while a list scrolls, and a single
 * moreView footer used by every page.
 */
package com.belsario.notice.business.notice.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.MyCommonUtils;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.controller.NoticeListFun;
import com.belsario.notice.business.notice.view.adapter.NoticeTypePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文列表界面
 */
public class NoticeListPage extends NoticeListFun implements
		View.OnClickListener,
		ViewPager.OnPageChangeListener,
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		View.OnTouchListener {

	private ImageButton btnBack = null;
	private TextView tvTitleTextView = null;
	private HorizontalScrollView hsvNoticeTypeList = null;
	private RelativeLayout rlNoticeTypeBar = null;
	private ViewPager vpNoticePageList = null;
	private RadioGroup rgNoticeTypeGroup;
	/**
	 * Appended in step with the radio group's children, so a button's index here equals its child
	 * index in rgNoticeTypeGroup; that index is also used as the page index into llNoticePageList.
	 */
	private List<RadioButton> rbNoticeTypeList = null;
	/**
	 * One inflated layout per page; each holds a ListView with id lv_newslist, which is looked up
	 * on demand rather than stored.
	 */
	private List<LinearLayout> llNoticePageList = null;
	/**
	 * The list of the current page; it is only assigned in getNoticeListSuccessCallBack, so
	 * methods that use it without a check depend on that callback having run.
	 */
	private ListView lvNoticeList = null;
	/**
	 * One "load more" footer instance shared by all pages; it is inflated with no parent, so it
	 * stays detached until it is attached to a list.
	 */
	private View moreView = null;
	private AnimationDrawable mMoreLoadingAnim = null; // 加载更多动画
	private LinearLayout llPageInnerLoading = null; //页面加载出错或无数据背景布局
	private ImageView ivPageInnerLoading = null; // 页面加载过程动画
	private AnimationDrawable mInnerLoadingAnim = null; // 页面过程加载动画
	private TextView tvNoDataOrErrText = null;  //显示文本字样 加载中，加载失败或无数据显示的文本
	private ImageView ivLeft = null;
	private ImageView ivRight = null;
	private ImageView ivMoreLoad = null;
	private TextView tvMoreLoadText = null;
	private GestureDetector mGestureDetector;
	/**
	 * True while a list is being scrolled; onFling ignores page-switching swipes while it is set.
	 */
	private boolean isScrolled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_notice_list);
		init();
		setEventHandle();
		getCacheNoticeList();
	}

	/**
	 * 将控件和变量初始化
	 */
	private void init() {
		// The activity is passed as the gesture listener, so its onFling override receives the
		// flings; dispatchTouchEvent feeds every touch to this detector.
		mGestureDetector = new GestureDetector(this, this);
		btnBack = (ImageButton) findViewById(R.id.btn_common_back);
		tvTitleTextView = (TextView) findViewById(R.id.tv_common_back_title);
		tvTitleTextView.setText(getResources()
				.getString(R.string.str_tv_notice_list_title));

		// 公文种类Button
		hsvNoticeTypeList = (HorizontalScrollView) findViewById(R.id.hsv_noticeTypeList);
		rlNoticeTypeBar = (RelativeLayout) findViewById(R.id.fl_notice_type_bar);

		// 公文列表容器
		llNoticePageList = new ArrayList<LinearLayout>();

		// The radio group and the two lists are created before initTypeButtonTabBar runs, since
		// addTypeButtonCallBack and addNoticeListPageCallBack append to them.
		rgNoticeTypeGroup = (RadioGroup) findViewById(R.id.rg_notice_type);
		rgNoticeTypeGroup.setPadding(10, 0, 10, 0);
		
		// 公文种类Radiobutton
		rbNoticeTypeList = new ArrayList<RadioButton>();
		vpNoticePageList = (ViewPager) findViewById(R.id.vp_notice_page_list);
		ivLeft = (ImageView) findViewById(R.id.iv_notice_type_left_indicate);
		ivRight = (ImageView) findViewById(R.id.iv_notice_type_right_indicate);

		moreView = getLayoutInflater().inflate(R.layout.notice_item_more, null);
		ivMoreLoad = (ImageView) moreView.findViewById(R.id.LoadingBar);
		// The footer image's background must be an AnimationDrawable in the layout, or this cast
		// fails.
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoad.getBackground();
		tvMoreLoadText = (TextView) moreView.findViewById(R.id.tv_more);

		initInnerLoading(); // 初始化页面过程加载
		initTypeButtonTabBar(); // 初始化Button选项卡

	}

	/**
	 * 初始化页面内部加载动画 无数据与数据加载动画
	 */
	private void initInnerLoading() {
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Passing 0 for both specs measures the image unconstrained, which gives its natural
		// height before any layout pass; the text view is then given that same height.
		ivPageInnerLoading.measure(0,0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// 获取默认背景,默认背景设置为动画
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
	}

	/**
	 * 设置事件处理
	 */
	private void setEventHandle() {
		btnBack.setOnClickListener(this);
		moreView.setOnClickListener(this);
		llPageInnerLoading.setOnClickListener(this);
	}

	@Override
	public void addTypeButtonCallBack(int typeId, String typeName) {
		RadioButton unusedTypeBtn = (RadioButton) LayoutInflater.from(
				NoticeListPage.this).inflate(R.layout.notice_item_class, null);
		RadioButton itemTypeBtn = null;
		// The LT26i model gets its own layout and 50 px side padding; all other devices use 20 px.
		if("LT26i".equals(android.os.Build.MODEL)){
			itemTypeBtn = (RadioButton) LayoutInflater.from(
					NoticeListPage.this).inflate(
					R.layout.notice_item_class_sony, null);
			itemTypeBtn.setPadding(50, 2, 50, 2);
		}else{
			itemTypeBtn = (RadioButton) LayoutInflater.from(
					NoticeListPage.this).inflate(R.layout.notice_item_class,
					null);
			itemTypeBtn.setPadding(20, 2, 20, 2);
		}
		itemTypeBtn.setText(typeName);
		// The type id stored as the tag is read back with an Integer cast in onClick,
		// onPageSelected and setDefaultSelectTypeButtonCallBack.
		itemTypeBtn.setTag(Integer.valueOf(typeId));
		itemTypeBtn.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
		itemTypeBtn.setBackgroundDrawable(null);
		itemTypeBtn.setOnClickListener(this);
		rgNoticeTypeGroup.addView(itemTypeBtn);
		rbNoticeTypeList.add(itemTypeBtn);
	}

	@Override
	public void addNoticeListPageCallBack() {
		LinearLayout addNewsList = (LinearLayout) LayoutInflater.from(
				NoticeListPage.this).inflate(R.layout.notice_adapter_view, null);
		llNoticePageList.add(addNewsList);
	}

	@Override
	public void showTypeButtonTabBarCallBack() {
		rlNoticeTypeBar.setVisibility(View.VISIBLE);
		NoticeTypePageAdapter introduceTypeListAdapter = new NoticeTypePageAdapter(
				llNoticePageList);
		// A new adapter is built from whatever pages exist at this point, so pages must already
		// have been added through addNoticeListPageCallBack.
		vpNoticePageList.setAdapter(introduceTypeListAdapter);
		vpNoticePageList.setOnPageChangeListener(this);
	}

	@Override
	public void hideTypeButtonTabBarCallBack() {
		rlNoticeTypeBar.setVisibility(View.GONE);
		NoticeTypePageAdapter introduceTypeListAdapter = new NoticeTypePageAdapter(
				llNoticePageList);
		// Unlike showTypeButtonTabBarCallBack, this registers no page-change listener, so swiping
		// pages here does not run onPageSelected through this path.
		vpNoticePageList.setAdapter(introduceTypeListAdapter);
	}

	@Override
	public void setDefaultSelectTypeButtonCallBack() {
		// Requires at least one type button to have been added; otherwise getChildAt returns null
		// and the next line fails.
		RadioButton defaultTypeBtn = (RadioButton) rgNoticeTypeGroup
				.getChildAt(0);
		defaultTypeBtn.setChecked(true);
		this.onSelectedRadioButtonStyle(defaultTypeBtn);
		setCurrentNoticeType((Integer) defaultTypeBtn.getTag());
		setCurrentPageIndex(0);
		ivLeft.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_common_back) { // 返回按钮
			back();
		} else if (v.getId() == R.id.ll_page_inner_loading) { // 无数据或加载失败界面点击重新加载
			// The spinner image is hidden only in the error and no-data states, so a tap retries
			// only then and is ignored while loading.
			if(!ivPageInnerLoading.isShown()){
				againGetNoticeList();
			}
		} else if (v.getId() == R.id.rl_notice_item_more) { // 加载更多
			ivMoreLoad.setVisibility(View.VISIBLE);
			tvMoreLoadText.setText(getResources().getString(R.string.msg_loadWord));
			onClickMoreViewGetNoticeList();
		} else if (v instanceof RadioButton) { // 公文种类选项卡切换
			isScrolled = false;
			// Arrow rule: the first tab hides the left arrow and the last hides the right. For
			// example, with 4 tabs, index 3 (childCount - 1) shows only the left arrow.
			if(rbNoticeTypeList != null
					&& rgNoticeTypeGroup != null
					&& ivLeft != null
					&& ivRight != null
					&& vpNoticePageList != null
					&& llNoticePageList != null
					&& llNoticePageList.get(getCurrentPageIndex()) != null){
				if(rbNoticeTypeList.indexOf(v) == 0){
					rgNoticeTypeGroup.setPadding(0, 2, 20, 2);
					ivLeft.setVisibility(View.INVISIBLE);
					ivRight.setVisibility(View.VISIBLE);
				}else if(rbNoticeTypeList.indexOf(v) == rgNoticeTypeGroup.getChildCount() - 1){
					rgNoticeTypeGroup.setPadding(0, 2, 0, 2);
					ivLeft.setVisibility(View.VISIBLE);
					ivRight.setVisibility(View.INVISIBLE);
				}else{
					ivLeft.setVisibility(View.VISIBLE);
					ivRight.setVisibility(View.VISIBLE);
				}
			}
			// The pager is not moved here; getNoticeListSuccessCallBack later calls setCurrentItem
			// with the new page index.
			int typeId = (Integer) v.getTag();
			setCurrentNoticeType(typeId);
			resetTypeButtonTextColor();
			int position = rbNoticeTypeList.indexOf(v);
			setCurrentPageIndex(position);
			onSelectedRadioButtonStyle((RadioButton) v);
			ListView lvCurrentList = (ListView) llNoticePageList
					.get(getCurrentPageIndex()).findViewById(R.id.lv_newslist);
			// A page whose list has no adapter has never been loaded, so paging is reset before
			// the cached list is fetched.
			if (lvCurrentList.getAdapter() == null) {
				resetStartPage();
			}
			getCacheNoticeList();
		}
	}

	@Override
	public void onPageSelected(int position) {
		isScrolled = false;
		if(position == 0){
			rgNoticeTypeGroup.setPadding(0, 2, 20, 2);
			ivLeft.setVisibility(View.INVISIBLE);
			ivRight.setVisibility(View.VISIBLE);
		}else if(position == rgNoticeTypeGroup.getChildCount() - 1){
			rgNoticeTypeGroup.setPadding(0, 2, 0, 2);
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.INVISIBLE);
		}else{
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
		}
		resetTypeButtonTextColor();
		// Pages beyond the number of tabs only update the arrows; type, index and list are left
		// unchanged.
		if (position < rbNoticeTypeList.size()) {
			RadioButton newsTypeButton = (RadioButton) rgNoticeTypeGroup
					.getChildAt(position);
			onSelectedRadioButtonStyle(newsTypeButton);
			setCurrentNoticeType((Integer) newsTypeButton.getTag());
			setCurrentPageIndex(position);
			moveSrollBar(position);
			checkCurrentRadio(position);
			ListView lvCurrentList = (ListView) llNoticePageList.get(position)
					.findViewById(R.id.lv_newslist);
			if (lvCurrentList.getAdapter() == null) {
				resetStartPage();
			}
			getCacheNoticeList();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*
	 * 实现手势监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports that it handled an event, for example a fling that returns
		// true, the event is consumed and never reaches the child views.
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 当用户快速滑动且不处于滚动状态是
		if (!isScrolled) {
			int position = getCurrentPageIndex();
			// Despite the names, both values are horizontal positions; moving from x=400 to x=100
			// counts as a left swipe and advances one page.
			float lastY = e2.getX();
			float startY = e1.getX();
			if (lastY < startY) { // 表示左滑
				// Past the last page, ViewPager clamps the index itself.
				vpNoticePageList.setCurrentItem(position + 1);
				return true;
			} else {
				if (position >= 0 && position < vpNoticePageList.getChildCount()) {
					if (position == 0) {
						// On the first page there is no previous page; a rightward drag longer
						// than 150 px is still consumed, and a shorter one is passed on.
						return (e2.getX() - e1.getX()) > 150 ? true : false;
					} else {
						vpNoticePageList.setCurrentItem(position - 1);
						return true;
					}
				}
				return false;
			}
		}else {
			return false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isScrolled = false;
			// Fires only when scrolling stops with the final row visible; getCount is compared as
			// count - 1 to the last visible index.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (!isLoadError()) {
					ivMoreLoad.setVisibility(View.VISIBLE);
					tvMoreLoadText.setText(getResources().getString(
							R.string.msg_loadWord));
					if (isShowMore()) {
						// AnimationDrawable.start does nothing while the animation runs, so it is
						// stopped first to restart it from the first frame.
						if (mMoreLoadingAnim.isRunning()) {
							mMoreLoadingAnim.stop();
						}
						// 启动更多加载动画
						mMoreLoadingAnim.start();
						if (isPullUp()) {
							getMoreNoticeList();
						}
					}
				}

			}
		} else {
			isScrolled = true; // 列表正在滚动
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This runs on every scroll callback; the footer-count check keeps the footer from being
		// attached more than once.
		if (isShowMore() && ((ListView) view).getFooterViewsCount() == 0) {
			MyCommonUtils.moveFooterTo((ListView) view, moreView, llNoticePageList, R.id.lv_newslist); // 设置列表底部视图
							// 显示出来。不然不加加载更多方法，就不会出现加载更多的layout了
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		changeToNoticeDetailPage(position);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN attaches the footer, and that event is then consumed; every other event
		// is passed through.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isShowMore()
				&& lvNoticeList.getFooterViewsCount() == 0) {
			MyCommonUtils.moveFooterTo(lvNoticeList, moreView, llNoticePageList, R.id.lv_newslist);
			return true;
		}
		return false;
	}

	@Override
	public void getNoticeListSuccessCallBack() {
		if(vpNoticePageList == null
				|| llNoticePageList == null
				|| llNoticePageList.get(getCurrentPageIndex()) == null){
			return;
		}
		lvNoticeList = (ListView) llNoticePageList.get(getCurrentPageIndex())
				.findViewById(R.id.lv_newslist);
		// No animation is used, so the pager jumps straight to the page whose list was just
		// loaded, including after a tab tap.
		vpNoticePageList.setCurrentItem(getCurrentPageIndex(), false);
		lvNoticeList.setDividerHeight(0);
		// A cache color hint of 0 makes the list's scrolling cache transparent, so the list does
		// not paint a solid background while it scrolls.
		lvNoticeList.setCacheColorHint(0);
		lvNoticeList.setOnScrollListener(this);
		lvNoticeList.setAdapter(getNoticeListAdapter());
		lvNoticeList.setOnItemClickListener(this);
		if (lvNoticeList.getFooterViewsCount() != 0) {
			// 关闭加载更多动画
			mMoreLoadingAnim.stop();
			// For type 2 the footer is removed after every successful load, so that type shows no
			// load-more row.
			if (getCurrentNoticeType() == 2) {
				lvNoticeList.removeFooterView(moreView);
			}
		}
	}

	@Override
	public void getNoticeListErrCallBack() {
		this.isScrolled = false;
		// With the spinner hidden and the error text showing, the inner layout becomes tappable
		// for a retry in onClick; otherwise the error is shown in the footer.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}else if(lvNoticeList != null) {
			ivMoreLoad.setVisibility(View.INVISIBLE);
			tvMoreLoadText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}
	
	private void removeNoticeListFooterView(){
		// Expects lvNoticeList to be set; it is only assigned in getNoticeListSuccessCallBack.
		if (lvNoticeList.getFooterViewsCount() != 0) {
			// 关闭加载更多动画
			mMoreLoadingAnim.stop();
			lvNoticeList.removeFooterView(moreView);
		}
	}

	@Override
	public void noNoticeListDataCallback() {
		// The visibility of the inner loading layout is left as it is; only its image and text
		// change.
		vpNoticePageList.setVisibility(View.GONE);
		ivPageInnerLoading.setVisibility(View.GONE);
		tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_no_notice_data_text));
	}

	@Override
	public void showPageInnerLoadingCallback() {
		this.isScrolled = false;
		// isShown checks the whole view hierarchy, so the loading state is entered only when the
		// layout is not already on screen, and a second call does nothing.
		if (llPageInnerLoading != null && !llPageInnerLoading.isShown()) {
			vpNoticePageList.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE); // 页面加载进行布局显示
			ivPageInnerLoading.setVisibility(View.VISIBLE); //页面加载进入过程动画
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		// These null checks, like those in the success and error callbacks, cover callbacks that
		// arrive after onDestroy has cleared the fields.
		if(vpNoticePageList != null
				&& llPageInnerLoading != null){
			vpNoticePageList.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void dismissMoreLoadingCallback() {
		removeNoticeListFooterView();
		
	}

	/**
	 * 重置标题阴影，恢复未选中字体颜色和背景
	 */
	private void resetTypeButtonTextColor() {
		if (rgNoticeTypeGroup.getChildCount() != 0) {
			RadioButton newsTypeButton;
			for (int i = 0; i < rgNoticeTypeGroup.getChildCount(); i++) {
				newsTypeButton = (RadioButton) rgNoticeTypeGroup
						.getChildAt(i);
				newsTypeButton.setTextColor(getResources().getColor(R.color.color_Radiobuttontext));
				newsTypeButton.setBackgroundDrawable(null);
				// Every button ends with 20 px side padding, including buttons that
				// addTypeButtonCallBack created with 50 px padding.
				newsTypeButton.setPadding(20, 2, 20, 2);
			}
		}

	}

	/**
	 * 设置选中的公文种类Button样式
	 * 
	 * @param radioButton
	 */
	private void onSelectedRadioButtonStyle(RadioButton radioButton) {
		radioButton.setTextColor(Color.WHITE);
		radioButton.setBackgroundResource(R.drawable.tab_sel);
		// Padding is set after the background, because setting a background resource can replace
		// padding with the drawable's own padding.
		radioButton.setPadding(20, 2, 20, 2);

	}

	/**
	 * 滚动标题栏
	 * 
	 * @param position
	 */
	private void moveSrollBar(int position) {
		int width = 0;
		// Sums the widths of the tabs before the selected one. For example, widths 120, 90 and 100
		// with position 2 scroll to x=210. Widths are 0 until the tabs have been laid out.
		for (int i = 0; i < position; i++) {
			width += rbNoticeTypeList.get(i).getWidth();
		}
		hsvNoticeTypeList.smoothScrollTo(width, 0);
	}

	/**
	 * 检查当前公文种类Button是否被选中
	 * 
	 * @param position
	 */
	private void checkCurrentRadio(int position) {
		// Sets the checked state of every button explicitly, so exactly the button at position
		// ends up checked.
		for (int i = 0; i < rbNoticeTypeList.size(); i++) {
			if (i == position) {
				rbNoticeTypeList.get(i).setChecked(true);
			} else {
				rbNoticeTypeList.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// A frame animation cannot play before the window is attached, so it is started when
			// the window gains focus; if it is already running, it is restarted.
			if(llPageInnerLoading.isShown()){
				if(mInnerLoadingAnim.isRunning()){
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				}else{
					mInnerLoadingAnim.start();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are released after super.onDestroy, and the null-guarded callbacks return
		// early if they run afterwards.
		btnBack = null;
		tvTitleTextView = null;
		hsvNoticeTypeList = null;
		rlNoticeTypeBar = null;
		vpNoticePageList = null;
		rgNoticeTypeGroup = null;
		rbNoticeTypeList = null;
		llNoticePageList = null;
		lvNoticeList = null;
		moreView = null;
		mMoreLoadingAnim = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
		ivLeft = null;
		ivRight = null;
	}

}
