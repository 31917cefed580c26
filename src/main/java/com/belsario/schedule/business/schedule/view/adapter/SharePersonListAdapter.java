/*
 * Supplies rows for a list of share persons, each row showing the name from
 * SharePerson.getSharePersonName. People are appended one at a time or from a list, and null
 * entries are skipped. getView colours the row at mCurrSelectPos with R.color.color_bule and all
 * other rows black, and hides the divider line on the last row. Callers set the highlighted row
 * through setCurrSelectPos or the public field, then redraw the list to see it.
 */
package com.belsario.schedule.business.schedule.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.data.SharePerson;

import java.util.ArrayList;
import java.util.List;

public class SharePersonListAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private List<SharePerson> mSharePersonList = null;
	/**
	 * -1 matches no position, so no row is highlighted until a caller sets a row index.
	 */
	public int mCurrSelectPos = -1;
	
	public SharePersonListAdapter(Context context) {
		mContext = context;
		mSharePersonList = new ArrayList<SharePerson>();
	}
	
	public void addSharePersonListItem(SharePerson sharePerson) {
		if (sharePerson != null && mSharePersonList != null) {
			mSharePersonList.add(sharePerson);
		}
	}
	/**
	 * Delegates to addSharePersonListItem for each element, so null entries are dropped; a null
	 * list adds nothing.
	 */
	public void addSharrePersonList(List<SharePerson> sharePersonList) {
		if (sharePersonList != null && mSharePersonList != null) {
			int nSize = sharePersonList.size();
			for (int i = 0; i < nSize; i++) {
				addSharePersonListItem(sharePersonList.get(i));
			}
		}
	}
	

	@Override
	public int getCount() {
		int nCount = 0;
		if (mSharePersonList != null) {
			nCount = mSharePersonList.size();
		}
		return nCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the SharePerson at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SharePersonListViewHolder sharePersonListViewHolder = null;
		
		// Without a recycled row the R.layout.adapter_scheduletype layout is inflated once, and
		// its views are cached in a holder kept as the view's tag.
		if (null == convertView) {
			
			sharePersonListViewHolder = new SharePersonListViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_scheduletype, null);
			
			sharePersonListViewHolder.tv_SharePersonName = (TextView) convertView.findViewById(R.id.tv_meetingType);
			sharePersonListViewHolder.rl_SharePerson_bg = (RelativeLayout) convertView.findViewById(R.id.rl_meetingType);
			sharePersonListViewHolder.iv_meetingType_line = (ImageView) convertView.findViewById(R.id.iv_meetingType_line);
			
			convertView.setTag(sharePersonListViewHolder);
		} else {
			sharePersonListViewHolder = (SharePersonListViewHolder) convertView.getTag();
		}
		
		sharePersonListViewHolder.tv_SharePersonName.setText(mSharePersonList.get(position).getSharePersonName());
		
		
		Logger.print("getView", "mCurrSelectPos = " + mCurrSelectPos);
		Logger.print("getView", "position = " + position);
		// Both colours are set on every call so a recycled row loses an earlier highlight.
		if (mCurrSelectPos == position) {
			sharePersonListViewHolder.tv_SharePersonName.setTextColor(mContext.getResources().getColor(R.color.color_bule));
		} else {
			sharePersonListViewHolder.tv_SharePersonName.setTextColor(mContext.getResources().getColor(R.color.color_black));
		}
		
		// Only the final row hides its divider: with 3 items, position 2 matches because 3 == 2 +
		// 1.
		if (getCount() == (position + 1)) {
			sharePersonListViewHolder.iv_meetingType_line.setVisibility(View.INVISIBLE);
		} else {
			sharePersonListViewHolder.iv_meetingType_line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public static class SharePersonListViewHolder {
		TextView tv_SharePersonName = null;
		RelativeLayout rl_SharePerson_bg = null;
		ImageView iv_meetingType_line = null;
	}
	
	public int getCurrSelectPos() {
		return mCurrSelectPos;
	}

	public void setCurrSelectPos(int currSelectPos) {
		this.mCurrSelectPos = currSelectPos;
	}
	
	

}
