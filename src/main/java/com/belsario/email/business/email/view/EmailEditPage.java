/*
 * Compose screen whose logic lives in EmailEditFun. onCreate binds the views and then calls
 * getIntentContentData, and the base class calls back to set the title, subject, body and
 * recipient lists. The recipient and cc chips are rebuilt from the base class's name and id lists
 * on every change, and tapping a chip removes that id and redraws its list. Cancel and the back
 * key both go through saveCheck, which may raise the save dialog; its OK saves, and its Cancel
 * leaves via back. The typed subject and body are read back through getTitle_callback and
 * getContent_callback.
 */
package com.belsario.email.business.email.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.view.NoticeDialog;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailEditFun;

/**
 * 写邮件界面：新邮件、回复、回复全部、转发和草稿。收件人、抄送以名字条目显示，点击条目移除。
 */
public class EmailEditPage extends EmailEditFun implements View.OnClickListener, NoticeDialog.OnNoticeDialogOnClickListener {

	private TextView tvTitle = null;
	private Button btnRecipientsAdd = null;
	private LinearLayout llRecipients = null;
	private LinearLayout llCopyTo = null;
	private EditText etTitle = null;
	private EditText etContent = null;
	private TextView tvDetailContent = null;
	private WebView wvContent = null;
	private ScrollView svBody = null;

	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;
	private NoticeDialog saveDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_email_edit);
		// Views are bound before getIntentContentData because the callbacks it may trigger write
		// to them.
		init();
		getIntentContentData();
	}

	private void init() {
		tvTitle = (TextView) findViewById(R.id.tv_emailedittitle);
		btnRecipientsAdd = (Button) findViewById(R.id.b_emailrecipientsadd);
		llRecipients = (LinearLayout) findViewById(R.id.ll_emailedit_inner_recipients);
		llCopyTo = (LinearLayout) findViewById(R.id.ll_emailedit_copyto);
		etTitle = (EditText) findViewById(R.id.et_emailtitle);
		etContent = (EditText) findViewById(R.id.et_emailcontent);
		tvDetailContent = (TextView) findViewById(R.id.tv_edit_detail_content);
		wvContent = (WebView) findViewById(R.id.wv_edit_content);
		svBody = (ScrollView) findViewById(R.id.scrollView1);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();

		findViewById(R.id.b_emaileditcancel).setOnClickListener(this);
		findViewById(R.id.b_emaileditsend).setOnClickListener(this);
		findViewById(R.id.b_emailcopytoadd).setOnClickListener(this);
		btnRecipientsAdd.setOnClickListener(this);
		llPageInnerLoading.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.b_emaileditcancel) {
			saveCheck();
		} else if (id == R.id.b_emaileditsend) {
			sendMail();
		} else if (id == R.id.b_emailrecipientsadd) {
			addReceiver();
		} else if (id == R.id.b_emailcopytoadd) {
			addCc();
		} else if (id == R.id.ll_page_inner_loading) {
			// 草稿加载出错后点击重新加载
			if (!ivPageInnerLoading.isShown()) {
				againGetDraftEmail();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择收件人页面以结果码2返回，取消时没有数据
		if (data != null) {
			handlerResult(requestCode, resultCode, data);
		}
	}

	/** 收件人或抄送的名字条目，点击移除 */
	private void showRecipients(LinearLayout layout, final boolean isCc) {
		// Rebuilt from scratch each time, so one call always mirrors the current lists without
		// leftover chips.
		layout.removeAllViews();
		// Names and ids are read at the same index, so the base class's name and id lists must
		// stay aligned in length and order.
		int size = isCc ? getCcName().size() : getReceiverName().size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_email_recipients_text, null);
			item.setText(isCc ? getCcName().get(i) : getReceiverName().get(i));
			// The tag holds the id, and removal goes by that id; the String cast in the listener
			// needs getCcId and getReceiverId to return Strings.
			item.setTag(isCc ? getCcId(i) : getReceiverId(i));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCc) {
						removeCc((String) v.getTag());
						// Redraws only the list that changed, from the updated data.
						ccList_callback();
					} else {
						removeReceiver((String) v.getTag());
						receiverList_callback();
					}
				}
			});
			layout.addView(item);
		}
	}

	@Override
	public void receiverList_callback() {
		showRecipients(llRecipients, false);
	}

	@Override
	public void ccList_callback() {
		showRecipients(llCopyTo, true);
	}

	@Override
	public void updateAllReplyReceiver_callback() {
		// Reply all fills both lists, so both are redrawn.
		receiverList_callback();
		ccList_callback();
	}

	@Override
	public void hideReceiverAddButton_callback() {
		btnRecipientsAdd.setVisibility(View.GONE);
	}

	@Override
	public void updateTitle_callback(String title) {
		tvTitle.setText(title);
	}

	@Override
	public void updateMail_callback(String _theme, String _content, boolean _isDraftContent, boolean containsHtmlTag) {
		etTitle.setText(_theme);
		// A draft's body goes back into the editable field after formatEmailContentToHtml. A
		// quoted original with HTML tags is shown read-only in the WebView, and other quoted text
		// in a TextView. Only etContent is read back by getContent_callback.
		if (_isDraftContent) {
			// 草稿正文放回编辑框
			etContent.setText(formatEmailContentToHtml(_content));
		} else if (containsHtmlTag) {
			// 原邮件内容
			wvContent.setVisibility(View.VISIBLE);
			wvContent.loadDataWithBaseURL("", _content, "text/html", "UTF-8", "");
		} else {
			tvDetailContent.setVisibility(View.VISIBLE);
			tvDetailContent.setText(_content);
		}
	}

	@Override
	public String getContent_callback() {
		return etContent.getText().toString();
	}

	@Override
	public String getTitle_callback() {
		return etTitle.getText().toString();
	}

	@Override
	public void showPageInnerLoading_callback() {
		svBody.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
		ivPageInnerLoading.setVisibility(View.VISIBLE);
		tvNoDataOrErrText.setText(R.string.str_tv_loading_text);
		mInnerLoadingAnim.start();
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		svBody.setVisibility(View.VISIBLE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	@Override
	public void getDrafEmailDetailErr_callback() {
		ivPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
		tvNoDataOrErrText.setText(R.string.str_tv_get_data_err_text);
	}

	@Override
	public void showSaveDialog_callback() {
		// A new dialog is built per call, with this page as its listener for both buttons.
		saveDialog = new NoticeDialog(this, R.style.MyDialog, getResources().getString(R.string.msg_email_save));
		saveDialog.setOnNoticeDialogOnClickListener(this);
		saveDialog.show();
	}

	@Override
	public void OnNoticeDialogOkClick() {
		saveDialog.dismiss();
		// OK saves the mail, leaving what happens next to saveMail.
		saveMail();
	}

	@Override
	public void OnNoticeDialogCancelClick() {
		saveDialog.dismiss();
		// Cancel discards the changes and leaves through back().
		back();
	}

	@Override
	public void backView_callback() {
		backView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed, so leaving always passes through saveCheck and its
			// possible save prompt.
			saveCheck();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
