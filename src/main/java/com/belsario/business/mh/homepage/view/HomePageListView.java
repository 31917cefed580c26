/*
 * ListView whose touch interception can be switched off with setEn, so its children keep the
 * gestures.
 */
package com.belsario.business.mh.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 首页列表：可关闭对触摸的拦截，让表头的推荐图片自己处理横向滑动
 */
public class HomePageListView extends ListView {

	/** 是否拦截触摸事件 */
	private boolean en = true;

	public HomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEn(boolean en) {
		this.en = en;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When en is false the super call is skipped, so the list never takes over a gesture from
		// a child.
		return en && super.onInterceptTouchEvent(ev);
	}
}
