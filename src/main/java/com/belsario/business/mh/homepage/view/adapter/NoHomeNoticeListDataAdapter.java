/*
 * Adapter for a list that holds exactly one row: a status view with a frame-animated loading image
 * and a message, sized to the width and height given to the constructor. A Handler shows and
 * restarts the animation while isShowLoading is true and hides the image otherwise. getView (on
 * first inflation) and a tap on the row both post to that Handler; the tap also sets isShowLoading
 * and calls the registered listener. mLoadingViewHolder points at the holder of the row most
 * recently returned by getView, and that is what the Handler acts on.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;

/**
 * 功能：不在主页调用的公告列表的数据适配器 <br>
 */
public class NoHomeNoticeListDataAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext = null;
	private int mHight = 0, mWidth = 0;
	private boolean isShowLoading = false;
	private NoticeListViewHolder mLoadingViewHolder = null;
	private String mLoadingMsg = "";
	private NoticeListLoaidingViewOnClickListener mListener = null;
	// 根据是否正在加载，显示或隐藏加载图片并重启动画
	private Handler mLoadingHandler = new Handler() {

		// Runs from the message queue, so for a newly built row it runs after getView has returned
		// it; stop() comes before start() because start() has no effect on a running animation.
		public void handleMessage(Message msg) {
			if (mLoadingViewHolder != null) {
				if (isShowLoading) {
					mLoadingViewHolder.ivLoadingImage.setVisibility(View.VISIBLE);
					if (mLoadingViewHolder.mLoadingAnim.isRunning())
						mLoadingViewHolder.mLoadingAnim.stop();
					mLoadingViewHolder.mLoadingAnim.start();
				} else
					mLoadingViewHolder.ivLoadingImage.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * width and hight become the row's layout size, isShowLoading decides whether the image shows
	 * when the row is first built, and loadingMsg is the text beside it.
	 */
	public NoHomeNoticeListDataAdapter(Context mContext, int width, int hight,
			boolean isShowLoading, String loadingMsg) {
		this.mContext = mContext;
		this.mWidth = width;
		this.mHight = hight;
		this.isShowLoading = isShowLoading;
		this.mLoadingMsg = loadingMsg;
	}

	public Context getNoticeContext() {
		return mContext;
	}

	public void setNoticeContext(Context context) {
		this.mContext = context;
	}

	public int getCount() {
		// Always one row, so the list shows only the status view.
		return 1;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;

		// Cleared first so the holder always belongs to the row being returned; a recycled row
		// supplies its holder from its tag and does not post to the Handler, so its image keeps
		// its last state.
		mLoadingViewHolder = null;

		if (itemView == null) {
			mLoadingViewHolder = new NoticeListViewHolder();

			itemView = initItemView(mLoadingViewHolder, position);
		} else {
			mLoadingViewHolder = (NoticeListViewHolder) itemView.getTag();
		}
		return itemView;
	}

	private View initItemView(NoticeListViewHolder holder, int position) {
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.notice_inner_loading, null);
		itemView.setOnClickListener(this);
		// The FILL_PARENT width is overwritten by mWidth below, so both sizes come from the
		// constructor.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		params.height = mHight;
		itemView.measure(0, 0);
		params.width = mWidth;
		itemView.setLayoutParams(params);
		holder.ivLoadingImage = (ImageView) itemView
				.findViewById(R.id.iv_notice_inner_loading);
		// Measured with UNSPECIFIED specs to get the image's natural height, which the text is
		// then given so the two line up.
		holder.ivLoadingImage.measure(0, 0);
		int loadingImageHeight = holder.ivLoadingImage.getMeasuredHeight();

		holder.tvLoadingText = (TextView) itemView
				.findViewById(R.id.tv_notice_inner_loading_text);
		holder.tvLoadingText.setText(mLoadingMsg);
		holder.tvLoadingText.setHeight(loadingImageHeight);
		holder.mLoadingAnim = (AnimationDrawable) holder.ivLoadingImage
				.getBackground();
		// The tag lets getView recover this holder when the row comes back as convertView.
		itemView.setTag(holder);

		mLoadingHandler.sendEmptyMessage(0);
		return itemView;
	}

	public void onClick(View view) {
		// isShowLoading is set before posting so the Handler shows and restarts the image;
		// setNoticeListLoaidingViewOnClickListener must have been called first, or the listener
		// call throws NullPointerException.
		isShowLoading = true;
		mLoadingHandler.sendEmptyMessage(0);
		mListener.InnerLoadingViewOnClick();
	}

	/**
	 * Called from onClick after the row has switched to its loading state.
	 */
	public interface NoticeListLoaidingViewOnClickListener {
		public void InnerLoadingViewOnClick();
	}

	public void setNoticeListLoaidingViewOnClickListener(
			NoticeListLoaidingViewOnClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Fields are filled once in initItemView and reused whenever the row is recycled.
	 */
	static class NoticeListViewHolder {

		ImageView ivLoadingImage;
		TextView tvLoadingText;
		AnimationDrawable mLoadingAnim;
	}

}
