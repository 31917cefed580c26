/*
 * Drives an email detail screen that pages through the ids handed over by the list. It keeps the
 * id array, the current index and the loaded Email, sends detail and delete requests, and receives
 * the answers through the IMailInfoInterface and IDelMailInterface callbacks. initEmailDetail must
 * run first to load the intent extras. Every detail request then goes through getMailInfo, which
 * clears the current email and asks the subclass, through the abstract *_callback methods, to
 * redraw the buttons, the counter and the loading state. Attachments open from a local copy when
 * one exists, otherwise through a download page.
 */
package com.belsario.email.business.email.controller;

import android.content.Intent;
import android.net.Uri;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.protocol.IDelMailInterface;
import com.belsario.email.business.email.protocol.IMailInfoInterface;
import com.belsario.email.business.email.protocol.impl.DelMailConn;
import com.belsario.email.business.email.protocol.impl.MailInfoConn;
import com.belsario.email.business.email.view.EmailEditPage;

import java.io.File;

/**
 * 邮件详情功能类：按列表传入的id数组逐封查看（上一封、下一封），回复、回复全部、转发、删除，
 * 以及附件的打开或下载。界面由子类的 *_callback 方法完成。
 */
public abstract class EmailDetailFun extends AppBaseActivity implements IMailInfoInterface, IDelMailInterface {

	// 邮件id列表
	private String[] idList = null;
	// 当前邮件索引
	private int pos = 0;
	// 邮件类型（1 收件箱，3 已发送）
	private String mailType = null;
	// 列表中的邮件
	private EmailArray mailList = null;
	// 当前邮件详情
	private Email email = null;

	public EmailDetailFun() {
		addView(this);
	}

	/**
	 * 读取列表传入的参数并请求当前邮件
	 */
	public void initEmailDetail() {
		Intent intent = getIntent();
		idList = intent.getStringArrayExtra("idList");
		pos = intent.getIntExtra("pos", 0);
		mailType = intent.getStringExtra("mailtype");
		mailList = (EmailArray) intent.getSerializableExtra("maillist");
		// Leaves the screen when there are no ids or the index is out of range, so later
		// idList[pos] reads stay within bounds.
		if (idList == null || pos < 0 || pos >= idList.length) {
			back();
		} else {
			getMailInfo();
		}
	}

	/**
	 * 请求当前邮件详情（有缓存时直接使用缓存）
	 */
	public void getMailInfo() {
		// Clearing the email makes toEditEmail (for reply or forward) and getFileModel ignore taps
		// while the next mail loads.
		email = null;
		updateUpWardAndNextBtn_callback();
		updateCount_callback();
		showPageInnerLoading_callback();
		new MailInfoConn(this, idList[pos], this, FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	@Override
	public void mailInfoResponse(Email mail) throws Exception {
		// 只显示当前邮件的详情
		if (mail == null || !idList[pos].equals(mail.getId())) {
			// A reply for an earlier index, arriving after the user pressed next or previous, is
			// dropped; for example, with ids [a, b] and pos moved to 1, a late answer for a is
			// ignored.
			return;
		}
		email = mail;
		// 收件箱中未读的邮件，返回列表时标为已读
		if ("1".equals(mailType) && mailList != null) {
			for (int i = 0; i < mailList.getEmail().size(); i++) {
				Email item = mailList.getEmail().get(i);
				if (item.getId().equals(mail.getId()) && item.getReadState() == 0) {
					item.setReadState(1);
					// Recording the id in the shared ComData list lets the list screen mark the
					// mail as read when it comes back.
					ComData.getInstance().ReadMailList_ID.add(mail.getId());
				}
			}
		}
		dismissPageInnerLoading_callback();
		updateMail_callback(mail);
		cleanAttachment_callback();
		String[] attIds = mail.getAttID();
		String[] attNames = mail.getAttName();
		String[] attSizes = mail.getAttSize();
		// Stops at the shorter of the id and name arrays, so every attachment shown has both an id
		// and a name.
		for (int i = 0; i < attIds.length && i < attNames.length; i++) {
			// Sizes are optional: "1.5M" becomes "(1.5M)", while a missing or blank size gives an
			// empty label.
			String size = i < attSizes.length && !"".equals(attSizes[i].trim()) ? "(" + attSizes[i].trim() + ")" : "";
			updateAttachment_callback(i, attNames[i].trim(), FileManager.getPostfixIcon(this, attNames[i].trim()), size);
		}
	}

	@Override
	public void mailInfoErr(String msg) {
		contextUtil.gotoBottomToast(this, msg);
		getMailDetailErr_callback();
	}

	public void againGetMailInfo() {
		getMailInfo();
	}

	/** 上一封 */
	public void getUpWardMail() {
		if (pos > 0) {
			pos--;
			getMailInfo();
		}
	}

	/** 下一封 */
	public void getNextMail() {
		// With three ids, pos 2 is the last one, so next does nothing there.
		if (pos < idList.length - 1) {
			pos++;
			getMailInfo();
		}
	}

	public boolean isFirstMail() {
		return pos <= 0;
	}

	public boolean isLastMail() {
		return pos >= idList.length - 1;
	}

	/** 第x/x封 */
	public String getMailCount() {
		// pos is zero-based; with five ids and pos 0 this returns "1/5".
		return (pos + 1) + "/" + idList.length;
	}

	/**
	 * 回复（1）、回复全部（2）、转发（3）当前邮件，0 为新邮件
	 */
	public void toEditEmail(int emailType) {
		// Type 0 starts a blank mail; the other types reuse the loaded email, and the mail box
		// type travels in the email_type extra.
		Email edit = emailType == 0 ? new Email() : email;
		if (edit == null) {
			return;
		}
		// The type is written onto the loaded email object itself, not onto a copy made here.
		edit.setEmailType(emailType);
		Intent intent = new Intent(this, EmailEditPage.class);
		intent.putExtra("email", edit);
		intent.putExtra("email_type", mailType);
		startActivity(intent);
	}

	/** 删除当前邮件 */
	public void deleteMail() {
		showDialog();
		new DelMailConn(idList[pos], mailType, this, FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	@Override
	public void delMailSucces() throws Exception {
		stopDialog();
		// 返回列表时从列表中移除
		ComData.getInstance().DelMailList_ID.add(idList[pos]);
		back();
	}

	@Override
	public void delMailErr(String msg) {
		stopDialog();
		contextUtil.gotoBottomToast(this, msg);
	}

	/**
	 * 打开附件：已下载的直接打开，未下载的大于1M时先提示，否则直接下载
	 */
	public void getFileModel(int index) {
		if (email == null || index < 0 || index >= email.getAttID().length) {
			return;
		}
		// Local copies are named attachment id, then "_-", then file name, for example "12_-a.doc"
		// for id 12 and name a.doc.
		String name = email.getAttID()[index].trim() + "_-" + email.getAttName()[index].trim();
		String sdcardpath = FileManager.getCacheFileRootPath(this) + "Attachment/";
		String phonepath = getCacheDir() + "/Attachment/";
		// The external cache folder is checked before the app's internal cache folder.
		if (isLocalFile(sdcardpath, name)) {
			openAttachmentFile(sdcardpath, name);
		} else if (isLocalFile(phonepath, name)) {
			openAttachmentFile(phonepath, name);
		} else if (isBiggerAFile(index)) {
			showAttachmentDownLoadAlert_callback(index);
		} else {
			startFileDownLoadPage(index);
		}
	}

	/** 附件下载页面 */
	public void startFileDownLoadPage(int index) {
		Intent intent = new Intent(this, FileDownLoadPage.class);
		intent.putExtra("id", email.getAttID()[index].trim());
		intent.putExtra("name", email.getAttName()[index].trim());
		startActivity(intent);
	}

	private boolean isLocalFile(String path, String name) {
		File file = new File(path, name);
		// A zero-length file counts as not downloaded, so it is fetched again.
		return file.isFile() && file.length() > 0;
	}

	private void openAttachmentFile(String path, String name) {
		File file = new File(path, name);
		try {
			startActivity(FileManager.getOpenFileIntent(this, file));
		} catch (Exception e) {
			// When the specific open intent cannot be built or started, a generic view intent with
			// any MIME type lets the user pick an app.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "*/*");
			startActivity(intent);
		}
	}

	/** 大小如"1.5M"，不小于1M时为true */
	private boolean isBiggerAFile(int index) {
		String[] sizes = email.getAttSize();
		// Only sizes ending in M or m are parsed: "1.5M" gives 1.5 and true, "0.8M" gives false,
		// and "900K" or a number that cannot be parsed gives false.
		if (index < sizes.length && sizes[index].trim().toUpperCase().endsWith("M")) {
			String size = sizes[index].trim();
			try {
				return Double.parseDouble(size.substring(0, size.length() - 1)) >= 1;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	public void back() {
		backView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references held by the finished screen.
		idList = null;
		mailList = null;
		email = null;
	}

	public abstract void updateUpWardAndNextBtn_callback();

	public abstract void updateCount_callback();

	public abstract void showPageInnerLoading_callback();

	public abstract void dismissPageInnerLoading_callback();

	public abstract void getMailDetailErr_callback();

	public abstract void updateMail_callback(Email mail);

	public abstract void cleanAttachment_callback();

	public abstract void updateAttachment_callback(int index, String name, int icoResId, String size);

	public abstract void showAttachmentDownLoadAlert_callback(int index);
}
