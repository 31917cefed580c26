package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心九宫格适配器：每项为图标和名称，邮件系统上显示未读邮件数
 */
public class AppAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> appNames = new ArrayList<String>();
	private List<Integer> appImages = new ArrayList<Integer>();
	/** 网格单元布局 */
	protected int itemLayout = R.layout.adapter_appcenter_grid;

	/**
	 * @param type 应用中心类型（门户为0），各类型显示相同
	 */
	public AppAdapter(Context context, int type) {
		this.mContext = context;
	}

	/**
	 * 添加一个应用
	 */
	public void addItem(String name, Integer image) {
		appNames.add(name);
		appImages.add(image);
	}

	@Override
	public int getCount() {
		return appNames.size();
	}

	@Override
	public Object getItem(int position) {
		return appNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(itemLayout, null);
		((ImageView) view.findViewById(R.id.iv_appicon)).setImageResource(appImages.get(position));
		((TextView) view.findViewById(R.id.tv_appname)).setText(appNames.get(position));
		// 未读邮件数由未读邮件查询保存
		int unreadCount = mContext.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE)
				.getInt("emailUnreadCount", 0);
		if (appImages.get(position) == R.drawable.ico_yjxt && unreadCount > 0) {
			((LinearLayout) view.findViewById(R.id.ll_unread_count_app)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tv_unread_count)).setText(String.valueOf(unreadCount));
		}
		return view;
	}
}
