/*
 * Pager adapter that hands its LinearLayout pages, one per news category, to ViewListPagerAdapter
 * and adds nothing else.
 */
package com.belsario.news.business.news.view.adapter;

import android.widget.LinearLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * @类名： NewsTypelistAdapter
 * @描述： 新闻大类分页适配器，每个大类一页新闻列表
 */
public class NewsTypelistAdapter extends ViewListPagerAdapter {

	public NewsTypelistAdapter(List<LinearLayout> listViews) {
		super(listViews);
	}
}
