/*
 * Abstract base activity that loads one pending affair from the web service, passes it to subclass
 * callbacks, and then opens attachments or moves on to the suggestion or flow pages.
 * getAffairDetailList reads the intent extras on first use, shows loading, disables buttons and
 * starts GetAffairInfoConn with this activity as listener. The success or error callback turns the
 * buttons back on. mAffairs is set only on success and is read by changeSuggestion, so that page
 * can be opened only after a load succeeds. The three attachment arrays are filled elsewhere and
 * share one index per attachment.
 */
package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairInfoConn;
import com.belsario.affairs.business.affairs.view.AffairsFlowPage;
import com.belsario.affairs.business.affairs.view.AffairsSuggestionPage;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.util.HashMap;
import java.util.List;

/**
 * 类说明   待阅事务处理类
 */
public abstract class AffairDetailFun extends AppBaseActivity implements
		IGetAffairInfoInterface {
	// 事务标题
	private String affairsTitle = "";
	// 事务ID
	private String affairsID = "";

	/**
	 * Table name sent with the ID in the info request.
	 */
	private String affairsTableName = "";

	/**
	 * Becomes true once a non-null affair has been delivered to affairDetailCallback.
	 */
	public boolean isFrist = false;
	// 环节链
	public List<AffairsLx> affairsLxList = null;
	// 附件的id，用来下载文件，需要和附件的名称结合起来才能有效
	public String[] mAttachmentIdArray = null;
	// 附件名称，需要和id结合起来
	public String[] mAttachmentNameArray = null;
	// 附件的大小
	public String[] mAttachmentSizeArray = null;

	/**
	 * Last affair returned by the service; null until a successful load and again after back().
	 */
	private Affairs mAffairs = null;

	public AffairDetailFun() {
		super();
		addView(this);
	}

	/**
	 * 描述:读取传入的事务参数
	 */
	public void initBundle() {
		// When there are no extras, the fields keep their current values; a missing key yields
		// null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.affairsTitle = bundle.getString("AffairsTitle");
			this.affairsID = bundle.getString("AffairsID");
			this.affairsTableName = bundle.getString("AffairsTableName");
			Logger.print("AffairDetailFun initBundle", "title = "
					+ affairsTitle + " id = " + affairsID + " tableName = "
					+ affairsTableName);
		}
	}

	/**
	 * 描述:取得某一条待阅事务
	 */
	protected void getAffairDetailList() {
		// The bundle is read only while the ID still has its empty initial value, so a retry
		// reuses the ID that is already loaded.
		if (affairsID.equals("")) {
			initBundle();
		}
		showPageInnerLoadingCallback();

		// The connection is created only for its effect; the result comes back through
		// getAffairInfoSucces or getAffairInfoErr. The URL is the stored server address plus a
		// fixed service path.
		new GetAffairInfoConn(affairsID, affairsTableName, this, FileManager
				.getIp(this)
				+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
		getButtonEnable_CallBack(false);
	}
	
	/**
	 * Retry entry point that repeats the same request.
	 */
	protected void againGetStudentInfo(){
		getAffairDetailList();
	}

	/**
	 * 描述:从待阅页面提交意见传递的一些参数
	 */
	protected void changeSuggestion() {
		HashMap<String, String> maps = new HashMap<String, String>();

		maps.put("AffairsID", affairsID);
		maps.put("AffairsTitle", affairsTitle);

		// Needs mAffairs from a successful load. These keys match the ones
		// AffairSuggestionFun.initBundle reads.
		maps.put("zid", mAffairs.getZid());
		maps.put("tableName", mAffairs.getTablename());
		maps.put("ftzd", mAffairs.getFtzd());
		maps.put("ftfs", mAffairs.getFtfs());
		changeView(AffairsSuggestionPage.class, maps, false);
	}

	/**
	 * 描述:去往待阅流程的界面
	 */
	protected void changeAffairFlow() {

		HashMap<String, String> maps = new HashMap<String, String>();

		// The flow page needs only the ID, which AffairFlowFun.initBundle reads under this key.
		maps.put("AffairsID", affairsID);

		changeView(AffairsFlowPage.class, maps, false);

	}

	public String getAffairsTitle() {
		return affairsTitle;
	}

	/** 获取待阅信息并传递数据 */
	public void getAffairInfoSucces(Affairs affair) throws Exception {
		// Buttons are re-enabled before the null check, so a null affair leaves the loading
		// indicator visible and calls no callback.
		getButtonEnable_CallBack(true);
		if (affair != null) {
			this.mAffairs = affair;
			dismissPageInnerLoadingCallback();
			affairDetailCallback(affair);
			isFrist = true;
		}
	}

	/**
	 * Error path: show the message, notify the subclass, then clear state and leave the page.
	 */
	public void getAffairInfoErr(String msg) {
		getButtonEnable_CallBack(true);
		gotoBottomToast(this, msg);
		getAffairDetailErr_CallBack();
		back();
	}

	/** 抽象回调方法，在显示加载执行方法 */
	public abstract void showPageInnerLoadingCallback();

	/** 抽象回调方法，在取消显示加载执行方法 */
	public abstract void dismissPageInnerLoadingCallback();

	/** 抽象回调方法，显示待阅信息方法 */
	public abstract void affairDetailCallback(Affairs affairs);

	/** 获取待阅信息失败的回调方法 */
	public abstract void getAffairDetailErr_CallBack();

	public abstract void showAttachmentDownLoadAlertDialogCallBack(
			int attachmentPosition);

	public abstract void getButtonEnable_CallBack(boolean isAble);

	/** 打开附件 */
	public void getAttachmentFile(int position) {
		String fileId = mAttachmentIdArray[position];
		// The cached name joins id and name with "_-"; for example, id "12" and name "a.doc" give
		// "12_-a.doc".
		String fileName = fileId + "_-" + mAttachmentNameArray[position];

		String saveDir = FileManager.getCacheFileRootPath(this)
				+ "Attachment/";

		String phoneDir = this.getCacheDir() + "/Attachment/";

		// Looks in the external cache root first, then the app's internal cache. It downloads only
		// when neither holds the file, asking first when the size is at least 1M.
		if (FileManager.findFielIsExists(saveDir, fileName)) {
			FileManager.openFile(this, saveDir, fileName);
		} else if (FileManager.findFielIsExists(phoneDir, fileName)) {
			FileManager.openFile(this, phoneDir, fileName);
		} else {
			if (checkAttachmentFileSize(position)) {
				showAttachmentDownLoadAlertDialogCallBack(position);
			} else {
				startFileDownLoadPage(position);
			}
		}

	}

	/**
	 * 描述:判断文件的大小是否不小于1M，根据后台给的以M为单位的字符
	 */
	public boolean checkAttachmentFileSize(int position) {
		// Stays false unless a size string is present and, after "M" is removed, parses to at
		// least 1. For example, "2.5M" gives 2.5 and true, "0.8M" gives false, and blank gives
		// false (direct download). Text left over that is not numeric makes Double.valueOf throw
		// NumberFormatException.
		boolean isShowAlertDialog = false;
		if (mAttachmentSizeArray != null && position < mAttachmentSizeArray.length) {
			String sizeString = mAttachmentSizeArray[position];
			if (sizeString != null && !"".equals(sizeString.trim())) {
				sizeString = sizeString.replaceAll("M", "");
				double sizeDouble = Double.valueOf(sizeString);
				if (sizeDouble >= 1) {
					isShowAlertDialog = true;
				}
			}
		}
		return isShowAlertDialog;
	}

	/**
	 * 描述:去往下载文件的界面
	 * 
	 * @param position
	 *            给附件的位置
	 */
	public void startFileDownLoadPage(int position) {
		// The download page gets the raw id and name, not the combined cache file name.
		Intent intent = new Intent(this, FileDownLoadPage.class);
		intent.putExtra("id", mAttachmentIdArray[position]);
		intent.putExtra("name", mAttachmentNameArray[position]);
		this.startActivity(intent);
	}

	/**
	 * 描述：按返回键，释放资源
	 */
	public void back() {
		// After this, affairsID is null.
		affairsTitle = null;
		affairsID = null;
		affairsTableName = null;
		affairsLxList = null;
		mAttachmentIdArray = null;
		mAttachmentNameArray = null;
		mAttachmentSizeArray = null;
		mAffairs = null;
		backView();
	}
}
