package com.belsario.introduce.business.introduce.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Description:简介分类分页适配器，每个分类一页
 */
public class IntroduceTypeListAdapter extends PagerAdapter {

	/** 各分类的列表视图 */
	private List<LinearLayout> mListViews = null;

	public IntroduceTypeListAdapter(List<LinearLayout> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
