/*
 * Pager adapter that passes its RelativeLayout pages, one per layout in the list, to
 * ViewListPagerAdapter.
 */
package com.belsario.syllabus.business.syllabus.view.adapter;

import android.widget.RelativeLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * 课表按星期分页的ViewPager适配器，每页一个星期的课程列表
 */
public class SyllabusListViewAdapter extends ViewListPagerAdapter {

	public SyllabusListViewAdapter(List<RelativeLayout> listViews) {
		super(listViews);
	}
}
