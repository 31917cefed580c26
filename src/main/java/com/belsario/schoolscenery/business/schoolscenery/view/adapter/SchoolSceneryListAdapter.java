package com.belsario.schoolscenery.business.schoolscenery.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 校园风光类型页 adapter，每个类型一页
 */
public class SchoolSceneryListAdapter extends PagerAdapter {

	/**
	 * 持有页面列表的引用，列表之后填充的页面也能显示
	 */
	private List<LinearLayout> mListViews;

	public SchoolSceneryListAdapter(List<LinearLayout> listViews) {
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
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
