package com.belsario.news.business.news.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * @类名： NewsTypelistAdapter
 * @描述： 新闻大类分页适配器，每个大类一页新闻列表
 */
public class NewsTypelistAdapter extends PagerAdapter {

	// 各大类的新闻列表视图
	private List<LinearLayout> mListViews = null;

	public NewsTypelistAdapter(List<LinearLayout> listViews) {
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
