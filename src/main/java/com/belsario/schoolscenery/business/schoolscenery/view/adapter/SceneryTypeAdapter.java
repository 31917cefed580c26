/*
 * Shows one text row per category title added with addItem. The row at mSelectIndex gets the
 * tab_sel background and white text, and the other rows get black text. Callers change the
 * highlight with setSelectIndex and then notifyDataSetChanged.
 */
package com.belsario.schoolscenery.business.schoolscenery.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;

import java.util.Vector;

/**
 *校园风景分类信息 adapter
 *
 */
public class SceneryTypeAdapter extends BaseAdapter {
	
	private Vector<String> mSceneryTypeTitle = null ;
	private Context mContext = null ;
	/**
	 * Starts at 0, so the first row is highlighted. An index outside the list highlights no row.
	 */
	private int mSelectIndex = 0 ;
	
	public SceneryTypeAdapter(Context context) {
		mSceneryTypeTitle = new Vector<String>() ;
		this.mContext = context ;
	}
	
	public void addItem(String sceneryTypeTitle){
		mSceneryTypeTitle.add(sceneryTypeTitle) ;
	}

	/**
	 * 设置选择项
	 * @param selectIndex
	 */
	public void setSelectIndex(int selectIndex)
	{
		this.mSelectIndex = selectIndex;
	}
	
	@Override
	public int getCount() {
		return mSceneryTypeTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row and getItemId returns 0, so rows can only be identified by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is freshly inflated, so unselected rows keep the layout's default background
		// without an explicit reset.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rootintroducetypelist, null) ;
		TextView title = (TextView) convertView.findViewById(R.id.tv_root_item) ;
		title.setTextColor(Color.BLACK) ;
		if(position == mSelectIndex){
			title.setBackgroundResource(R.drawable.tab_sel);
			title.setTextColor(Color.WHITE) ;
		}
		title.setText(mSceneryTypeTitle.get(position));
		return convertView ;
	}

}
