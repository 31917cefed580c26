package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;

/**
 * 办公应用分类窗口的九宫格适配器
 */
public class CategoryAppAdapter extends AppAdapter {

	public CategoryAppAdapter(Context context) {
		super(context, 0);
	}
}
