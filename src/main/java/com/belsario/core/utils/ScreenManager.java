/*
 * Keeps a per-instance map from name to Activity. put replaces any earlier entry with the same
 * key, and getActivity returns null for names never put.
 */
package com.belsario.core.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：按名称登记常驻页面（如主框架"logic"），供其它页面取用
 */
public class ScreenManager {

	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	public void put(String key, Activity activity) {
		activities.put(key, activity);
	}

	public Activity getActivity(String key) {
		return activities.get(key);
	}
}
