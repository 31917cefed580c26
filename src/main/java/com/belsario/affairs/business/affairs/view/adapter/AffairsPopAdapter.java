package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.affairs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：意见、流向、操作人下拉框共用的文字列表。三个下拉框各用一个子类，点击时以Adapter的类型区分
 */
public abstract class AffairsPopAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<String> mItems = new ArrayList<String>();

	public AffairsPopAdapter(Context context) {
		mContext = context;
	}

	/** 添加item */
	public void addItem(String item) {
		mItems.add(item);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_affairs_suggestion, null);
		}
		((TextView) convertView.findViewById(R.id.tv_suggestion1)).setText(mItems.get(position));
		return convertView;
	}
}
