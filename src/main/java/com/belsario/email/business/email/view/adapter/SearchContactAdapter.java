/*
 * Flat list adapter over the search-result nodes, showing each name with a check icon. State 0
 * draws the unchecked icon, and any other state draws the checked one.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belsario.email.R;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IReceiverListInterface;

import java.util.List;

/**
 * 功能：收件人搜索结果列表适配器（选中状态 0 或 2）
 */
public class SearchContactAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Node> mNodes = null;
	// 选中状态的回调（由页面在点击时处理）
	private IReceiverListInterface mListener = null;

	public SearchContactAdapter(Context context, List<Node> nodes, IReceiverListInterface listener) {
		this.mContext = context;
		this.mNodes = nodes;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflates when nothing is recycled; both the name and the icon are set on every
		// call, so reused rows never keep stale content.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_email_searchresult, null);
		}
		Node node = mNodes.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(node.getText());
		((CheckBox) convertView.findViewById(R.id.checkBox1))
				.setButtonDrawable(node.isChecked == 0 ? R.drawable.ico_01 : R.drawable.ico_02);
		return convertView;
	}
}
