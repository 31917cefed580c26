/*
 * Adapter that always reports zero rows, so a list bound to it shows nothing. If getView were ever
 * called, it would reuse convertView or return a blank View.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 功能：切换邮件类型时，新列表到达前使用的空列表适配器
 */
public class EmailTypeAdapter extends BaseAdapter {

	private Context mContext = null;

	public EmailTypeAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(mContext);
	}
}
