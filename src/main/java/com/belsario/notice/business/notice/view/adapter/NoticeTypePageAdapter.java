/*
 * Pager adapter that passes its LinearLayout pages, one per notice type, straight to
 * ViewListPagerAdapter.
 */
package com.belsario.notice.business.notice.view.adapter;

import android.widget.LinearLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * 通知公告按类型分页的ViewPager适配器，每页一种类型的公告列表
 */
public class NoticeTypePageAdapter extends ViewListPagerAdapter {

	public NoticeTypePageAdapter(List<LinearLayout> listViews) {
		super(listViews);
	}
}
