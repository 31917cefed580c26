/*
 * Shows rows of paired name and credit strings as one rounded block. Each row's background depends
 * on whether it is first, last or in between, and on whether it matches selectIndex. The row
 * counted as last also hides its divider line. "Last" is judged against totalCount, which is fixed
 * at construction, while getCount uses the number of added items. For example, with totalCount 3,
 * row 0 gets the first-row shape, row 1 the middle shape, and row 2 the last-row shape with no
 * line.
 */
package com.belsario.coursetask.business.coursetask.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.coursetask.R;

import java.util.ArrayList;
import java.util.List;

public class CoursetaskResultAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<String> coursetaskName = null;
	private List<String> coursetaskCredit = null;
	public ViewHolder holder = null;
	
	/**
	 * This is used only to detect the last row. If fewer items are added than this count, no row
	 * gets the last-row shape or a hidden line.
	 */
	public int totalCount = 0 ;
	public int selectIndex = -1;
	public CoursetaskResultAdapter(Context context , int totalCount) {
		coursetaskName = new ArrayList<String >();
		coursetaskCredit = new ArrayList<String>();
		this.mContext = context;
		this.totalCount = totalCount;
	}
	
	/**
	 * Both lists grow together, so the same index pairs a name with its credit.
	 */
	public void addItem(String name , String credit){
		coursetaskName.add(name);
		coursetaskCredit.add(credit);
	}
	
	@Override
	public int getCount() {
		return coursetaskName.size();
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coursetask_result, null);
			holder.tv_coursetaskName = (TextView) convertView.findViewById(R.id.tv_coursetaskName);
			holder.tv_creditHour = (TextView) convertView.findViewById(R.id.tv_creditHour);
			holder.ivLine = (ImageView) convertView.findViewById(R.id.iv_coursetask_result_item_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is tested first, so with totalCount 1 the single row takes the first-row
		// background. Its line is still hidden below, because 0 equals totalCount-1.
		if(position == 0){
			if(selectIndex == position){
				convertView.setBackgroundResource(R.drawable.tab_fillet_sel);
			} else{
				convertView.setBackgroundResource(R.drawable.tab_fillet);
			}
		}else if(position == totalCount-1){
			if(selectIndex == position){
				convertView.setBackgroundResource(R.drawable.tab_next_round_sel);
			} else{
				convertView.setBackgroundResource(R.drawable.tab_next_round);
			}
		}else{
			if(selectIndex == position){
				convertView.setBackgroundResource(R.drawable.tab_middle_sel);
			}else{
				convertView.setBackgroundResource(R.drawable.tab_middle);
			}
		}
		
		// The line's visibility is set in both cases so a recycled row does not keep the state
		// from the row it showed before.
		if(position == totalCount - 1){
			holder.ivLine.setVisibility(View.INVISIBLE);
		}else{
			holder.ivLine.setVisibility(View.VISIBLE);
		}
		holder.tv_coursetaskName.setText(coursetaskName.get(position));
		holder.tv_creditHour.setText(coursetaskCredit.get(position));
		return convertView;
	}
	static class ViewHolder{
		TextView tv_coursetaskName  = null;
		TextView tv_creditHour = null;
		ImageView ivLine = null;
	}
	
	/**
	 * This only calls the superclass and adds no behaviour.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public int getSelectIndex() {
		return selectIndex;
	}
	/**
	 * This does not refresh the list; the new background shows after notifyDataSetChanged.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}
