/*
 * Shows a list of strings one per row and highlights the row whose index equals curSelectPos with
 * a different background. Callers fill it with addItem and pick a row with setCurSelectPos.
 * Neither method refreshes the list by itself, so the change shows only after the caller notifies
 * the adapter.
 */
package com.belsario.coursetask.business.coursetask.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.coursetask.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionListAdapter extends BaseAdapter{
	
	private Context mContext = null;
	private List<String> mConditionList = null;
	public ViewHolder holder = null;
	
	/**
	 * The value -1 matches no position, since positions start at 0, so no row is highlighted until
	 * a position is set.
	 */
	public int curSelectPos = -1;
	 
	public ConditionListAdapter(Context context) {
			 mConditionList = new ArrayList<String>();
			 mContext = context;
	 }
	/**
	 * 添加数据
	 */
	public void addItem(String strArg) {
		mConditionList.add(strArg);
	}
	
	@Override
	public int getCount() {
		return mConditionList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// This returns the index itself, not the string at that index.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the row's tag, so each inflated row looks up its views only once
		// and recycled rows reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_conditionlist, null);
			holder.tv_conditionItem = (TextView) convertView.findViewById(R.id.tv_conditionItem);
			holder.rl_conditionItem = (RelativeLayout) convertView.findViewById(R.id.rl_conditionItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_conditionItem.setText(mConditionList.get(position));
		// Both branches set a background because a recycled row may still carry the highlight from
		// the row it showed before.
		if(curSelectPos == position){
			holder.rl_conditionItem.setBackgroundResource(R.drawable.xialakuan_tab_bg_02);
		} else{
			holder.rl_conditionItem.setBackgroundResource(R.drawable.dropmenu_bg);
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public RelativeLayout rl_conditionItem;
		public TextView tv_conditionItem;
	}
	
	public void setCurSelectPos(int curSelectPos) {
		this.curSelectPos = curSelectPos;
	}
}
