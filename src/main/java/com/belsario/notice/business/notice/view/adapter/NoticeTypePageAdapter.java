package com.belsario.notice.business.notice.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 通知公告按类型分页的ViewPager适配器，每页一种类型的公告列表
 */
public class NoticeTypePageAdapter extends PagerAdapter {

	private List<LinearLayout> mListViews = null; // 各类型页面

	public NoticeTypePageAdapter(List<LinearLayout> listViews) {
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
		View view = mListViews.get(position);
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
