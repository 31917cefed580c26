/*
 * Backs the homepage notice list with an in-memory list of Notice objects. Callers append to it
 * page by page or clear it, and each change refreshes the list. Each row shows the title, source
 * and release date, plus a new-item marker that is hidden when the notice is not new.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.notice.business.notice.data.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页校内通知列表适配器：标题、发布部门和时间，新通知带标记
 */
public class HomeNoticeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Notice> mNoticeList = new ArrayList<Notice>();

	/**
	 * @param noticeType 通知类型：1行政，2教务，两类的行显示相同
	 */
	public HomeNoticeListAdapter(Context context, int noticeType) {
		this.mContext = context;
	}

	/**
	 * 追加通知
	 */
	public void addNoticeList(List<Notice> list) {
		// The list passed in must not be null. Items are appended after the existing ones, so
		// earlier pages stay in place.
		mNoticeList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空通知
	 */
	public void cleanList() {
		mNoticeList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after cleanList followed by a new load.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so no state carries over
		// between calls. The position must lie below getCount().
		View view = LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_home_list, null);
		Notice notice = mNoticeList.get(position);
		((TextView) view.findViewById(R.id.tv_home_notice_item_title)).setText(notice.getNoticeTitle());
		((TextView) view.findViewById(R.id.tv_home_notice_item_source)).setText(notice.getNoticeSource());
		((TextView) view.findViewById(R.id.tv_home_notice_item_source_detail)).setText(notice.getNoticeReleaseDate());
		((ImageView) view.findViewById(R.id.iv_home_notice_item_isNew))
				.setVisibility(notice.getNoticeIsNew() ? View.VISIBLE : View.GONE);
		return view;
	}
}
