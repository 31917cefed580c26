/*
 * Pager adapter whose pages are ImageViews, each held in one list it shares with
 * ViewListPagerAdapter.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐图片的分页适配器，每张图片一页
 */
public class ViewPagerAdapter extends ViewListPagerAdapter {

	private final List<ImageView> imageViews;

	public ViewPagerAdapter(Context context) {
		// The same list object goes to the superclass and into the field, so addItem changes what
		// the superclass pages over.
		this(new ArrayList<ImageView>());
	}

	private ViewPagerAdapter(List<ImageView> imageViews) {
		super(imageViews);
		this.imageViews = imageViews;
	}

	/**
	 * 添加一页图片
	 */
	public void addItem(ImageView iv) {
		imageViews.add(iv);
	}
}
