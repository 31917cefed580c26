/*
 * Backs an email list view with seven parallel lists, one per field, that share an index per
 * message. addItem appends to all of them and removeItem drops the same index from each, keeping
 * them aligned; lookups by message id take the first match. getView binds a row from those lists:
 * it shortens the sender by screen class, styles unread mail in bold when emailType is 1, and
 * switches between the selection box and the read icon by edit mode. Callers change state,
 * selection and attachment flags by position.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：邮件列表适配器
 *
 */
public class EmailListAdapter extends BaseAdapter
{
	private Context mContext = null;
	/**
	 * Message ids; every list below holds one entry per message at the same index, so all seven
	 * must change together.
	 */
	private List<String> mId = null;
	private List<String> mSender = null;
	private List<String> mDateAndTime = null;
	private List<String> mContent = null;
	/**
	 * Read state per message: 0 draws the row as unread, and any other value as read.
	 */
	private List<Integer> mState = null;
	private List<Boolean> mIsSelected = null;
	/**
	 * A value of 1 shows the attachment icon; any other value shows none.
	 */
	private List<Integer> mAttaState = null;
	/**
	 * When true, rows show the selection box instead of the read icon.
	 */
	private boolean isEdit = false;

	/**
	 * Holder of the row most recently bound in getView, replaced on each call.
	 */
	public ViewHolder holder = null;

	/** 邮件类型，为1时显示已读/未读状态 */
	private int emailType = 0;

	public EmailListAdapter(Context mContext,int emailType)
	{
		this.mId = new ArrayList<String>();
		this.mSender = new ArrayList<String>();
		this.mDateAndTime = new ArrayList<String>();
		this.mContent = new ArrayList<String>();
		this.mState = new ArrayList<Integer>();
		this.mIsSelected = new ArrayList<Boolean>();
		this.mAttaState = new ArrayList<Integer>();
		this.emailType = emailType;
		this.mContext = mContext;
	}

	public void addItem(String mId,String mSender,String mDateAndTime,
			String mContent,int mAttaState,int mState,boolean isSelect)
	{
		this.mId.add(mId);
		this.mSender.add(mSender);
		this.mDateAndTime.add(mDateAndTime);
		this.mContent.add(mContent);
		this.mState.add(mState);
		this.mIsSelected.add(isSelect);
		this.mAttaState.add(mAttaState);
	}

	public void removeItem(String mId)
	{
		int pos = -1;
		// Linear search for the first row with this id; an unknown id leaves the lists untouched.
		for(int i = 0; i < this.mId.size(); i++)
		{
			if(this.mId.get(i).equals(mId))
			{
				pos = i;
				break;
			}
		}
		if(pos != -1)
		{
			// Removes the index from every list in turn so the remaining entries stay lined up.
			this.mId.remove(pos);
			this.mSender.remove(pos);
			this.mDateAndTime.remove(pos);
			this.mContent.remove(pos);
			this.mState.remove(pos);
			this.mIsSelected.remove(pos);
			this.mAttaState.remove(pos);
		}
	}

	/**
	 * 
	 * 功能：改变邮件相应位置状态，将其改成已读
	 * @param mId
	 */
	public void changeStateItem(String mId)
	{
		int pos = -1;
		for(int i = 0; i < this.mId.size(); i++)
		{
			if(this.mId.get(i).equals(mId))
			{
				pos = i;
				break;
			}
		}
		Logger.print("myError", "pos =" + pos);
		// Marks the first matching row as read (1); an unknown id gives pos -1, so only the log
		// line runs.
		if(pos >= 0 && mState != null && mState.size() > pos)
		{
			mState.set(pos, 1);
		}
	}

	@Override
	public int getCount()
	{
		// The row count comes from the sender list, which matches the others as long as they stay
		// aligned.
		return this.mSender.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not message data; the getters below read a row's fields.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Views are inflated and looked up only for a new row; a recycled row brings its
			// holder back through its tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.email_adapter_emaillist, null);
			holder.tv_sender   = (TextView) convertView.findViewById(R.id.tv_sender);
			holder.tv_dateAndTime = (TextView) convertView.findViewById(R.id.tv_dateAndTime);
			holder.tv_content        = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_isRead         = (ImageView) convertView.findViewById(R.id.iv_isRead);
			holder.iv_isSelect 		= (ImageView)convertView.findViewById(R.id.iv_isSelect);
			holder.iv_atta 		= (ImageView)convertView.findViewById(R.id.iv_atta);
			holder.rl_maillistItem = (RelativeLayout)convertView.findViewById(R.id.rl_maillistItem);

			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.email_list_item_selector);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		String sender = mSender.get(position);
		int subIndex;

		// Sender cap by screen class from getDisplayMetrics: 14 characters for type 3, 9 for type
		// 2, 6 otherwise. With type 2, a 12-character sender becomes its first 9 characters plus
		// "...".
		if(ComData.getInstance().DisplayMetricsType == 3){ //高分辨率
			subIndex = 14;
		}
		else if(ComData.getInstance().DisplayMetricsType == 2){ //中等分辨率
			subIndex = 9;
		}
		else
		{
			subIndex = 6;
		}
		if(sender.length() > subIndex)
		{
			sender = sender.substring(0, subIndex)+"...";
		}
		holder.tv_sender.setText(sender);
		holder.tv_dateAndTime .setText(mDateAndTime.get(position));
		holder.tv_content.setText(mContent.get(position));
		// Both branches set the typeface explicitly because a recycled row keeps the styling of
		// the message it last showed.
		if(1 == emailType)
		{
			holder.iv_isRead.setVisibility(View.VISIBLE);
			if(mState.get(position)==0)
			{
				holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.tv_dateAndTime.setTextColor(this.mContext.getResources().getColor(R.color.color_black));
				holder.tv_content.setTextColor(this.mContext.getResources().getColor(R.color.color_black));
				holder.iv_isRead.setBackgroundResource(R.drawable.ico_mail_01);
			}
			else
			{
				holder.iv_isRead.setBackgroundResource(R.drawable.ico_mail_02);
				holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.tv_dateAndTime.setTextColor(this.mContext.getResources().getColor(R.color.color_Radiobuttontext));
				holder.tv_content.setTextColor(this.mContext.getResources().getColor(R.color.color_Radiobuttontext));
			}
		}
		else
		{
			holder.iv_isRead.setVisibility(View.INVISIBLE);
			holder.tv_sender.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tv_dateAndTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}

		if(getIsSelected(position))
		{
			holder.iv_isSelect.setBackgroundResource(R.drawable.ico_02);
		}
		else
		{
			holder.iv_isSelect.setBackgroundResource(R.drawable.ico_01);
		}
		// Runs after the emailType branch and so decides the icons' final visibility: outside edit
		// mode the read icon is shown for every email type.
		if(!isEdit)
		{
			holder.iv_isSelect.setVisibility(View.GONE);
			holder.iv_isRead.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iv_isSelect.setVisibility(View.VISIBLE);
			holder.iv_isRead.setVisibility(View.GONE);
		}

		if(mAttaState.get(position)==1)
		{
			holder.iv_atta.setBackgroundResource(R.drawable.ico_annex);
		}
		else
		{
			// Clears the attachment icon so a recycled row does not keep one from an earlier
			// message.
			holder.iv_atta.setBackgroundDrawable(null);
		}

		return convertView;
	}

	public String getId(int position)
	{
		return this.mId.get(position);
	}
	
	public void setId(int position,String s)
	{
		this.mId.set(position, s);
	}

	public boolean getIsEdit()
	{
		return this.isEdit;
	}

	public void setIsEdit(boolean b)
	{
		this.isEdit = b;
	}

	public Boolean getIsSelected(int position)
	{
		return mIsSelected.get(position);
	}
	

	public void setIsSelected(int position,boolean b)
	{
		mIsSelected.set(position, b);
	}
	
	public Integer getAttaState(int position)
	{
		return mAttaState.get(position);
	}
	

	public void setAttaState(int position,Integer b)
	{
		mAttaState.set(position, b);
	}

	public Integer getState(int position)
	{
		return mState.get(position);
	}

	public void setState(int position,int state)
	{
		mState.set(position, state);
	}

	public boolean isSelectAItem()
	{
		// True as soon as one row is selected; false for an empty list.
		for(int i = 0; i < this.mIsSelected.size(); i++)
		{
			if(this.mIsSelected.get(i))
			{
				return true;
			}
		}
		return false;
	}

	public boolean isAllSelect()
	{
		// False at the first unselected row; an empty list counts as all selected and returns
		// true.
		for(int i = 0; i < this.mIsSelected.size(); i++)
		{
			if(!this.mIsSelected.get(i))
			{
				return false;
			}
		}
		return true;
	}

	public void cleanEmailList()
	{
		// Empties all seven lists together so they stay aligned, leaving the adapter with zero
		// rows.
		if(this.mId != null)
			this.mId.clear();
		if(this.mSender != null)
			this.mSender.clear();
		if(this.mDateAndTime != null)
			this.mDateAndTime.clear();
		if(this.mContent != null)
			this.mContent.clear();
		if(this.mState != null)
			this.mState.clear();
		if(this.mIsSelected != null)
			this.mIsSelected.clear();
		if(this.mAttaState != null)
			this.mAttaState.clear();
	}


	/**
	 * Caches a row's views and is stored as the row's tag, so getView finds them again when the
	 * row is recycled.
	 */
	public final class ViewHolder
	{
		public TextView tv_sender;// 郵件發送者
		public TextView tv_dateAndTime;// 郵件收件時間
		public TextView tv_content;// 郵件內容
		public ImageView iv_isRead;// 是否已读
		public ImageView iv_atta;
		public ImageView iv_isSelect;// 是否已选择(左边按钮)
		public RelativeLayout rl_maillistItem;
	}
}
