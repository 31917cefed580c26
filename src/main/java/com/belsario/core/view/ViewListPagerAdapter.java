/*
 * A pager adapter whose pages are the views of a list owned by the caller. The list is held by
 * reference, so views added to it later are counted the next time the pager asks for the count.
 * Each page's key object is the view itself.
 */
package com.belsario.core.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按分类分页的ViewPager适配器：每页为列表中的一个视图，持有列表引用，之后填充的页面也能显示
 */
public class ViewListPagerAdapter extends PagerAdapter {

	private List<? extends View> mListViews; // 各页面

	public ViewListPagerAdapter(List<? extends View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews != null ? mListViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 页面只建一次，已在容器中时不再加入
		View view = mListViews.get(position);
		// A view that already has a parent is returned as it is, because adding a view that has a
		// parent throws.
		if (view.getParent() == null) {
			container.addView(view, 0);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
