/*
 * App center grid adapter for the new academic version; it reuses the portal AppAdapter with type
 * 0 and sets its own item layout.
 */
package com.belsario.business.newjw.appcenter.view.adapter;

import android.content.Context;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.adapter.AppAdapter;

/**
 * 新教务应用中心网格适配器
 */
public class NewJwAppAdapter extends AppAdapter {

	public NewJwAppAdapter(Context context) {
		super(context, 0);
		itemLayout = R.layout.adapter_new_jw_appcenter_grid;
	}
}
