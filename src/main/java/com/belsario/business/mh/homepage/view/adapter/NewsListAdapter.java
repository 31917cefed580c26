/*
 * List adapter for announcement rows of title, date and content strings held in three parallel
 * vectors that addItem grows together. getCount follows the title vector, and getView reads the
 * same index from each and inflates a fresh row every time. A row whose title and date are both
 * empty hides those two views and shows only its content, centred.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;

import java.util.Vector;

/**
 * 功能：公告列表界面适配器类<br>
 */
public class NewsListAdapter extends BaseAdapter{
	// 标题集合
	private Vector<String> mTitle;
	// 时间集合
	private Vector<String> mDate;
	// 内容集合
	private Vector<String> mContent;
	// 添加资源所需要的
	private Context mContext;
	// 标题
	private TextView tv_title;
	// 时间
	private TextView tv_date;
	// 内容
	private TextView tv_content;
	
	// 构造函初始化
	public NewsListAdapter(Context context) {
		this.mTitle = new Vector<String>();
		this.mDate = new Vector<String>();
		this.mContent = new Vector<String>();
		this.tv_title = null;
		this.tv_date = null;
		this.tv_content = null;
		this.mContext = context;
	}
	
	//添加内容
	public void addItem(String title, String data, String content) {
		// This is the only method that adds to the vectors, so their sizes stay equal and getView
		// can index all three with the same position.
		mTitle.add(title);
		mDate.add(data);
		mContent.add(content);
	}
	@Override
	public int getCount() {
		return mTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row starts from the layout's default visibility and
		// gravity.
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_news_list, null);
		// 设置选中的灰色背景
		mView.setBackgroundResource(R.drawable.list_item_selector);
		// 实例化控件
		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_date = (TextView) mView.findViewById(R.id.tv_date);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		// 设置标题信息
		String title = mTitle.get(position);
		tv_title.setText(title);
		// 设置发布时间
		String data = mDate.get(position);
		tv_date.setText(data);
		// 设置公告内容
		String content = mContent.get(position);
		tv_content.setText(content);

		// Empty title and date mark a message-only row, e.g. addItem("", "", text) shows text
		// centred both ways; since rows are inflated fresh, no else branch is needed to restore
		// visibility. A null title throws NullPointerException here.
		if (title.equals("") && data.equals("")) {
			tv_title.setVisibility(View.GONE);
			tv_date.setVisibility(View.GONE);
			tv_content.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
		}
		return mView;
	}
}
