package com.belsario.business.oa.appcenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心网格适配器（OA、教务应用中心共用）：图标加名称
 */
public class AppAdapter extends BaseAdapter {

	private Context mContext;
	/** 网格类型（0：应用中心） */
	private int mType;
	private List<String> mNames = new ArrayList<String>();
	private List<Integer> mImages = new ArrayList<Integer>();

	public AppAdapter(Context context, int type) {
		this.mContext = context;
		this.mType = type;
	}

	public void addItem(String name, Integer imageId) {
		mNames.add(name);
		mImages.add(imageId);
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_appcenter_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_appicon)).setImageResource(mImages.get(position));
		((TextView) convertView.findViewById(R.id.tv_appname)).setText(mNames.get(position));
		return convertView;
	}
}
