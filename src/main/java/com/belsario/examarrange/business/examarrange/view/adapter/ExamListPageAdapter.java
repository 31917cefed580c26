/*
 * Passes the per-type page layouts unchanged to ViewListPagerAdapter, adding no behaviour of its
 * own.
 */
package com.belsario.examarrange.business.examarrange.view.adapter;

import android.widget.LinearLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * 考试安排按类型分页的ViewPager适配器，每页一种考试类型的列表
 */
public class ExamListPageAdapter extends ViewListPagerAdapter {

	public ExamListPageAdapter(List<LinearLayout> listViews) {
		super(listViews);
	}
}
