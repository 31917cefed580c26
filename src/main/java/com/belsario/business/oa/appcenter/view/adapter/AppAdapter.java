/*
 * Reuses the portal app centre's grid adapter unchanged, passing context and type straight
 * through.
 */
package com.belsario.business.oa.appcenter.view.adapter;

import android.content.Context;

/**
 * 应用中心网格适配器（OA、教务应用中心），与门户应用中心的网格相同
 */
public class AppAdapter extends com.belsario.business.mh.appcenter.view.adapter.AppAdapter {

	public AppAdapter(Context context, int type) {
		super(context, type);
	}
}
