/*
 * Pager adapter that passes its LinearLayout pages, one per scenery type, to ViewListPagerAdapter.
 */
package com.belsario.schoolscenery.business.schoolscenery.view.adapter;

import android.widget.LinearLayout;

import com.belsario.core.view.ViewListPagerAdapter;

import java.util.List;

/**
 * 校园风光类型页 adapter，每个类型一页
 */
public class SchoolSceneryListAdapter extends ViewListPagerAdapter {

	public SchoolSceneryListAdapter(List<LinearLayout> listViews) {
		super(listViews);
	}
}
