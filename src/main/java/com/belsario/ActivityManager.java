/*
 * Keeps one shared stack of open activities. pushActivity adds to the top, and popActivity
 * finishes one activity and removes it. popAllActivity finishes them from the most recently pushed
 * down until the stack is empty.
 */
package com.belsario;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能：应用内页面堆栈
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭页面并移出堆栈；已移出的页面只关闭
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
