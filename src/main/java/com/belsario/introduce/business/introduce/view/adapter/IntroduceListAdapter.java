/*
 * Title list adapter backed by one list that only grows. addAdapterItem appends a page and
 * cleanAdapterList empties it; neither refreshes the view, so the caller must call
 * notifyDataSetChanged after either. getView shows each entry's title, or a default text when it
 * is empty.
 */
package com.belsario.introduce.business.introduce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.introduce.R;
import com.belsario.introduce.business.introduce.data.IntroduceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:简介标题列表适配器，行的顺序与数据顺序一致（点击按下标取数据）
 */
public class IntroduceListAdapter extends BaseAdapter {

	private Context mContext = null;

	/** 简介列表数据 */
	private List<IntroduceList> mIntroduceList = null;

	public IntroduceListAdapter(Context context) {
		this.mContext = context;
		mIntroduceList = new ArrayList<IntroduceList>();
	}

	/**
	 * 追加一页数据
	 */
	public void addAdapterItem(List<IntroduceList> list) {
		// A null page is skipped, leaving the existing rows in place.
		if (list != null) {
			mIntroduceList.addAll(list);
		}
	}

	/**
	 * 清空数据，需再调用notifyDataSetChanged刷新
	 */
	public void cleanAdapterList() {
		mIntroduceList.clear();
	}

	@Override
	public int getCount() {
		return mIntroduceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIntroduceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and the title is rebound on every call.
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.adapter_introduce_list, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_introduce_title);
		String title = mIntroduceList.get(position).getTitle();
		// 无标题时显示默认文字
		tvTitle.setText(title == null || "".equals(title) ? mContext.getString(R.string.str_tv_list_item_no_title) : title);
		return view;
	}
}
