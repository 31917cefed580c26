/*
 * Defines an alert dialog with an icon, title, message and OK and Cancel buttons, whose views and
 * text are reached through setters and getters. initView looks up the child views by id in the
 * dialog's current content view, so a layout holding those ids must already be set. The setters
 * and getters then work on those references. setViewEventHandler must run after initView to wire
 * both buttons to onClick. onClick passes clicks to an IDialogOnClickListener.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * <p><strong>描述:提示框-消失或显示消息</strong></p>
 */
public class TextAlertDialog  extends Dialog implements View.OnClickListener {

	/**提示框左上角的图标**/
	private ImageView mTitleIco = null;
	
	/**提示框标题**/
	private TextView mTitle = null;
	
	/**提示框中的确定按钮**/
	private Button mOkButton = null ;
	
	/**提示框中的取消按钮**/
	private Button mCancelButton = null;

	/**提示框中的提示信息**/
	private TextView mAlertMessage = null;
	
    public TextAlertDialog(Context context, int theme, int alertLayoutId) {
		super(context, theme);
		
	}
    
	/**
	 * Passes the alert_base_dialog layout id to the three-argument constructor.
	 */
	public TextAlertDialog(Context context, int theme) {
		this(context, theme, R.layout.alert_base_dialog);
	}
	
	/**
	 * Every lookup returns null if the current content view lacks that id, and later setters on
	 * that view would then throw.
	 */
	public void initView() {
		mTitleIco = (ImageView)findViewById(R.id.iv_alert_base_dialog_ico);
		mTitle = (TextView)findViewById(R.id.tv_alert_base_dialog_title);
		mAlertMessage = (TextView)findViewById(R.id.tv_exit_dialog_content);
		mOkButton = (Button)findViewById(R.id.bt_exit_dialog_ok);
		mCancelButton = (Button)findViewById(R.id.bt_exit_dialog_cancel);
	}
	
	/**
	 * Needs initView to have run first, or the button fields are still null.
	 */
	protected void setViewEventHandler() {

		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

	}
	
	public void setTitleIco(int resId) {
		mTitleIco.setImageResource(resId);
	}
	
	public void setTitleIco(Drawable drawable) {
		mTitleIco.setImageDrawable(drawable);
	}
	
	public void setTitle(int resid) {
		mTitle.setText(resid);
	}
	
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessageText(String msg) {
		// A null or empty string leaves the current message as it is, while the int overload
		// always replaces it.
		if(msg != null && !"".equals(msg)) {
			mAlertMessage.setText(msg);
		}
	}
	
	public void setMessageText(int resid) {
		mAlertMessage.setText(resid);
	}
	
	public void setOkButtonText(String text) {
		mOkButton.setText(text);
	}
	
	public void setOkButtonText(int resid) {
		mOkButton.setText(resid);
	}
	
	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}
	
	public void setCancelButtonText(int resid) {
		mCancelButton.setText(resid);
	}
	
	/**
	 * Getters hand out the live views, so callers can style them beyond what the setters cover.
	 */
	public ImageView getTitleIcoImageView() {
		return mTitleIco;
	}
	
	public TextView getTitleTextView() {
		return mTitle;
	}
	
	public Button getOkButton() {
		return mOkButton;
	}
	
	public Button getCancelButton() {
		return mCancelButton;
	}
	
	public TextView getAlertMessageTextView() {
		return mAlertMessage;
	}
	
	/**对话框点击事件**/
	public IDialogOnClickListener mOnClickListener;

	/**
	 * <p>对话框点击事件回调函数</p>
	 * <p>确定or取消回调</p>
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The two checks compare by reference to the stored buttons, so a click on any other view
		// calls neither callback.
		if(v == mOkButton) {
			// Needs setDialogOnClickListener to have been called, as the listener has no null
			// check.
			mOnClickListener.OnOkButtonClick();
		}
		if(v == mCancelButton) {
			mOnClickListener.OnCacelButtonClick();
		}
	
	}

	/**
	 * <p>对话框点击事件回调函数定义</p>
	 * <p>确定or取消回调</p>
	 * 
	 */
	interface IDialogOnClickListener {
		/**
		 * 确定点击事件
		 */
		public void OnOkButtonClick();
		
		/**
		 * 取消点击事件
		 */
		public void OnCacelButtonClick();
	}
	
	/**
	 * 
	 * @param onClickListener
	 */
	public void setDialogOnClickListener(IDialogOnClickListener onClickListener) {

		// Replaces any earlier listener, and only one can be registered at a time.
		mOnClickListener = onClickListener;
	}
	
	public IDialogOnKeyDownListener mOnKeyDownListener;
	
	/**
	 * <p>对话框点击OnKeyDown事件回调函数定义</p>
	 * <p>确定回调</p>
	 * 
	 */
	public interface IDialogOnKeyDownListener {
		
		/**
		 * <p>OnKeyDown事件</p>
		 */
		public boolean OnKeyDownClick();
		
	}
	
	public void setDialogOnKeyDownListener(IDialogOnKeyDownListener onKeyDownListener) {
		mOnKeyDownListener = onKeyDownListener;
	}
}
