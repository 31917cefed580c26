/*
 * Shows one mail on top of the inherited EmailDetailFun logic. onCreate binds the views and then
 * calls initEmailDetail, and the base class reports back through the *_callback methods. Those
 * callbacks swap between the loading panel and the scroll view, fill the header and HTML body, and
 * rebuild the attachment rows. Clicks are routed by view id: reply, reply all, forward and new
 * mail map to toEditEmail codes 1, 2, 3 and 0. Deletion and attachment download share one
 * confirmation dialog, told apart by index -1 versus a row index. isShowDetail and ccNames outlive
 * each load, so a newly shown mail keeps the expanded or collapsed state.
 */
package com.belsario.email.business.email.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.utils.VariableUtil;
import com.belsario.core.view.NoticeDialog;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailDetailFun;
import com.belsario.email.business.email.data.Email;

/**
 * 邮件详情界面：主题、发件人、收件人和抄送（可展开/收起）、时间、正文和附件，
 * 底部为回复、回复全部、转发、删除和写邮件。
 */
public class EmailDetailPage extends EmailDetailFun implements View.OnClickListener {

	private Button btnBack = null;
	private TextView tvCount = null;
	private ImageButton btnUpward = null;		//上一封
	private ImageButton btnNext = null;			//下一封

	private ScrollView svDetail = null;
	private TextView tvTheme = null;
	private TextView tvSender = null;
	private TextView tvReceiver = null;
	private TextView tvCc = null;
	private TextView tvDate = null;
	private LinearLayout llReceiver = null;
	private LinearLayout llCc = null;
	private LinearLayout llShowOrHide = null;
	private TextView tvShowOrHide = null;
	private ImageView ivShowOrHide = null;
	private WebView wvContent = null;
	private LinearLayout llAtts = null;

	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;

	// 收件人和抄送是否显示
	private boolean isShowDetail = false;
	// 抄送人（为空时不显示抄送行）
	private String ccNames = "";
	private NoticeDialog noticeDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_email_detail);
		// init must come first because every callback the base class may fire uses the views it
		// looks up.
		init();
		initEmailDetail();
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.b_back);
		tvCount = (TextView) findViewById(R.id.tv_detail_title);
		btnUpward = (ImageButton) findViewById(R.id.bt_email_detail_upward);
		btnNext = (ImageButton) findViewById(R.id.bt_email_detail_next);

		svDetail = (ScrollView) findViewById(R.id.sv_email_detail);
		tvTheme = (TextView) findViewById(R.id.tv_detail_theme);
		tvSender = (TextView) findViewById(R.id.tv_detail_sender);
		tvReceiver = (TextView) findViewById(R.id.tv_detail_receiver);
		tvCc = (TextView) findViewById(R.id.tv_detail_cc);
		tvDate = (TextView) findViewById(R.id.tv_detail_receiver_date);
		llReceiver = (LinearLayout) findViewById(R.id.ll_reveicer);
		llCc = (LinearLayout) findViewById(R.id.ll_cc);
		llShowOrHide = (LinearLayout) findViewById(R.id.ll_showdetailorhide);
		tvShowOrHide = (TextView) findViewById(R.id.tv_showorhide);
		ivShowOrHide = (ImageView) findViewById(R.id.iv_showorhide);
		wvContent = (WebView) findViewById(R.id.wv_detail_content);
		llAtts = (LinearLayout) findViewById(R.id.ll_atts);

		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		// The spinner is looked up inside the loading panel; its background must be an
		// AnimationDrawable, or the cast below throws.
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();

		btnBack.setOnClickListener(this);
		btnUpward.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		llShowOrHide.setOnClickListener(this);
		llPageInnerLoading.setOnClickListener(this);
		findViewById(R.id.btn_reply).setOnClickListener(this);
		findViewById(R.id.btn_replyAll).setOnClickListener(this);
		findViewById(R.id.btn_forward).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.btn_newEmail).setOnClickListener(this);
		// Starts collapsed, so the receiver and cc rows stay hidden until the toggle is pressed.
		showOrHideDetail(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.b_back) {
			back();
		} else if (id == R.id.bt_email_detail_upward) {
			getUpWardMail();
		} else if (id == R.id.bt_email_detail_next) {
			getNextMail();
		} else if (id == R.id.ll_showdetailorhide) {
			showOrHideDetail(!isShowDetail);
		} else if (id == R.id.ll_page_inner_loading) {
			// 出错后点击重新加载
			if (!ivPageInnerLoading.isShown()) {
				againGetMailInfo();
			}
		} else if (id == R.id.btn_reply) {
			// toEditEmail codes: 1 reply, 2 reply all, 3 forward, and 0 (below) a new mail.
			toEditEmail(1);
		} else if (id == R.id.btn_replyAll) {
			toEditEmail(2);
		} else if (id == R.id.btn_forward) {
			toEditEmail(3);
		} else if (id == R.id.btn_newEmail) {
			toEditEmail(0);
		} else if (id == R.id.btn_delete) {
			// Index -1 marks this dialog as a delete confirmation rather than a download.
			showNoticeDialog(getResources().getString(R.string.str_tv_mail_dialog_delete_content), -1);
		}
	}

	/** 显示或收起收件人和抄送 */
	private void showOrHideDetail(boolean isShow) {
		// Stored so the next toggle click and each later updateMail_callback know the current
		// state.
		isShowDetail = isShow;
		llReceiver.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// The cc row needs both conditions: with isShow true but ccNames "", it stays GONE.
		llCc.setVisibility(isShow && !"".equals(ccNames) ? View.VISIBLE : View.GONE);
		tvShowOrHide.setText(isShow ? R.string.str_btn_hide : R.string.str_btn_showdetail);
		ivShowOrHide.setBackgroundResource(isShow ? R.drawable.ico_drop_up : R.drawable.ico_drop_down);
	}

	/** 删除（index为-1）或下载附件的确认框 */
	private void showNoticeDialog(String msg, final int index) {
		// A new dialog is built on every call and kept in noticeDialog so the listener can dismiss
		// it.
		noticeDialog = new NoticeDialog(this, R.style.MyDialog, msg);
		noticeDialog.setOnNoticeDialogOnClickListener(new NoticeDialog.OnNoticeDialogOnClickListener() {
			@Override
			public void OnNoticeDialogOkClick() {
				// Dismissed before acting, so the dialog is gone whichever action follows.
				noticeDialog.dismiss();
				// A negative index means delete; any other value is an attachment row index handed
				// to startFileDownLoadPage.
				if (index < 0) {
					deleteMail();
				} else {
					startFileDownLoadPage(index);
				}
			}

			@Override
			public void OnNoticeDialogCancelClick() {
				noticeDialog.dismiss();
			}
		});
		noticeDialog.show();
	}

	@Override
	public void updateUpWardAndNextBtn_callback() {
		// Greyed icons at either end of the list; the pressable selectors otherwise.
		btnUpward.setBackgroundResource(isFirstMail() ? R.drawable.mail_ico_upward02 : R.drawable.email_detail_upward_button_selector);
		btnNext.setBackgroundResource(isLastMail() ? R.drawable.mail_ico_next02 : R.drawable.email_detail_next_button_selector);
	}

	@Override
	public void updateCount_callback() {
		tvCount.setText(getMailCount());
	}

	@Override
	public void showPageInnerLoading_callback() {
		// Content is hidden while loading. The text and spinner are reset because an earlier error
		// may have replaced the text and hidden the spinner.
		svDetail.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
		ivPageInnerLoading.setVisibility(View.VISIBLE);
		tvNoDataOrErrText.setText(R.string.str_tv_loading_text);
		mInnerLoadingAnim.start();
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		// Restores the content and stops the animation; the spinner's own visibility is reset on
		// the next showPageInnerLoading_callback.
		svDetail.setVisibility(View.VISIBLE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	@Override
	public void getMailDetailErr_callback() {
		// Leaves the panel visible with only the message; this hidden spinner is what makes
		// onClick treat a panel tap as a retry.
		ivPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
		tvNoDataOrErrText.setText(R.string.str_tv_get_data_err_text);
	}

	@Override
	public void updateMail_callback(Email mail) {
		// Set first because showOrHideDetail below reads ccNames to decide whether the cc row
		// shows.
		ccNames = VariableUtil.arrayToString(mail.getCcName());
		tvTheme.setText(mail.getEmailTheme());
		tvSender.setText(getString(R.string.str_tv_email_sender) + mail.getSenderName());
		tvReceiver.setText(getString(R.string.str_tv_email_receiver) + VariableUtil.arrayToString(mail.getReceiverName()));
		tvCc.setText(getString(R.string.str_tv_email_cc) + ccNames);
		tvDate.setText(getString(R.string.str_tv_email_receive_time) + mail.getEmailReceiveDate());
		// Reapplies the current expanded state so the cc row follows the new mail's cc list.
		showOrHideDetail(isShowDetail);
		wvContent.getSettings().setDefaultTextEncodingName("utf-8");
		// The body is rendered as HTML decoded as UTF-8, with empty base and history URLs.
		wvContent.loadDataWithBaseURL("", mail.getEmailContent(), "text/html", "UTF-8", "");
	}

	@Override
	public void cleanAttachment_callback() {
		// Clears the previous mail's rows before updateAttachment_callback adds the new ones;
		// otherwise rows would pile up across mails.
		llAtts.removeAllViews();
	}

	@Override
	public void updateAttachment_callback(int index, String name, int icoResId, String size) {
		View attItemView = LayoutInflater.from(this).inflate(R.layout.item_email_att, null);
		((ImageView) attItemView.findViewById(R.id.iv_postfixIcon)).setBackgroundResource(icoResId);
		((TextView) attItemView.findViewById(R.id.tv_detail_fujian)).setText(name + size);
		// The row index is kept as the tag, so the listener can pass the tapped attachment's index
		// to getFileModel.
		attItemView.setTag(index);
		attItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFileModel((Integer) v.getTag());
			}
		});
		llAtts.addView(attItemView);
	}

	@Override
	public void showAttachmentDownLoadAlert_callback(int index) {
		// The index here is an attachment row, so confirming in the dialog starts a download
		// rather than a delete.
		showNoticeDialog(getResources().getString(R.string.msg_email_attachment_downlaod_alert_text), index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is not consumed here: back() runs first, and then the default back handling
			// also runs.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
