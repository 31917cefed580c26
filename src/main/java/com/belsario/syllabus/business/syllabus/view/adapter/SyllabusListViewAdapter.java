package com.belsario.syllabus.business.syllabus.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 课表按星期分页的ViewPager适配器，每页一个星期的课程列表
 */
public class SyllabusListViewAdapter extends PagerAdapter {

	private List<RelativeLayout> mListViews = null; // 各页面

	public SyllabusListViewAdapter(List<RelativeLayout> listViews) {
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
