/*
 * Flattens a tree of Node objects into list rows. filterNode walks the top-level nodes depth-first
 * into shownNodes, adding each node and, only when it is expanded, its children; shownNodes backs
 * getCount, getItem and getView. Every change to nodes or to expansion must be followed by
 * filterNode and notifyDataSetChanged, as update, ExpanderLevel and ExpandOrCollapse do. Check
 * states are 0 unchecked, 1 partial and 2 checked. A parent's state is derived from its children
 * by resetIsCheckByChildren, walking up through parent links, and the listener then receives
 * allNodesList with the changed node.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.email.R;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IReceiverListInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收件人树形列表适配器。nodes 为本列表的顶层节点，展开的节点其下级依次显示在其后。
 * allNodesList 为整棵树的第一级节点，选中状态变化时交给回调。
 */
public class ReceiverAdapter extends BaseAdapter {

	private Context mContext = null;
	private IReceiverListInterface mListener = null;
	// 顶层节点
	private List<Node> nodes = null;
	// 当前显示的节点
	private List<Node> shownNodes = new ArrayList<Node>();
	// 整棵树的第一级节点
	private List<Node> allNodesList = null;

	public ReceiverAdapter(Context context, List<Node> nodes, IReceiverListInterface listener) {
		this.mContext = context;
		this.mListener = listener;
		this.nodes = nodes;
		// Until setAllNodesList is called, the callback receives this list's own top-level nodes.
		this.allNodesList = nodes;
		// Builds the visible rows at once so getCount is valid before the first update.
		filterNode();
	}

	public void setAllNodesList(List<Node> allNodesList) {
		this.allNodesList = allNodesList;
	}

	/** 本列表的顶层节点 */
	@SuppressWarnings("rawtypes")
	public List getAllNodes() {
		return nodes;
	}

	public void update(List<Node> nodes) {
		this.nodes = nodes;
		filterNode();
		notifyDataSetChanged();
	}

	/** 展开到第level级：级别小于level的展开，其余收起 */
	public void ExpanderLevel(int level) {
		for (int i = 0; i < nodes.size(); i++) {
			expandToLevel(nodes.get(i), level);
		}
		filterNode();
		notifyDataSetChanged();
	}

	private void expandToLevel(Node node, int level) {
		// Example: with level 1, nodes at level 0 expand and nodes at level 1 or deeper collapse;
		// whole subtrees are visited, including collapsed ones.
		node.setExpanded(node.getLevel() < level);
		for (int i = 0; i < node.getChildren().size(); i++) {
			expandToLevel(node.getChildren().get(i), level);
		}
	}

	/** 展开或收起position处有下级的节点 */
	public void ExpandOrCollapse(int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < shownNodes.size()) {
			Node node = shownNodes.get(position);
			// Nodes without children never toggle, so tapping a leaf leaves the rows unchanged.
			if (node.getChildren().size() != 0) {
				node.setExpanded(!node.isExpanded);
				filterNode();
				notifyDataSetChanged();
			}
		}
	}

	private void filterNode() {
		// Cleared first so that rebuilding never duplicates rows.
		shownNodes.clear();
		for (int i = 0; i < nodes.size(); i++) {
			addShownNode(nodes.get(i));
		}
	}

	private void addShownNode(Node node) {
		shownNodes.add(node);
		if (node.isExpanded) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				addShownNode(node.getChildren().get(i));
			}
		}
	}

	/** 改变node的选中状态前，先清除其上级的状态（改变后由resetParentIsCheck重新计算） */
	public void resetParentNodeIsCheck(Node node) {
		for (Node p = node.parent; p != null; p = p.parent) {
			p.setChecked(0);
		}
	}

	/** 按下级重新计算node各上级的选中状态，并通知选中变化 */
	public void resetParentIsCheck(Node node) {
		for (Node p = node.parent; p != null; p = p.parent) {
			resetIsCheckByChildren(p);
		}
		if (mListener != null) {
			mListener.receiverIsCheckedCallBack(allNodesList, node);
		}
	}

	/** 按下级重新计算本列表第一个节点的选中状态 */
	public void resetTempParentIsCheck() {
		if (nodes.size() != 0) {
			resetIsCheckByChildren(nodes.get(0));
		}
	}

	private void resetIsCheckByChildren(Node node) {
		// Children in state 1 count in neither tally, so any partial child makes the parent 1.
		// Example: children 2, 2, 0 give 1; children 2, 2 give 2; no children gives 0, because 0
		// equals the size.
		int checked = 0, notChecked = 0;
		List<Node> children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isChecked == 0) {
				notChecked++;
			} else if (children.get(i).isChecked == 2) {
				checked++;
			}
		}
		if (notChecked == children.size()) {
			node.setChecked(0);
		} else if (checked == children.size()) {
			node.setChecked(2);
		} else {
			node.setChecked(1);
		}
	}

	@Override
	public int getCount() {
		return shownNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return shownNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows store their child views in a ViewHolder tag; recycled rows reuse it, and every
		// field is rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_email_receiver, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Node node = shownNodes.get(position);
		holder.tView.setText(node.getText());
		// 按级别缩进
		convertView.setPadding(30 * node.getLevel(), 0, 0, 0);
		// Icons for state 0 and state 1; any other value draws the checked icon.
		if (node.isChecked == 0) {
			holder.checkBox.setButtonDrawable(R.drawable.ico_01);
		} else if (node.isChecked == 1) {
			holder.checkBox.setButtonDrawable(R.drawable.ico_03);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.ico_02);
		}
		// 部门显示展开/收起图标
		if ("0".equals(node.getNum())) {
			// INVISIBLE rather than GONE, so names stay aligned whether or not a row has an arrow.
			holder.imageView.setVisibility(View.INVISIBLE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundResource(node.isExpanded ? R.drawable.ico_drop_up : R.drawable.ico_drop_down);
		}
		return convertView;
	}

	/** 条目对应控件 */
	public class ViewHolder {
		TextView tView;      //名称
		ImageView imageView; //展开图标
		CheckBox checkBox;
	}
}
