/*
 * Backs the notice list with a list of Notice objects that addNoticeList appends to and cleanList
 * empties. getView reuses rows through a ViewHolder and sets each notice's title, new marker,
 * source row, date and divider; a pinned notice gets a prefix on its title. Each visibility is set
 * in both directions, so a recycled row never keeps the previous notice's state.
 */
package com.belsario.notice.business.notice.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告列表适配器：标题（置顶公告加置顶字样）、发布部门、发布日期，新公告显示new标记
 */
public class NoticeListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Notice> mNoticeList = new ArrayList<Notice>();

	/**
	 * Starts with the given notices; a null list leaves the adapter empty.
	 */
	public NoticeListAdapter(Context context, List<Notice> noticeList) {
		mContext = context;
		addNoticeList(noticeList);
	}

	public NoticeListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 在列表末尾添加公告
	 */
	public void addNoticeList(List<Notice> noticeList) {
		// A null list is ignored; otherwise the notices go after the ones already held.
		if (noticeList != null) {
			mNoticeList.addAll(noticeList);
		}
	}

	/**
	 * 清空列表数据
	 */
	public void cleanList() {
		mNoticeList.clear();
	}

	@Override
	public int getCount() {
		return mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Notice object itself.
		return mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its six views in the tag; a recycled row reads
		// them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_list, null);
			holder.ivIsNew = (ImageView) convertView.findViewById(R.id.iv_notice_item_isNew);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
			holder.tvSource = (TextView) convertView.findViewById(R.id.tv_notice_item_source);
			holder.tvSourceDetail = (TextView) convertView.findViewById(R.id.tv_notice_item_source_detail);
			holder.tvSendDate = (TextView) convertView.findViewById(R.id.tv_notice_item_sendDate);
			holder.ivLine = (ImageView) convertView.findViewById(R.id.iv_notice_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = mNoticeList.get(position);
		// 置顶公告在标题前加置顶字样
		String title = notice.getNoticeTitle();
		if (notice.getNoticeIsTop()) {
			// The pinned label from the string resources is placed before the title.
			title = mContext.getString(R.string.str_tv_notice_istop) + title;
		}
		holder.tvTitle.setText(title);
		holder.ivIsNew.setVisibility(notice.getNoticeIsNew() ? View.VISIBLE : View.GONE);
		// 没有发布部门时不显示该行的部门字样
		String source = notice.getNoticeSource();
		// A null source and an empty source both count as none. The detail text is then cleared,
		// so a recycled row doesn't show an old department.
		boolean hasSource = source != null && !"".equals(source);
		holder.tvSource.setVisibility(hasSource ? View.VISIBLE : View.GONE);
		holder.tvSourceDetail.setText(hasSource ? source : "");
		holder.tvSendDate.setText(notice.getNoticeReleaseDate());
		// 最后一行不画分隔线
		holder.ivLine.setVisibility(position == mNoticeList.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private final class ViewHolder {
		ImageView ivIsNew;
		TextView tvTitle;
		TextView tvSource;
		TextView tvSourceDetail;
		TextView tvSendDate;
		ImageView ivLine;
	}
}
