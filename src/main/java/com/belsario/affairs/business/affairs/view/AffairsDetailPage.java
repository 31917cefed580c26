/*
 * Shows one pending affair's form, using the inherited AffairDetailFun logic to fetch it, and
 * routes the back, suggestion and flow buttons to inherited actions. The form arrives through
 * affairDetailCallback, which rebuilds the column rows and the attachment rows. The other
 * overridden callbacks swap the loading layout and the scroll view, enable the action buttons and
 * ask before downloading. Attachment arrays are stored in inherited fields so that a tapped row
 * can be mapped back by its index.
 */
package com.belsario.affairs.business.affairs.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairDetailFun;
import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.view.NoticeDialog;

/**
 * 类说明   待办事务的表单：各栏、附件，以及去往流程和提交意见的按钮
 */
public class AffairsDetailPage extends AffairDetailFun implements OnClickListener {

	// 值超过这个长度或含HTML时，名称和值上下排列
	private static final int HORIZONTAL_MAX_LENGTH = 16;

	private Button btSuggestion = null;				// 提交意见
	private Button btFlow = null;					// 流程
	private ScrollView svAffairsDetail = null;		// 表单
	private LinearLayout llDetailList = null;		// 表单各栏
	private LinearLayout llAttList = null;			// 附件
	private LinearLayout llPageInnerLoading = null;	// 页面内加载布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_detail);

		// Views are bound before getAffairDetailList starts the fetch, because the callbacks below
		// use these fields.
		findViewById(R.id.bt_affairs_detail_back).setOnClickListener(this);
		btSuggestion = (Button) findViewById(R.id.bt_affairs_detail_suggestion);
		btSuggestion.setOnClickListener(this);
		btFlow = (Button) findViewById(R.id.bt_affairs_flow);
		btFlow.setOnClickListener(this);
		svAffairsDetail = (ScrollView) findViewById(R.id.sv_affairs_detail);
		llDetailList = (LinearLayout) findViewById(R.id.ll_affairs_detail_list);
		llAttList = (LinearLayout) findViewById(R.id.ll_affairs_att_list);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);

		getAffairDetailList();
		((TextView) findViewById(R.id.tv_affair_detail_title)).setText(getAffairsTitle());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_affairs_detail_back) {
			back();
		} else if (v.getId() == R.id.bt_affairs_detail_suggestion) {
			changeSuggestion();
		} else if (v.getId() == R.id.bt_affairs_flow) {
			changeAffairFlow();
		}
	}

	@Override
	public void showPageInnerLoadingCallback() {
		svAffairsDetail.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		llPageInnerLoading.setVisibility(View.GONE);
		svAffairsDetail.setVisibility(View.VISIBLE);
	}

	@Override
	public void affairDetailCallback(Affairs affairs) {
		// The three inherited arrays share one index, so getAttachmentFile and
		// startFileDownLoadPage can look up an attachment by its position alone.
		mAttachmentIdArray = affairs.getAttachmentIdArray();
		mAttachmentNameArray = affairs.getAttachmentNameArray();
		mAttachmentSizeArray = affairs.getAttachmentSizeArray();

		// Cleared first, so a repeated callback replaces the rows instead of adding a second copy.
		llDetailList.removeAllViews();
		// Loops over the names and reads value i from the value list, relying on Affairs keeping
		// both lists the same length.
		for (int i = 0; i < affairs.getColumnNames().size(); i++) {
			String value = affairs.getColumnValues().get(i);
			// For example, a plain value of 20 characters, or any value with an HTML tag, takes
			// the vertical layout, while a plain value of exactly 16 characters stays horizontal.
			boolean vertical = VariableUtil.containsHtmlTag(value) || value.length() > HORIZONTAL_MAX_LENGTH;
			// Each value is loaded into a WebView as text/html in UTF-8, so markup inside the
			// value is rendered rather than printed.
			View item = LayoutInflater.from(this).inflate(vertical ? R.layout.item_affairs_detail_info_vertical
					: R.layout.item_affairs_detail_info_horizontal, null);
			((TextView) item.findViewById(R.id.tv_affairs_column_name)).setText(affairs.getColumnNames().get(i));
			((WebView) item.findViewById(R.id.wv_affairs_column_value)).loadDataWithBaseURL("", value,
					"text/html", "UTF-8", "");
			llDetailList.addView(item);
		}

		llAttList.removeAllViews();
		for (int i = 0; i < mAttachmentIdArray.length; i++) {
			View item = LayoutInflater.from(this).inflate(R.layout.item_email_att, null);
			((ImageView) item.findViewById(R.id.iv_postfixIcon)).setBackgroundResource(FileManager
					.getFileIco(mAttachmentNameArray[i]));
			((TextView) item.findViewById(R.id.tv_detail_fujian)).setText(mAttachmentNameArray[i] + "("
					+ mAttachmentSizeArray[i] + ")");
			// The row's index is stored as its tag, boxed as an Integer, and unboxed in the click
			// handler to tell getAttachmentFile which attachment was tapped.
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAttachmentFile((Integer) v.getTag());
				}
			});
			llAttList.addView(item);
		}
	}

	@Override
	public void getAffairDetailErr_CallBack() {
		// Only the loading layout is hidden; the scroll view is not shown again, so the form area
		// stays empty after a failed fetch.
		llPageInnerLoading.setVisibility(View.GONE);
	}

	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(final int attachmentPosition) {
		// Only the OK button passes the position on to startFileDownLoadPage; both buttons close
		// the dialog.
		final NoticeDialog dialog = new NoticeDialog(this, R.style.MyDialog,
				getString(R.string.msg_affairs_attachment_downlaod_alert_text));
		dialog.setOnNoticeDialogOnClickListener(new NoticeDialog.OnNoticeDialogOnClickListener() {
			@Override
			public void OnNoticeDialogOkClick() {
				dialog.dismiss();
				startFileDownLoadPage(attachmentPosition);
			}

			@Override
			public void OnNoticeDialogCancelClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void getButtonEnable_CallBack(boolean isAble) {
		btSuggestion.setEnabled(isAble);
		btFlow.setEnabled(isAble);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through back() like the on-screen button, and returning true skips the
			// default handling that would finish the activity.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
