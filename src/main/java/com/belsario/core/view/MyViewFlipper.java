/*
 * A ViewFlipper that adds nothing of its own; its only constructor takes layout attributes, so it
 * is built from XML.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 图片浏览用的 ViewFlipper，由布局文件生成
 */
public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
