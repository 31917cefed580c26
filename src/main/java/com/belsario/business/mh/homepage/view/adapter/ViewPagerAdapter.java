package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐图片的分页适配器，每张图片一页
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public ViewPagerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 添加一页图片
	 */
	public void addItem(ImageView iv) {
		imageViews.add(iv);
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageViews.get(position), 0);
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
