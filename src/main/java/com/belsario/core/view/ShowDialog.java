/*
 * A dialog with no title, in the MyDialog style, whose content is the loaddialog layout; it has no
 * behavior of its own.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.belsario.core.R;

/**
 * 描述：加载进度框
 */
public class ShowDialog extends Dialog {

	public ShowDialog(Context context) {
		super(context, R.style.MyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loaddialog);
	}
}
