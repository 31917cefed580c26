/*
 * Feeds a grid with one attendee name per cell, taken from a Vector that addItem fills. getView
 * inflates a cell only when no recycled view is given. It looks up the text view on every call,
 * since no holder is cached.
 */
package com.belsario.meeting.business.meeting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.meeting.R;

import java.util.Vector;

/**
 * 参会人员网格适配器：每格一个姓名
 */
public class MeetingPersonnelInvAdapter extends BaseAdapter {
	private Context mContext = null;
	private Vector<String> mPersonnel = new Vector<String>();

	public MeetingPersonnelInvAdapter(Context context) {
		mContext = context;
	}

	public void addItem(String personnel) {
		mPersonnel.add(personnel);
	}

	@Override
	public int getCount() {
		return mPersonnel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the name string at that position.
		return mPersonnel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetingpresonnelinv, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_meetingPersonnelInv1);
		tvName.setText(mPersonnel.get(position));
		return convertView;
	}
}
