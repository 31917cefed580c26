/*
 * Android screen showing a paged meeting list, with a header popup that switches between two list
 * kinds. Requests go to the parent MeetingListFunc (getMeetingList, getNext, againGetMeetingList
 * and the rest), and results come back through the overridden callbacks below. These callbacks
 * swap between the list, an in-page loading panel with status text, and the "load more" footer
 * vMore. Flags kept by the parent decide which branch each callback and each touch takes: top
 * refresh, first page, more pages available and load error. Whenever vMore is removed from the
 * list, mLoadingAnim is stopped with it.
 */
package com.belsario.meeting.business.meeting.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.TypeListPopupWindow;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingListFunc;
import com.belsario.meeting.business.meeting.view.adapter.MeetingTypeAdapter;

import java.util.List;

/**
 * One instance handles clicks, list taps, touches, pull-to-refresh, load-more, popup dismissal and
 * popup row choices, and setEventHandler registers it for all of them.
 */
public class MeetingListPage extends MeetingListFunc implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, MyListView.OnRefreshListener, MyListView.OnMoreListener, PopupWindow.OnDismissListener,TypeListPopupWindow.TypeListOnItemClickListener {
	private Button bBack = null;// 进入主页
	private TextView tvMeetingfunc = null;// 我的会议/所有会议标题
	private RelativeLayout llMeetingfunc = null;// 我的会议/所有会议布局
	private ImageView ivShow = null;// 下拉按钮
	private MyListView lvMettingList = null;// MyListView
	private TypeListPopupWindow pwMeetingFunc = null;// PopupWindow
	private View vMore = null;// 更多布局
	private AnimationDrawable mLoadingAnim = null;// 加载圈动画
	private LinearLayout llPageInnerLoading = null;// 局布正在加载布局
	private ImageView ivPageInnerLoading = null;// 局布正在加载布局下的加载圈
	private AnimationDrawable mInnerLoadingAnim = null;// 加载圈的动画
	private TextView tvNoDataOrErrText = null;// "没有数据", "正在加载", "获取数据失败"布局
	private RelativeLayout rlMeetinglistTop = null;
	private TextView tvMoreLoadingText = null;// "加载更多"文本
	private ImageView ivMoreLoading = null;// "加载更多"图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_meeting_list);
		Logger.print("onCreate()", "onCreate()");
		init();
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		rlMeetinglistTop = (RelativeLayout) findViewById(R.id.rl_meetinglist_top);

		bBack = (Button) findViewById(R.id.bt_metting_list_back);
		// The ids are replaced with 0 and 1 so that onClick can match this button and the header
		// layout by those numbers rather than by their resource ids.
		bBack.setId(0);
		tvMeetingfunc = (TextView) findViewById(R.id.tv_meetingfunc);
		tvMeetingfunc.setText(getResources().getString(
				R.string.str_tv_meeting_mymeeting));
		llMeetingfunc = (RelativeLayout) findViewById(R.id.ll_meetingfunc);
		llMeetingfunc.setId(1);
		ivShow = (ImageView) findViewById(R.id.iv_show);
		ivShow.setBackgroundResource(R.drawable.ico_drop_down);

		lvMettingList = (MyListView) findViewById(R.id.lv_mettingList);
		lvMettingList.setCacheColorHint(0);
		lvMettingList.setDividerHeight(0);
         
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) passes an unspecified measure spec, which gives the spinner's natural
		// height before layout. The status text is then given that height so both fill the same
		// space.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();

		// The footer must be built before setEventHandler, which sets a click listener on vMore.
		initFooterView();

		// 创建会议类型弹层
		pwMeetingFunc = new TypeListPopupWindow(
				rlMeetinglistTop, this, this);
		// The popup is created before getMeetingType, because meetingTypeCallback fills
		// pwMeetingFunc with the loaded types.
		setEventHandler();

		// 初始化数据
		getMeetingType();
		// The first load asks for list type 1 at popup position 0, which matches case 0 of
		// onTypeListOnItemClick and the title set above.
		getMeetingList(1);
		setCurMeetingListPos(0);
	}

	/**
	 * 添加事件响应
	 */
	private void setEventHandler() {
		rlMeetinglistTop.setOnClickListener(this);
		bBack.setOnClickListener(this);
		llMeetingfunc.setOnClickListener(this);
		lvMettingList.setOnItemClickListener(this);
		lvMettingList.setOnMoreListener(this);
		lvMettingList.setOnRefreshListener(this);
		lvMettingList.setOnTouchListener(this);
		llPageInnerLoading.setOnClickListener(this);
		vMore.setOnClickListener(this);
	}

	/**
	 * 初始化加载更多布局
	 * 
	 * @return 加载更多布局
	 */
	private View initFooterView() {
		vMore = getLayoutInflater().inflate(R.layout.item_meeting_list_more,
				null);
		vMore.setBackgroundDrawable(null);

		ivMoreLoading = (ImageView) vMore
				.findViewById(R.id.iv_meeting_list_more_loading);
		mLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();

		tvMoreLoadingText = (TextView) vMore
				.findViewById(R.id.tv_meeting_list_more_text);
		return vMore;
	}

	@Override
	public void onTypeListOnItemClick(int pos) {
		pwMeetingFunc.setAdapterSelect(pos);
		// Popup position 0 maps to list type 1 and position 1 to type 2. The old rows are cleared
		// before each request so the two kinds never mix. Any other position only updates the
		// selection and closes the popup.
		switch (pos) {
		case 0:
			setCurMeetingListPos(pos);
			setCurMeetingListType(1);
			tvMeetingfunc.setText(getResources().getString(
					R.string.str_tv_meeting_mymeeting));
			cleanCurrentMeetingListData();
			getMeetingList(1);
			break;
		case 1:
			setCurMeetingListType(2);
			tvMeetingfunc.setText(getResources().getString(
					R.string.str_tv_meeting_allmeeting));
			setCurMeetingListPos(pos);
			cleanCurrentMeetingListData();
			getMeetingList(2);
			break;
		default:
			break;
		}
		disMeetingFuncPop();
	}

	@Override
	public void onTypeListShow() {
		ivShow.setBackgroundResource(R.drawable.ico_drop_up);
	}

	@Override
	public void onTypeListDismiss() {
		ivShow.setBackgroundResource(R.drawable.ico_drop_down);
	}

	@Override
	public void onClick(View v) {
		// Ids 0 and 1 are the ones assigned in init to the back button and the header layout.
		if (v.getId() == 0) {
			backView();
		} else if (v.getId() == 1) {
			showPop();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// A tap on the panel retries only when its spinner is hidden, which is the no-data or
			// error state. While the panel is loading, taps are ignored.
			if (!ivPageInnerLoading.isShown()) {
				againGetMeetingList();
			}
		} else if (v.getId() == R.id.rl_meeting_list_more) {
			// Tapping the footer after an error restores the spinner and the loading text, then
			// retries the next page.
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));

			againGetMoreMeetingList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The drop-down arrow is reset before leaving, and the key is still passed to the
			// superclass.
			ivShow.setBackgroundResource(R.drawable.ico_drop_down);
			ivShow.setVisibility(View.VISIBLE);
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// Taps are handled only when the list's adapter is not the meeting-type adapter. A tap on
		// the footer itself does nothing.
		if (!(parent.getAdapter() instanceof MeetingTypeAdapter)) {
			Logger.print("onItemClick()",
					"parent.getAdapter() instanceof MeetingListAdapter");
			if (view.equals(vMore)) {
				Logger.print("onItemClick()", "view == v_more");
			} else {
				// The list reports positions one higher than the data index, so a tap at position
				// 1 opens meeting 0.
				changeToMeetingDetail(pos - 1);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/*********************************************************************
	 * 以下方法是PopupWindow的对应的业务逻辑*
	 **********************************************************************/
	/**
	 * 点击更多按钮显示弹层
	 */
	public void showPop() {
		pwMeetingFunc.showPop(rlMeetinglistTop);
	}

	/**
	 * 关闭PopupWindow
	 */
	private void disMeetingFuncPop() {
		pwMeetingFunc.dismissPop();
	}

	/*********************************************************************
	 * 以下方法是回调方法 *
	 **********************************************************************/
	/**
	 * 会议列表回调
	 */
	@Override
	public void meetingListCallback() {
		// lvMettingList is null after onDestroy, so a late callback does nothing.
		if (lvMettingList != null) {
			// Once a page arrives, the footer and its spinner are removed. onTouch adds the footer
			// again if more pages exist.
			if (lvMettingList.getFooterViewsCount() != 0) {
				mLoadingAnim.stop();
				lvMettingList.removeFooterView(vMore);
			}
			// The first page installs a new adapter. Later pages only notify the existing one,
			// which keeps the scroll position.
			if (isFirstPage()) {
				lvMettingList.setAdapter(getMeetingListAdapter());
			} else {
				notifyNoticeListChanged();
			}
			lvMettingList.onRefreshComplete();
		}
	}

	/**
	 * 会议类型回调
	 */
	@Override
	public void meetingTypeCallback(List<String> meetingTypeList) {
		pwMeetingFunc.createPop(meetingTypeList);
		// Row 0 is selected to match the list type loaded first in init.
		pwMeetingFunc.setAdapterSelect(0);
	}

	/**
	 * 刷新会议列表回调
	 */
	@Override
	public void meetingReflashCallback() {

	}

	/**
	 * 刷新会议列表错误回调
	 */
	@Override
	public void meetingReflashErrCallback() {
		Logger.print("myError", "meetingReflashErr_callback()");
		// There are three cases. If the in-page panel is showing, its spinner is hidden and error
		// text is shown, and a panel tap then retries. If a pull refresh failed, it is ended, its
		// flag is cleared and the cached start page is restored. Otherwise, if the footer is
		// attached, it switches to error text and a footer tap retries.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		} else if (lvMettingList != null) {

			if (isTopRefresh()) {
				lvMettingList.onRefreshComplete();
				setIsTopRefresh(false);
				setCacheStartPageForCurrentStartPage();
				mLoadingAnim.stop();
				ivMoreLoading.setVisibility(View.INVISIBLE);
				tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			} else {
				if(lvMettingList.getFooterViewsCount()!=0){
				    mLoadingAnim.stop();
				    ivMoreLoading.setVisibility(View.INVISIBLE);
				    tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
				}
			}
		}
	}

	/*********************************************************************
	 * 以下方法为lvMettingList的响应 *
	 **********************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger down the footer is managed. With no refresh running and no footer, the footer
		// is added only if more pages exist. With a footer already attached, its spinner starts.
		// During a top refresh the footer is removed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.print("zhc", "event.getX()=" + event.getX());
			Logger.print("zhc", "event.getY()=" + event.getY());
			if (!isTopRefresh()) {
				if (lvMettingList.getFooterViewsCount() == 0) {
					if (isShowMore()) {
						lvMettingList.addFooterView(vMore);
					}
				} else {
					mLoadingAnim.start();
				}
			} else {
				if (lvMettingList.getFooterViewsCount() != 0) {
					mLoadingAnim.stop();
					lvMettingList.removeFooterView(vMore);
				}
			}
		}
		if (lvMettingList != null) {
			// The event is forwarded to the list and its result returned. When that result is
			// true, Android skips the list's own onTouchEvent, so the event is not handled twice.
			return lvMettingList.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// This guard ignores a pull while a top refresh is already running.
		if (!isTopRefresh()) {
			// The footer text is reset in case it still shows an earlier error.
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			if (lvMettingList.getFooterViewsCount() != 0) {
				mLoadingAnim.stop();
				lvMettingList.removeFooterView(vMore);
			}
			setIsTopRefresh(true);

			// The page is reset before the request so the refresh fetches the first page of the
			// current list type.
			reSetCurrentPage();
			getMeetingList(getCurMeetingListType());
			Logger.print("zhc", "onRefresh()~~~~~~~~~");
		}

	}

	@Override
	public void onMoreRefresh() {
		// The next page is requested only when more pages exist and no earlier load has failed.
		// The spinner starts only if it is not already running.
		if (isShowMore() && !isLoadError()) {
			if (!mLoadingAnim.isRunning()) {
				mLoadingAnim.start();
			}
			getNext();
			Logger.print("zhc", "onMoreRefresh()=加载更多~~~~~");
		}

	}

	/*********************************************************************
	 * 以下方法为lvMettingList数据不同处理回调 *
	 **********************************************************************/
	/**
	 * 没有数据
	 */
	@Override
	public void noDataCallback() {
		// The list and spinner are hidden, leaving only the text. Because the spinner is hidden, a
		// tap on the panel will retry.
		lvMettingList.setVisibility(View.GONE);
		ivPageInnerLoading.setVisibility(View.GONE);
		tvNoDataOrErrText.setText(getResources().getString(
				R.string.str_tv_no_meetinglist_data_text));
	}

	/**
	 * 页面内正在加载
	 */
	@Override
	public void showPageInnerLoadingCallback() {
		// The null checks skip the work once onDestroy has cleared the fields.
		if (llPageInnerLoading != null && lvMettingList != null) {
			lvMettingList.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			mInnerLoadingAnim.start();
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}

	/**
	 * 隐藏页面内正在加载布局回调
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {
		if (lvMettingList != null && llPageInnerLoading != null) {
			lvMettingList.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && llPageInnerLoading.isShown()) {
			Logger.print("zhc",
					"ll_pageInnerLoading.isShown()="
							+ llPageInnerLoading.isShown());
			// Stopping and then starting restarts the animation from its first frame whenever the
			// window regains focus with the panel visible.
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	/**
	 * When scrolling stops with the last row visible, the footer spinner starts and the next page
	 * is requested.
	 */
	class OnScoller implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					mLoadingAnim.start();
				    getNext();
				}
			}
		}
	}

	@Override
	public void onDismiss() {
		// Resets the arrow when a popup closes, the same reset that onTypeListDismiss performs.
		ivShow.setBackgroundResource(R.drawable.ico_drop_down);
	}

	@Override
	protected void onDestroy() {
		// Views are released after the superclass teardown. Callbacks that check lvMettingList or
		// llPageInnerLoading for null then do nothing.
		super.onDestroy();
		bBack = null;// 进入主页
		tvMeetingfunc = null;// 我的会议/所有会议标题
		llMeetingfunc = null;// 我的会议/所有会议布局
		ivShow = null;// 下拉按钮
		lvMettingList = null;// MyListView
		pwMeetingFunc = null;// PopupWindow
		vMore = null;// 更多布局
		mLoadingAnim = null;// 加载圈动画
		llPageInnerLoading = null;// 局布正在加载布局
		ivPageInnerLoading = null;// 局布正在加载布局下的加载圈
		mInnerLoadingAnim = null;// 加载圈的动画
		tvNoDataOrErrText = null;// "没有数据", "正在加载",
									// "获取数据失败"布局
		rlMeetinglistTop = null;
		tvMoreLoadingText = null;// "加载更多"文本
		ivMoreLoading = null;// "加载更多"图标
	}
}
