/*
 * Shows a two-button network prompt built on the shared exit_dialog layout, with the confirm
 * button relabeled as the network-settings button. The constructor loads the layout and looks up
 * the views. showNetWorkDialog fills in the message before showing. Button clicks and key presses
 * are forwarded to two listeners, so both listeners must be set before the dialog gets input.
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
import com.belsario.core.utils.Logger;

/**
 * <p>
 * <strong>描述:网络设置提示框</strong>
 * </p>
 * 
 */
public class NetWorkDialog extends Dialog implements android.view.View.OnClickListener {

	Context mContext;
	private Button btnSetting;
	private Button btnCancel;
	private NetWorkDialogOnClickListener mOnClickListener;
	private NetWorkDialogOnKeyDownListener mOnKeyDownListener;
	private TextView tvMsg=null;

	/**
	 * requestWindowFeature must come before setContentView, because Android rejects window feature
	 * requests once content is set.
	 */
	public NetWorkDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		
		init();
	}

	private void init() {
		btnSetting = (Button) findViewById(R.id.bt_exit_dialog_ok);
		// Overrides the layout's own text so the shared exit dialog reads as a network-settings
		// prompt.
		btnSetting.setText(mContext.getResources().getString(R.string.str_btn_setnetwork));
		btnCancel = (Button) findViewById(R.id.bt_exit_dialog_cancel);
		tvMsg=(TextView)findViewById(R.id.tv_exit_dialog_content);
		
		btnSetting.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, so any other view that calls this is ignored.
		if (v.getId() == R.id.bt_exit_dialog_ok) {
			// The listener must already be set, because it is called without a null check.
			mOnClickListener.OnSettingClick();			
		} else if (v.getId() == R.id.bt_exit_dialog_cancel) {
			mOnClickListener.OnCancelClick();
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.print("zhc", "updateDialog~~~~~~~~~~~~~");
		// The key listener decides first and must already be set, since it is called without a
		// null check; a false result falls through to Dialog's default handling, such as closing
		// on back.
		if(mOnKeyDownListener.NetWorkDialogOnKeyDownClick(keyCode, event)) {
			// 直接返回true不会执行系统默认事件
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * <p>显示Dialog</p>
	 */
	public void showNetWorkDialog(String msg) {
		// The message is set before show() so the dialog never appears with the previous text.
		tvMsg.setText(msg);
		show();
	}
	
	public void onClose() {
		// Dismisses only a dialog that is showing, so repeated calls have no effect.
		if (isShowing()) {
			dismiss();
		}
	}

	public void setNetWorkDialogOnClickListener(NetWorkDialogOnClickListener onClickListener) {

		mOnClickListener = onClickListener;

	}
	
	public void setNetWorkDialogOnKeyDownListener(NetWorkDialogOnKeyDownListener onKeyDownListener) {
		mOnKeyDownListener = onKeyDownListener;
	}
	
	/**
	 * <p>
	 * <strong>描述:对话框点击事件回调函数</strong>
	 * </p>
	 * 
	 */
	public interface NetWorkDialogOnClickListener {
		/**
		 * <p>
		 * 设置网络点击事件
		 * </p>
		 */
		public void OnSettingClick();
		
		/**
		 * <p>
		 * 取消点击事件
		 * </p>
		 */
		public void OnCancelClick();
	}
	
	public interface NetWorkDialogOnKeyDownListener {
		/**
		 * <p>
		 * 按键事件,返回true时不执行系统默认事件
		 * </p>
		 */
		public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event);

	}
}
