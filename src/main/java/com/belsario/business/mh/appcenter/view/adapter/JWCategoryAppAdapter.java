package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;

/**
 * 教务应用分类窗口的九宫格适配器
 */
public class JWCategoryAppAdapter extends AppAdapter {

	public JWCategoryAppAdapter(Context context) {
		super(context, 0);
	}
}
