/*
 * Backs the meeting list view with four parallel string lists. addItem appends to all four and
 * cleanCurrentAdapterData empties all four, so one position points at the same meeting in each.
 * The id list sets the row count and is what getItem returns. getView reuses rows through a
 * ViewHolder tag and shows title, time and week date.
 */
package com.belsario.meeting.business.meeting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.meeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表适配器：id、主题、日期(星期)、时间四个并列的列表共用一个下标
 */
public class MeetingListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Only read back through getType; nothing else in this class uses it.
	 */
	private int mType = 1;// 会议类型 1我的会议 2所有会议

	private List<String> mId = new ArrayList<String>();
	private List<String> mMeetingTitle = new ArrayList<String>();
	private List<String> mMeetingWeekDate = new ArrayList<String>();
	private List<String> mMeetingTime = new ArrayList<String>();

	public MeetingListAdapter(Context context, int type) {
		mContext = context;
		mType = type;
	}

	/**
	 * 添加列表项
	 * @param id 会议id
	 * @param title 会议主题
	 * @param weekDate 日期，如 2013-09-02(周一)
	 * @param time 时间，如 上午 09:00
	 */
	public void addItem(String id, String title, String weekDate, String time) {
		mId.add(id);
		mMeetingTitle.add(title);
		mMeetingWeekDate.add(weekDate);
		mMeetingTime.add(time);
	}

	/**
	 * 清空当前列表数据
	 */
	public void cleanCurrentAdapterData() {
		mId.clear();
		mMeetingTitle.clear();
		mMeetingWeekDate.clear();
		mMeetingTime.clear();
	}

	public int getType() {
		return mType;
	}

	@Override
	public int getCount() {
		// The count comes from the id list alone, so all four lists must stay the same length or
		// getView reads past the shorter ones.
		return mId.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the meeting id string, not a row object.
		return mId.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its three text views in the tag; a recycled row
		// reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetinglist, null);
			holder.tv_meeting_title = (TextView) convertView.findViewById(R.id.tv_meeting_title);
			holder.tv_meeting_date_detail = (TextView) convertView.findViewById(R.id.tv_meeting_date_detail);
			holder.tv_meeting_sendDate = (TextView) convertView.findViewById(R.id.tv_meeting_sendDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = mMeetingTitle.get(position);
		// 主题超过14个字时截断
		if (title.length() > 14) {
			// A 20-character title becomes its first 14 characters plus "...", 17 in all; a title
			// of 14 or fewer stays whole.
			title = title.substring(0, 14) + "...";
		}
		holder.tv_meeting_title.setText(title);
		// The time string goes to the date-detail view and the week date to the send-date view.
		holder.tv_meeting_date_detail.setText(mMeetingTime.get(position));
		holder.tv_meeting_sendDate.setText(mMeetingWeekDate.get(position));
		return convertView;
	}

	private final class ViewHolder {
		TextView tv_meeting_title;
		TextView tv_meeting_date_detail;
		TextView tv_meeting_sendDate;
	}
}
