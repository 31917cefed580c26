/*
 * List adapter that shows rows of title, date and content strings, each with an optional picture.
 * addItem appends to three parallel vectors in step, and getCount follows the title vector, so row
 * index n reads entry n from each. addPhoto stores a picture keyed by the row index as a string,
 * and getView shows it or falls back to a default image. Each getView call inflates a new row, and
 * the TextView and ImageView fields hold only the most recently built row's views.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.Photo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 功能：公告列表界面适配器类<br>
 */
public class ListAdapter extends BaseAdapter {
	/** 标题集合 */
	private Vector<String> mTitle = null;
	/** 时间集合 */
	private Vector<String> mDate = null;
	/** 内容集合 */
	private Vector<String> mContent = null;
	/** 添加资源所需要的 */
	private Context mContext = null;
	/** 标题 */
	private TextView tv_title = null;
	/** 时间 */
	private TextView tv_date = null;
	/** 内容 */
	private TextView tv_content = null;
	/** 公告配图image */
	private ImageView iv_newsImage = null;
	/** 公告图片集合 */
	private Hashtable<Object,Photo> photos  ;
	/** 
	 * 构造函初始化变量
	 * @param context
	 */
	public ListAdapter(Context context) {
		this.mContext = context;
		photos  = new Hashtable<Object, Photo>();
		mTitle = new Vector<String>();
		mDate = new Vector<String>();
		mContent = new Vector<String>();
	}
	
	/***
	 * 添加内容
	 * 
	 * @param title
	 * @param data
	 * @param content
	 */
	public void addItem(String title, String data, String content) {
		mTitle.add(title);
		mDate.add(data);
		mContent.add(content);
	}
	
	/**
	 * 添加图片
	 */
	public void addPhoto(int pos,Photo photo){
		Logger.print("addPhoto", "pos = "+pos);
		// The key is the index as a String, e.g. pos 3 becomes "3", and getView looks it up the
		// same way; a second photo for the same pos replaces the first, and a null photo throws
		// NullPointerException because Hashtable rejects null values.
		photos.put(pos+"", photo);
	}
	@Override
	public int getCount() {
		return mTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's strings.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh row; with a null parent the root
		// layout params of adapter_list are not applied.
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_list, null);
		// 设置选中的灰色背景
		mView.setBackgroundResource(R.drawable.list_item_selector);
		// 实例化控件
		iv_newsImage = (ImageView) mView.findViewById(R.id.iv_newsImage);
		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_date = (TextView) mView.findViewById(R.id.tv_date);
		tv_content = (TextView) mView.findViewById(R.id.tv_content);
		// A stored photo goes in as the image's bitmap, while the fallback is set as its
		// background, so the two cases use different layers of the ImageView.
		if(photos.get(pos+"") != null){
			iv_newsImage.setImageBitmap(photos.get(pos+"").getBm());
		}else{
			iv_newsImage.setBackgroundResource(R.drawable.pic_index_news);
		}
		// 设置标题信息，全角括号替换为半角括号
		String title = mTitle.get(pos);
		// The full-width brackets are literal regex characters here, e.g. "Notice（2）" is shown as
		// "Notice(2)"; a null entry throws NullPointerException.
		tv_title.setText(title.replaceAll("（", "(").replaceAll("）", ")"));
		// 设置发布时间
		String data = mDate.get(pos);
		tv_date.setText(data);
		// 设置公告内容，全角括号替换为半角括号
		String content = mContent.get(pos);
		tv_content.setText(content.replaceAll("（", "(").replaceAll("）", ")"));
		return mView;
	}
}
