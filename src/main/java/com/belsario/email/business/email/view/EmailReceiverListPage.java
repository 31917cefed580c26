/*
 * Activity that lets the user pick email recipients from a tree of organisation and contact Node
 * objects, or from a contact search, and return them to EmailEditPage. On start it builds a
 * ReceiverAdapter from CacheNode's cached nodes, or asks the inherited getFilstDepInfo to fetch
 * the first level. The superclass then reports back through the *_callback methods. Row taps load
 * children, toggle a contact's check state, expand a top-level row in place, or drill into a
 * subtree. The back and cancel buttons and the hardware back key climb out through the parent node
 * kept by the superclass.
 */
package com.belsario.email.business.email.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailReceiverFun;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IReceiverListInterface;
import com.belsario.email.business.email.view.adapter.ReceiverAdapter;
import com.belsario.email.business.email.view.adapter.SearchContactAdapter;
import com.belsario.email.common.cachedata.CacheNode;

import java.util.ArrayList;
import java.util.List;

public class EmailReceiverListPage extends EmailReceiverFun implements
		AdapterView.OnItemClickListener, View.OnClickListener, IReceiverListInterface {
	private Button btn_back;
	private Button btn_cancel;
	private Button btn_add;
	private ImageButton ib_search_contact;
	private ListView treeListView;
	private EditText et_search;
	/**
	 * Adapter for the top-level tree; it is put back on the list whenever the user returns to the
	 * top or leaves search.
	 */
	private ReceiverAdapter rootAdapter;
	/**
	 * Adapter for the subtree being shown. onItemClick re-reads it from the clicked list and sets
	 * it to null once the drill-in adapter is installed.
	 */
	private ReceiverAdapter defAdapter;
	private SearchContactAdapter mSearchContactAdapter;

	/**
	 * List position of the last clicked row; depAndUserList_callback expands this row once the
	 * node's children have arrived.
	 */
	private int pos;
	private View searchView;
	/**
	 * Starts true and is set false only when the tree is built from cache. The first
	 * depAndUserList_callback at root then installs its adapter on the list once and flips the
	 * flag back.
	 */
	private boolean isFirst = true;
	// 数据加载loading
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	private LinearLayout ll_receiver_list = null;
	private RelativeLayout rl_backtop = null;

	/**
	 * functioin:页面被创建动作
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 得到activity的窗口对象
		Window window = getWindow();
		// 设置消除标题栏方法
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// 装载Layout文件。
		setContentView(R.layout.page_email_receiverlist);
		// 初始化
		init();
	}

	/**
	 * functioin:初始化操作
	 */
	private void init() {
		rl_backtop = (RelativeLayout) findViewById(R.id.rl_backtop);
		rl_backtop.setOnClickListener(this);
		ll_receiver_list = (LinearLayout) findViewById(R.id.ll_email_receiverlist);
		searchView = findViewById(R.id.inc_search);
		et_search = (EditText) searchView
				.findViewById(R.id.et_addcontact_search);
		// Only an edit that leaves the box empty does anything: it clears the list and runs
		// getSearchResult with that text. Other text waits for the search button.
		et_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					treeListView.setAdapter(null);
					getSearchResult(s.toString());
				}
			}
		});
		ib_search_contact = (ImageButton) searchView
				.findViewById(R.id.ib_search_contact);
		ib_search_contact.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.b_back);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.GONE);
		btn_cancel = (Button) findViewById(R.id.b_cancel);
		btn_cancel.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.b_add);
		btn_add.setOnClickListener(this);
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// 通过测量得到界面加载图片的高度
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		// 初始化ListView无数据文本框
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		// 设置无数据文本框的行高与加载图片的高度一致
		tv_noDataOrErr_text.setHeight(height);
		// 动画
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground();
		treeListView = (ListView) findViewById(R.id.listView1);
		treeListView.setDivider(null);
		treeListView.setOnItemClickListener(this);
		// With cached nodes no request is made, so the loading view is hidden here directly.
		// Otherwise the fetch's callbacks drive the loading view.
		if (CacheNode.getInstance().allNodes.size() != 0) {
			resetNodesStatus(CacheNode.getInstance().allNodes);
			rootAdapter = new ReceiverAdapter(this,
					CacheNode.getInstance().allNodes, this);
			rootAdapter.setAllNodesList(CacheNode.getInstance().allNodes);
			treeListView.setAdapter(rootAdapter);
			rootAdapter.ExpanderLevel(0);
			isFirst = false;
			dismissPageInnerLoading_callback();
		} else {
			// 获取数据
			getFilstDepInfo();
		}
	}

	/**
	 * function:条目点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Search results are a flat list: a tap toggles isChecked between 0 and 2 with no parent
		// propagation, e.g. 0 becomes 2 and 2 becomes 0.
		if (parent.getAdapter() instanceof SearchContactAdapter) {
			mSearchContactAdapter = (SearchContactAdapter) parent.getAdapter();
			Node node = (Node) mSearchContactAdapter.getItem(position);
			if (node.isChecked == 0)
				node.setChecked(2);
			else
				node.setChecked(0);
			mSearchContactAdapter.notifyDataSetChanged();
		} else {
			defAdapter = (ReceiverAdapter) parent.getAdapter();
			Node node = (Node) defAdapter.getItem(position);
			setCurrNode(node);
			pos = position;
			// A non-zero count with no loaded children means the children must be fetched first;
			// depAndUserList_callback finishes the expand. parseInt throws NumberFormatException
			// if getNum is not a decimal integer.
			if (Integer.parseInt(node.getNum()) != 0
					&& node.getChildren().size() == 0) {
				// 点击项有子节点但尚未加载，获取该机构下二级机构和人员列表
				getDepAndUser();

				setAllNodes(rootAdapter.getAllNodes());
			} else {
				// A count of "0" marks a contact row. Its old state is saved before
				// resetParentNodeIsCheck runs, then toggled, then pushed to the parents in the
				// adapter and in the superclass.
				if(node.getNum().equals("0")){
					int mIsCheck=node.isChecked;
					defAdapter.resetParentNodeIsCheck(node);
					if (mIsCheck==0)
						node.setChecked(2);
					else
						node.setChecked(0);
					defAdapter.resetParentIsCheck(node);
					resetTempParentIsCheck(node);
					if (node.getLevel()>1&&((Node) defAdapter.getAllNodes().get(0)).parent==null&&((Node) defAdapter.getAllNodes().get(0)).getChildren().size()!=0) {
						defAdapter.resetTempParentIsCheck();
					}
					defAdapter.notifyDataSetChanged();
				}
				// Top-level rows expand in place. A deeper row with children replaces the list
				// with an adapter holding one root, the first of getCurrNodes for the clicked
				// node, and shows the back button.
				if (node.parent == null) {
					defAdapter.ExpandOrCollapse(position);
				} else {
					if (node.getChildren().size() != 0) {
						searchView.setVisibility(View.GONE);
						btn_back.setVisibility(View.VISIBLE);
						btn_cancel.setVisibility(View.GONE);
						setParentNode(getCurrNode().parent);
						List<Node> nodes = new ArrayList<Node>();
						if (defAdapter == null)
							defAdapter = new ReceiverAdapter(this,
									getParentNodes(getParentNode()), this);
						getCurrNodes((Node) defAdapter.getAllNodes().get(position));
						nodes.add((Node) getCurrNodes(
								(Node) defAdapter.getAllNodes().get(position)).get(0));
						defAdapter = new ReceiverAdapter(this, nodes, this);
						defAdapter.setAllNodesList(CacheNode.getInstance().allNodes);
						treeListView.setAdapter(defAdapter);
						if(node.getNum().equals("0")){
							int mIsCheck=node.isChecked;
							defAdapter.resetParentNodeIsCheck(node);
							if (mIsCheck==0)
								node.setChecked(2);
							else
								node.setChecked(0);
							defAdapter.resetParentIsCheck(node);
							resetTempParentIsCheck(node);
							defAdapter.notifyDataSetChanged();
						}
						defAdapter.ExpandOrCollapse(0);
						// The list keeps the new adapter; later taps fetch it again through
						// parent.getAdapter().
						defAdapter = null;
					}
				}
			}
		}
	}

	/**
	 * function:OnClick事件
	 */
	public void onClick(View v) {
		// If the saved parent has a parent of its own, its subtree is shown and the saved parent
		// moves one level up. Otherwise the root adapter and search bar come back.
		if (v.getId() == R.id.b_back) {
			if (getParentNode().parent != null) {
				searchView.setVisibility(View.GONE);
				btn_back.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				getParentNode().parent.setExpanded(true);
				defAdapter = new ReceiverAdapter(this,
						getParentNodes(getParentNode()), this);
				treeListView.setAdapter(defAdapter);
				defAdapter.ExpandOrCollapse(0);
				setParentNode(getParentNode().parent);
			} else {
				treeListView.setAdapter(null);
				searchView.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_back.setVisibility(View.GONE);
				treeListView.setAdapter(rootAdapter);
			}
		} else if (v.getId() == R.id.b_cancel) {
			// While search results are shown, cancel clears the query and restores the root tree
			// with the full cached node list. Otherwise it closes the page.
			if (treeListView.getAdapter() instanceof SearchContactAdapter) {
				et_search.setText("");
				treeListView.setAdapter(null);
				searchView.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_back.setVisibility(View.GONE);
				rootAdapter.setAllNodesList(CacheNode.getInstance().allNodes);
				treeListView.setAdapter(rootAdapter);
			} else {
				back();
			}

		} else if (v.getId() == R.id.b_add) {
			// getCheckedAtt fills the id and name lists read just below; the caller receives them
			// as "idList" and "nameList" with result code 2.
			getCheckedAtt(treeListView);
			Intent intent = new Intent(this, EmailEditPage.class);
			Logger.print("receiver", "getCheckedNodeIds()="
					+ getCheckedNodeIds().toString());
			Logger.print("receiver", "getCheckedNodeNames()"
					+ getCheckedNodeNames().toString());
			intent.putExtra("idList", getCheckedNodeIds());
			intent.putExtra("nameList", getCheckedNodeNames());
			setResult(2, intent);
			finish();
		} else if (v.getId() == R.id.ib_search_contact) {
			treeListView.setAdapter(null);
			getSearchResult(et_search.getText().toString());
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// A tap on the loading area retries only when the spinner is hidden, which is the
			// state the error callback leaves.
			if (iv_pageInnerLoading.isShown()) {
				return;
			}
			againGetReceiverList();
		}
	}

	/**
	 * functioin：接口回调，处理联系人选择时按钮的状态（checked）
	 * 
	 * @param allNodes
	 * @param node
	 */
	public void receiverIsCheckedCallBack(List<Node> allNodes, Node node) {
		// The first checked node enables the add button and ends the loop; each unchecked node
		// before it disables the button. For states [0, 0, 2] the button is disabled twice and
		// then enabled. An empty list leaves the button unchanged.
		for (int i = 0; i < allNodes.size(); i++) {
			if (allNodes.get(i).isChecked != 0) {
				btn_add.setBackgroundResource(R.drawable.mail_btn_blue);
				btn_add.setEnabled(true);
				break;
			}
			btn_add.setBackgroundResource(R.drawable.mail_btn_eidt);
			btn_add.setEnabled(false);
		}
	}

	/**
	 * function：接口回调，获取第一层机构数据
	 * 
	 * @param receiverAdapter
	 */
	public void FirstDepInfoList_callback(ReceiverAdapter receiverAdapter) {
		// Called after the first-level fetch: this adapter becomes the root and level 0 is
		// expanded.
		rootAdapter = receiverAdapter;
		treeListView.setAdapter(rootAdapter);
		treeListView.setOnItemClickListener(this);
		rootAdapter.ExpanderLevel(0);
	}

	@Override
	public void depAndUserList_callback(ReceiverAdapter receiverAdapter) {
		// A top-level node expands its row at pos inside the root adapter. A deeper node that
		// received children drills into the delivered adapter, as a tap on a loaded subtree row
		// does.
		if (getCurrNode().parent == null) {
			rootAdapter = receiverAdapter;
			if (!isFirst) {
				isFirst = true;
				treeListView.setAdapter(rootAdapter);
			}
			rootAdapter.ExpandOrCollapse(pos);
		} else {
			if (getCurrNode().getChildren().size() != 0) {
				searchView.setVisibility(View.GONE);
				treeListView.setAdapter(null);
				btn_back.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				setParentNode(getCurrNode().parent);
				defAdapter = receiverAdapter;
				treeListView.setAdapter(defAdapter);
				defAdapter.ExpandOrCollapse(0);
			}
		}
	}

	/**
	 * 搜索联系人 回调函数
	 */
	public void searchUser_callback(SearchContactAdapter searchContactAdapter) {
		mSearchContactAdapter = searchContactAdapter;
		treeListView.setAdapter(mSearchContactAdapter);
	}

	/**
	 * function:获取通讯录数据失败或出错时显示错误提示
	 */
	public void getReceiverListErr_CallBack() {
		// The null check skips the update if init has not yet run. The loading layout stays
		// visible, so tapping it retries through onClick.
		if (ll_pageInnerLoading != null) {
			// 禁用添加按钮的点击使用状态，数据为空时不使其可用
			btn_add.setEnabled(false);
			// 设置图片加载动画不可见
			iv_pageInnerLoading.setVisibility(View.GONE);
			// 显示数据获取失败文本提示
			tv_noDataOrErr_text
					.setText(getResources().getString(
							R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 当获取到通讯录数据为空的时候显示的界面
	 */
	public void noReceiverListData_callback() {
		// 隐藏联系人列表视图
		ll_receiver_list.setVisibility(View.GONE);
		// 隐藏数据加载动画
		iv_pageInnerLoading.setVisibility(View.GONE);
		// 设置无数据文本提示
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_no_contact_data_text));
	}

	/**
	 * 展示数据加载界面，并禁用添加按钮
	 */
	public void showPageInnerLoading_callback() {
		// Shows the spinner and loading text, and starts the animation pulled from the image
		// background in init.
		if (ll_pageInnerLoading != null) {
			// 禁用添加按钮的可点击使用状态
			btn_add.setEnabled(false);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	/**
	 * 隐藏数据加载界面（在数据加载完毕时将添加按钮的点击事件启用）
	 */
	public void dismissPageInnerLoading_callback() {
		// Re-enables the add button whatever the check states, then swaps the loading view for the
		// recipient list.
		if (ll_receiver_list != null && ll_pageInnerLoading != null) {
			// 启用添加按钮的可点击状态
			btn_add.setEnabled(true);
			ll_receiver_list.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 窗口重新获得焦点时，若加载视图可见则重新启动加载动画
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If the animation is already running, stop then start replays it from its first frame;
		// otherwise it is simply started.
		if (hasFocus) {
			if (ll_pageInnerLoading.isShown()) { // 判断加载视图是否是可见的
				if (mInnerLoadingAnim.isRunning()) { // 判断是否正在执行动画
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				} else {
					mInnerLoadingAnim.start();
				}
			}
		}
	}

	/**
	 * 功能：返回上一个页面
	 */
	public void back() {
		// Finishes without setting a result, unlike the add button.
		finish();
	}

	/*
	 * 监听手机的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back-button and cancel logic, chosen by which button is
		// visible. Leaving search here resets the root list to its own nodes rather than the
		// cache. The key is always consumed, so the page closes only through back(). Other keys
		// return false and do not reach super.
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(btn_back.getVisibility()==View.VISIBLE){
				if (getParentNode().parent != null) {
					searchView.setVisibility(View.GONE);
					btn_back.setVisibility(View.VISIBLE);
					btn_cancel.setVisibility(View.GONE);
					getParentNode().parent.setExpanded(true);
					defAdapter = new ReceiverAdapter(this,
							getParentNodes(getParentNode()), this);
					treeListView.setAdapter(defAdapter);
					defAdapter.ExpandOrCollapse(0);
					setParentNode(getParentNode().parent);
				} else {
					treeListView.setAdapter(null);
					searchView.setVisibility(View.VISIBLE);
					btn_cancel.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
					treeListView.setAdapter(rootAdapter);
				}
			}else if(btn_cancel.getVisibility()==View.VISIBLE){
				if (treeListView.getAdapter() instanceof SearchContactAdapter) {
					et_search.setText("");
					treeListView.setAdapter(null);
					searchView.setVisibility(View.VISIBLE);
					btn_cancel.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
					rootAdapter.setAllNodesList(rootAdapter.getAllNodes());
					treeListView.setAdapter(rootAdapter);
				} else {
					back();
				}
				
			}
			consumed = true;
		}
		return consumed;
	}
}
