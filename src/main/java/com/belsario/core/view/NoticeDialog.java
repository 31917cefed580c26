/*
 * A confirm dialog with no title that shows a message with OK and Cancel buttons. Each button is
 * forwarded to the listener set through setOnNoticeDialogOnClickListener. Neither button closes
 * the dialog here, so the listener decides what happens after a tap.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * 描述：确认提示框（确定、取消）
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

	private OnNoticeDialogOnClickListener mOnClickListener;

	public NoticeDialog(Context context, int theme, String msg) {
		super(context, theme);
		// This must come before setContentView, because a window feature has to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		((TextView) findViewById(R.id.tv_exit_dialog_content)).setText(msg);
		findViewById(R.id.bt_exit_dialog_ok).setOnClickListener(this);
		findViewById(R.id.bt_exit_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_exit_dialog_ok) {
			// Expects a listener to have been set before either button can be tapped.
			mOnClickListener.OnNoticeDialogOkClick();
		} else if (v.getId() == R.id.bt_exit_dialog_cancel) {
			mOnClickListener.OnNoticeDialogCancelClick();
		}
	}

	public void setOnNoticeDialogOnClickListener(OnNoticeDialogOnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public interface OnNoticeDialogOnClickListener {

		void OnNoticeDialogOkClick();

		void OnNoticeDialogCancelClick();
	}
}
