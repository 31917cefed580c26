/*
 * Backs a schedule list view with five parallel lists: the id, title, time, date and selected flag
 * of each row. addItem, removeItem and removeAllItem keep the lists index-aligned. getView
 * inflates a new row or reuses an old one and fills it from those lists. In edit mode the row's
 * arrow is replaced by a selection box whose icon shows the row's flag. Callers switch edit mode
 * and per-row selection through the setters, and read the overall state with isSelectAItem and
 * isAllSelect; changes appear only when the list is redrawn.
 */
package com.belsario.schedule.business.schedule.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {
	/*******适配器的上下文********/
	private Context mContext = null;
	
	private String userID = "";
	
	/****列表数据（日程id，日程标题，日程时间，日程日期，是否被选中)****/
	private List<String> mId = null;
	private List<String> mScheduleTitle = null;
	private List<String> mScheduleTime = null;
	private List<String> mScheduleDate = null;
	
	/**
	 * When true, getView shows the selection box instead of the arrow on every row.
	 */
	private boolean isEdit = false;
	/**
	 * Reassigned on each getView call, so this public field only refers to the holder of the row
	 * bound most recently.
	 */
	public  ViewHolder holder = null;  
	private List<Boolean> mIsSelected = null;
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param userID 用户id
	 */
	public ScheduleListAdapter(Context context,String userID) {
		mContext = context;
		this.userID = userID;
		mId = new ArrayList<String>();
		mScheduleTitle = new ArrayList<String>();
		mScheduleTime = new ArrayList<String>();
		mScheduleDate = new ArrayList<String>();
		
		mIsSelected = new ArrayList<Boolean>();
	}
	
	/**
	 * 添加列表项
	 * @param id
	 * @param meetingTitle
	 * @param meetingTime
	 * @param meetingDate
	 * @param isSelect
	 */
	public void addItem(String id,String meetingTitle,String meetingTime, 
			String meetingDate, boolean isSelect ) {
		
		mId.add(id);
		mScheduleTitle.add(meetingTitle);
		mScheduleTime.add(meetingTime);
		mScheduleDate.add(meetingDate);
		
		mIsSelected.add(isSelect);
	}

	/**
	 * 获取listview列表数目
	 */
	@Override
	public int getCount() {
		return mId.size();
	}

	/**
	 * 获取每一个列表位置
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than row data; row contents are read through getId or
		// getIsSelected.
		return position;
	}

	/**
	 * 获取每一个列表位置id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * 获取每一个列表项视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and cached in a holder set as the view's tag; a reused
		// row gets that holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_schedulelist, null);

			holder.tv_meeting_title = (TextView) convertView.findViewById(R.id.tv_meeting_title);
			holder.tv_meeting_date_detail = (TextView) convertView.findViewById(R.id.tv_meeting_date_detail);
			holder.tv_meeting_sendDate = (TextView) convertView.findViewById(R.id.tv_meeting_sendDate);
			holder.iv_isSelect = (ImageView) convertView.findViewById(R.id.iv_isSelect);
			holder.iv_meeting_item_arrows = (ImageView) convertView.findViewById(R.id.iv_meeting_item_arrows);
			
			convertView.setTag(holder);
			// The selector background is set only when the row is created, because a recycled row
			// keeps it.
			convertView.setBackgroundResource(R.drawable.schedule_list_item_selector);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String strMeetingTitle = mScheduleTitle.get(position);
		
		// Titles longer than 14 characters keep their first 14 plus an ellipsis, so a 20-character
		// title shows as 17 characters; a title of exactly 14 characters is shown unchanged.
		if (strMeetingTitle.length() > 14) {
			strMeetingTitle = strMeetingTitle.substring(0, 14) + "...";
		} 
		
		holder.tv_meeting_title.setText(strMeetingTitle);
		holder.tv_meeting_date_detail.setText(mScheduleTime.get(position));
		holder.tv_meeting_sendDate.setText(mScheduleDate.get(position));
		//编辑模式下显示选择框，否则显示箭头
		if (!isEdit) {
			// Both visibilities are set on every call because a recycled row may still carry the
			// other mode's state.
			holder.iv_isSelect.setVisibility(View.INVISIBLE);
			holder.iv_meeting_item_arrows.setVisibility(View.VISIBLE);
		} else {
			holder.iv_isSelect.setVisibility(View.VISIBLE);
			holder.iv_meeting_item_arrows.setVisibility(View.INVISIBLE);
		}
		
		//判断是否被选中
		if(this.getIsSelected(position)) {
			// Both branches set the icon, so a recycled row never keeps the previous row's
			// selection look.
			holder.iv_isSelect.setBackgroundResource(R.drawable.ico_02);
		}
		else {
			holder.iv_isSelect.setBackgroundResource(R.drawable.ico_01);
		}
		
		
		
		return convertView;
		
	}
	
	public final class ViewHolder{  
		public TextView tv_meeting_title;
		public TextView tv_meeting_date_detail;
		public TextView tv_meeting_sendDate;
		public ImageView iv_isSelect;
		public ImageView iv_meeting_item_arrows;
		  
    } 
	
	public boolean getIsEdit() {
		return isEdit;
	}
	
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public Boolean getIsSelected(int pos) {
		// A position outside the list throws IndexOutOfBoundsException; stored flags are never
		// null because addItem and setIsSelected take a primitive boolean.
		return mIsSelected.get(pos);
	}
	
	public void setIsSelected(int pos,boolean isselected) {		
		mIsSelected.set(pos, isselected);
	}
	
	/**
	 * @return boolean
	 * 判断当前列表是否有item被选中
	 */
	public boolean isSelectAItem() {
		boolean isSelect = false;
		
		// Stops at the first true flag; an empty list gives false.
		for (int i = 0;i < mIsSelected.size();i++) {
			if (mIsSelected.get(i)) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}
	
	/**
	 * @return boolean
	 * 判断当前列表是否全部被选中
	 */
	public boolean isAllSelect() {
		// Starts as true, so an empty list counts as all selected; the loop stops at the first
		// unselected row.
		boolean isSelect = true;
		
		for (int i = 0;i < mIsSelected.size();i++) {
			if (!mIsSelected.get(i)) {
				isSelect = false;
				break;
			}
		}
		return isSelect;
	}
	
	public String getId(int pos) {
		return mId.get(pos);
	}
	
	public void setId(int pos,String id) {
		this.mId.set(pos, id);
	}
	
	
	public void removeItem(String id) {
		// Only the first row whose id matches is removed; an unknown id returns early and leaves
		// all lists untouched.
		int pos = -1;
		
		for (int i = 0;i < mId.size();i++) {
			if (mId.get(i).equals(id)) {
				pos = i;
				break;
			}
		}
		if (pos < 0) {
			return;
		}
		// Removing the same index from all five lists keeps them aligned.
		mId.remove(pos);
		mScheduleTitle.remove(pos);
		mScheduleTime.remove(pos);
		mScheduleDate.remove(pos);
		mIsSelected.remove(pos);
	}
	
	public void removeAllItem() {
		mId.clear();
		mScheduleTitle.clear();
		mScheduleTime.clear();
		mScheduleDate.clear();
		mIsSelected.clear();
	}

}
