/*
 * Lazily created single instance whose public, mutable node list is shared by every caller of
 * getInstance.
 */
package com.belsario.email.common.cachedata;

import com.belsario.email.business.email.data.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人树的进程内缓存（第一级部门及已加载的下级）。
 */
public class CacheNode {

	private static CacheNode instance = null;

	public List<Node> allNodes = new ArrayList<Node>();

	public static CacheNode getInstance() {
		if (instance == null) {
			instance = new CacheNode();
		}
		return instance;
	}
}
