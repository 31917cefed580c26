/*
 * Passes one layout per category unchanged to ViewListPagerAdapter, adding no behaviour of its
 * own.
 */
package com.belsario.introduce.business.introduce.view.adapter;

import android.widget.LinearLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * Description:简介分类分页适配器，每个分类一页
 */
public class IntroduceTypeListAdapter extends ViewListPagerAdapter {

	public IntroduceTypeListAdapter(List<LinearLayout> listViews) {
		super(listViews);
	}
}
