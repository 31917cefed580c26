/*
 * Wraps a fixed layout in a themed, untitled Dialog. The constructor wires both buttons to this
 * object, so every button press arrives in onClick. Both listeners are optional and can be set at
 * any time before they are needed. Key presses reach the key listener before the Dialog's own
 * handling.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * <p><strong>描述:提示框（提示信息、确定、取消）</strong></p>
 * <p>点击确定或取消后提示框关闭，再回调监听；setTag可携带调用方的数据（如附件下标）</p>
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

	/**提示框中的提示信息**/
	private TextView mAlertMessage = null;

	/**调用方携带的数据**/
	private Object mTag = null;

	/**
	 * Both listeners start null, and onClick and onKeyDown check for null, so neither has to be
	 * set.
	 */
	private MyAlertDialogOnClickListener mOnClickListener = null;
	private MyAlertDialogOnKeyDownListener mOnKeyDownListener = null;

	public MyAlertDialog(Context context) {
		super(context, R.style.style_my_base_dialog);
		// The title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_base_dialog);
		mAlertMessage = (TextView) findViewById(R.id.tv_alert_base_content);
		findViewById(R.id.bt_alert_base_dialog_ok).setOnClickListener(this);
		findViewById(R.id.bt_alert_base_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示信息
	 */
	public void setMessageContent(int resId) {
		// resId is a string resource, and the text view was looked up once in the constructor.
		mAlertMessage.setText(resId);
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the dialog closes even when no click listener is set.
		dismiss();
		if (mOnClickListener == null) {
			return;
		}
		// One handler serves both buttons, so the ids pick the callback, and a click from any
		// other view only dismisses.
		if (v.getId() == R.id.bt_alert_base_dialog_ok) {
			mOnClickListener.onMyAlertDialogOkClick(v);
		} else if (v.getId() == R.id.bt_alert_base_dialog_cancel) {
			mOnClickListener.onMyAlertDialogCancelClick(v);
		}
	}

	/**
	 * When the key listener is absent or returns false, the event goes on to Dialog's default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回true时不执行系统默认事件
		if (mOnKeyDownListener != null && mOnKeyDownListener.MyAlertDialogOnKeyDownClick(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setMyAlertDialogOnClickListener(MyAlertDialogOnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public void setMyAlertDialogOnKeyDownListener(MyAlertDialogOnKeyDownListener onKeyDownListener) {
		mOnKeyDownListener = onKeyDownListener;
	}

	/**
	 * <p>对话框点击事件回调函数：确定or取消</p>
	 */
	public interface MyAlertDialogOnClickListener {
		public void onMyAlertDialogOkClick(View v);

		public void onMyAlertDialogCancelClick(View v);
	}

	/**
	 * <p>按键事件,返回true时不执行系统默认事件</p>
	 */
	public interface MyAlertDialogOnKeyDownListener {
		public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event);
	}
}
