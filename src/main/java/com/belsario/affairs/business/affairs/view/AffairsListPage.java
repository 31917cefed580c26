/*
 * Lists pending affairs page by page from a web service and opens the detail page for a tapped
 * entry. reload resets paging and shows the loading layout, and getAffairsList requests one page
 * from the current offset. The success and error callbacks either append rows and show or hide the
 * footer, or show the error. isLoading keeps getMore, onRestart and the retry tap from starting a
 * second request while one is out. A reload wanted during a request waits for that answer, drops
 * it, and then starts over.
 */
package com.belsario.affairs.business.affairs.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairsListConn;
import com.belsario.affairs.business.affairs.view.adapter.AffairsListAdapter;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明   待办事务列表：每次取一页，取满一页时列表末尾显示"更多"行，滑到或点击该行取下一页；
 * 提交意见成功后（ComData.isAffairsSuggestionSuccess）回到本页时重新从第一页取
 */
public class AffairsListPage extends AppBaseActivity implements IGetAffairsListInterface,
		OnClickListener, OnItemClickListener, OnScrollListener {

	// 每页条数
	private static final int PAGE_COUNT = 10;

	private ListView lvAffairsList = null;			// 事务列表
	private View vMore = null;						// "更多"行
	private ImageView ivMoreLoading = null;			// "更多"行的加载圈
	private TextView tvMoreText = null;				// "更多"行的文字
	private LinearLayout llPageInnerLoading = null;	// 页面内加载布局
	private ImageView ivPageInnerLoading = null;	// 页面内加载圈
	private TextView tvPageInnerLoadingText = null;	// "正在加载"、"没有数据"、"获取数据失败"

	private List<Affairs> mAffairsList = new ArrayList<Affairs>();
	private AffairsListAdapter mAdapter = null;
	// 下一页的起始位置，即已取到的条数
	private int start = 0;
	private boolean isLoading = false;
	private boolean hasMore = false;
	// 有请求未返回时需要重新取，等该请求返回后再从第一页取
	private boolean reloadPending = false;

	public AffairsListPage() {
		super();
		// Hands this page to the inherited addView as soon as it is constructed, before onCreate
		// runs.
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_list);

		findViewById(R.id.bt_affairs_list_back).setOnClickListener(this);
		lvAffairsList = (ListView) findViewById(R.id.lv_affairsList);
		lvAffairsList.setCacheColorHint(0);
		lvAffairsList.setOnItemClickListener(this);
		lvAffairsList.setOnScrollListener(this);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) findViewById(R.id.iv_page_inner_loading);
		tvPageInnerLoadingText = (TextView) findViewById(R.id.tv_page_inner_loading_text);

		vMore = getLayoutInflater().inflate(R.layout.item_affairs_list_more, null);
		ivMoreLoading = (ImageView) vMore.findViewById(R.id.iv_affairs_list_more_loading);
		tvMoreText = (TextView) vMore.findViewById(R.id.tv_affairs_list_more_text);

		mAdapter = new AffairsListAdapter(this, mAffairsList);
		// 先加再去掉"更多"行，列表换成可随时加减尾行的Adapter（旧版本设Adapter后不能再加尾行）
		lvAffairsList.addFooterView(vMore);
		lvAffairsList.setAdapter(mAdapter);
		lvAffairsList.removeFooterView(vMore);

		// 新打开的列表本身就是最新的
		ComData.getInstance().isAffairsSuggestionSuccess = false;
		reload();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 提交意见成功后回到本页，重新取列表
		if (ComData.getInstance().isAffairsSuggestionSuccess) {
			ComData.getInstance().isAffairsSuggestionSuccess = false;
			if (isLoading) {
				reloadPending = true;
			} else {
				reload();
			}
		}
	}

	/** 从第一页重新取 */
	private void reload() {
		// Clears the rows and the footer and shows the spinner with the loading text, so the
		// screen matches an empty list until the first page arrives.
		start = 0;
		hasMore = false;
		mAffairsList.clear();
		mAdapter.notifyDataSetChanged();
		lvAffairsList.removeFooterView(vMore);
		lvAffairsList.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
		ivPageInnerLoading.setVisibility(View.VISIBLE);
		tvPageInnerLoadingText.setText(R.string.str_tv_loading_text);
		getAffairsList();
	}

	/** 取下一页 */
	private void getAffairsList() {
		// Set before the request is created, so getMore, onRestart and the retry tap see that a
		// request is in flight.
		isLoading = true;
		// start is the number of rows already held; for example, after two full pages it is 20, so
		// the next request asks for PAGE_COUNT items from 20. The answer comes back through
		// getAffairsListSucces or getAffairsListErr, since this page is passed as the listener.
		new GetAffairsListConn(start, PAGE_COUNT, this, FileManager.getIp(this)
				+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	/** "更多"行：取下一页 */
	private void getMore() {
		// Does nothing while a request runs or after a short page, so repeated scroll events
		// cannot start duplicate requests.
		if (!isLoading && hasMore) {
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreText.setText(R.string.msg_loadWord);
			getAffairsList();
		}
	}

	public void getAffairsListSucces(List<Affairs> affairsList) throws Exception {
		isLoading = false;
		// lvAffairsList is set to null in onDestroy, so an answer that arrives after that is
		// dropped.
		if (lvAffairsList == null) {
			return;
		}
		// The answer belongs to the list as it was before the reload was asked for, so it is
		// discarded and the first page is fetched again.
		if (reloadPending) {
			reloadPending = false;
			reload();
			return;
		}
		mAffairsList.addAll(affairsList);
		// For example, 10 rows back sets hasMore, and the next request starts at the new size; 7
		// back clears it and removes the footer. When the total is an exact multiple of 10, one
		// more request returns an empty page, and only then does paging end.
		start = mAffairsList.size();
		// 取满一页时可能还有下一页
		hasMore = affairsList.size() == PAGE_COUNT;
		// Reached only when nothing has been loaded at all. The loading layout stays up with its
		// spinner hidden, which makes it tappable to retry.
		if (mAffairsList.isEmpty()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvPageInnerLoadingText.setText(R.string.str_tv_no_affairs_data_text);
			return;
		}
		llPageInnerLoading.setVisibility(View.GONE);
		lvAffairsList.setVisibility(View.VISIBLE);
		// The footer is added only once; when it is already there, getMore set its spinner and
		// text before the request.
		if (hasMore && lvAffairsList.getFooterViewsCount() == 0) {
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreText.setText(R.string.msg_loadWord);
			lvAffairsList.addFooterView(vMore);
		} else if (!hasMore) {
			lvAffairsList.removeFooterView(vMore);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void getAffairsListErr(String msg) {
		isLoading = false;
		if (lvAffairsList == null) {
			return;
		}
		if (reloadPending) {
			reloadPending = false;
			reload();
			return;
		}
		gotoBottomToast(this, msg);
		// With no rows, the error shows in the loading layout. Otherwise it shows on the footer,
		// whose changed text keeps onScroll from retrying on its own, while tapping the footer
		// still goes through getMore.
		if (mAffairsList.isEmpty()) {
			// 隐藏加载圈后点击可重试
			ivPageInnerLoading.setVisibility(View.GONE);
			tvPageInnerLoadingText.setText(R.string.str_tv_get_data_err_text);
		} else {
			ivMoreLoading.setVisibility(View.INVISIBLE);
			tvMoreText.setText(R.string.str_tv_get_data_err_text);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_affairs_list_back) {
			backView();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// Retries only when idle with the spinner hidden, which covers both the error text and
			// the no-data text.
			if (!isLoading && ivPageInnerLoading.getVisibility() != View.VISIBLE) {
				reload();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view == vMore) {
			getMore();
		} else if (position < mAffairsList.size()) {
			Affairs affairs = mAffairsList.get(position);
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("AffairsTitle", affairs.getTitle());
			maps.put("AffairsID", affairs.getId());
			maps.put("AffairsTableName", affairs.getTablename());
			// The detail page receives the title, id and table name under these keys.
			changeView(AffairsDetailPage.class, maps, false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到"更多"行时取下一页
		if (lvAffairsList != null && lvAffairsList.getFooterViewsCount() != 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& tvMoreText.getText().toString().equals(getString(R.string.msg_loadWord))) {
			// For example, with the first visible row at 5, 6 rows visible and 11 in total, 11 >=
			// 11 means the footer is on screen. The text check limits this to a footer showing the
			// loading word, so scrolling after an error does not retry.
			getMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Both backgrounds are cast to AnimationDrawable, so the layouts must give these
		// ImageViews frame-animation backgrounds.
		super.onWindowFocusChanged(hasFocus);
		// 窗口显示后才能播放帧动画
		if (hasFocus) {
			((AnimationDrawable) ivPageInnerLoading.getBackground()).start();
			((AnimationDrawable) ivMoreLoading.getBackground()).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through backView like the on-screen button, and returning true skips the
			// default finish.
			backView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the page as gone for answers that may still arrive from a request started earlier.
		lvAffairsList = null;
	}
}
