/*
 * Shows a new-version notice: showUpdateDialog puts the release text in the message view and shows
 * the dialog, and the two buttons report to an OnUpdateteClickListener. Key presses go first to an
 * UpdateDialogOnKeyDownListener, which can consume them. Neither button closes the dialog; OnClose
 * dismisses it when it is showing. Both listeners are expected to be set before the dialog is
 * shown.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * <p>
 * <strong>描述:新版本提示框</strong>
 * </p>
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

	private Button btnUpdate;
	private Button btnCancel;
	private TextView tvMsg = null;
	private OnUpdateteClickListener mOnClickListener;
	private UpdateDialogOnKeyDownListener mOnKeyDownListener;

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		// The update_dialog layout reuses the exit-dialog ids for its buttons and its message
		// view.
		btnUpdate = (Button) findViewById(R.id.bt_exit_dialog_ok);
		btnCancel = (Button) findViewById(R.id.bt_exit_dialog_cancel);
		tvMsg = (TextView) findViewById(R.id.tv_exit_dialog_content);
		btnUpdate.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_exit_dialog_ok) {
			mOnClickListener.onUpdateClick();
		} else if (v.getId() == R.id.bt_exit_dialog_cancel) {
			mOnClickListener.onCancelUpdateClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回true时不执行系统默认事件
		if (mOnKeyDownListener.UpdateDialogOnKeyDownClick(keyCode, event)) {
			// Consuming the event here, for example the back key, keeps Dialog's own key handling,
			// such as cancelling on back, from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * <p>显示新版本说明</p>
	 */
	public void showUpdateDialog(String msg) {
		tvMsg.setText(msg);
		show();
	}

	public void OnClose() {
		// The guard makes a second call, or a call before show, do nothing.
		if (isShowing()) {
			dismiss();
		}
	}

	public void setOnUpdateteClickListener(OnUpdateteClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public void setUpdateDialogOnKeyDownListener(UpdateDialogOnKeyDownListener onKeyDownListener) {
		mOnKeyDownListener = onKeyDownListener;
	}

	/**
	 * <p>
	 * <strong>描述:更新与取消的点击回调</strong>
	 * </p>
	 */
	public interface OnUpdateteClickListener {
		public void onUpdateClick();

		public void onCancelUpdateClick();
	}

	public interface UpdateDialogOnKeyDownListener {
		/**
		 * 按键事件,返回true时不执行系统默认事件
		 */
		public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event);
	}
}
