package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.data.Affairs;

import java.util.List;

/**
 * 类描述：待办事务列表，每行显示标题、类型、拟稿人和拟稿时间
 */
public class AffairsListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Affairs> mAffairsList = null;

	public AffairsListAdapter(Context context, List<Affairs> affairsList) {
		mContext = context;
		mAffairsList = affairsList;
	}

	@Override
	public int getCount() {
		return mAffairsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAffairsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_affairs_list, null);
		}
		Affairs affairs = mAffairsList.get(position);
		text(convertView, R.id.tv_affairs_item_title, affairs.getTitle());
		text(convertView, R.id.tv_affairs_item_type_detail,
				mContext.getString(R.string.str_tv_affairs_type) + affairs.getType());
		text(convertView, R.id.tv_affairs_item_wirter,
				mContext.getString(R.string.str_tv_affairs_writer) + affairs.getWriter());
		text(convertView, R.id.tv_affairs_item_draft_time_detail,
				mContext.getString(R.string.str_tv_affairs_writer_date) + affairs.getDraftTime());
		return convertView;
	}

	private static void text(View row, int id, String value) {
		((TextView) row.findViewById(id)).setText(value);
	}
}
