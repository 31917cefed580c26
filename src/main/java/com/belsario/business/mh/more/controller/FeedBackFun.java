/*
 * Base activity for the feedback page. Subclasses supply the content and contact text.
 * submitFeedBackContent checks the content, shows a dialog and posts the text with the user
 * account to the submitFeedBack service. The reply closes the dialog and shows a toast, and the
 * page goes back on success.
 */
package com.belsario.business.mh.more.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.ResultInfoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈功能类：反馈内容和联系方式提交到门户服务
 */
public abstract class FeedBackFun extends AppBaseActivity {

	public FeedBackFun() {
		super();
		addView(this);
	}

	/**
	 * 提交反馈，内容为空时提示
	 */
	public void submitFeedBackContent() {
		// Only an exact "" is rejected; whitespace-only or null content is still sent. The content
		// getter is called again when the request is built.
		if ("".equals(getFeedBackContentCallBack())) {
			contextUtil.gotoBottomToast(this, getString(R.string.str_newjw_feedback_string_empty));
			return;
		}
		showDialog();
		new FeedBackConn(getFeedBackContentCallBack(), getFeedBackPhoneOrEmailCallBack());
	}

	/**
	 * 提交反馈请求，账号为空表示游客
	 */
	private class FeedBackConn extends WebServiceUtil {

		FeedBackConn(String content, String contact) {
			List<DataObject> list = new ArrayList<DataObject>();
			// The account is read through getInstance(context), which reloads the local user row
			// if the singleton was dropped.
			list.add(new DataObject("yhm", UserInfoData.getInstance(FeedBackFun.this).getAccount()));
			list.add(new DataObject("content", content));
			list.add(new DataObject("contact", contact));
			asyncConnect("http://service.mh.com/", "submitFeedBack",
					FileManager.getIp(FeedBackFun.this) + "/zfmobile_port/webservice/mh/MobileManageXMLService", list);
		}

		@Override
		public void taskexecute(String result, boolean isTimeout) throws Exception {
			// The dialog is closed first, so it comes down on timeout, failure and success alike.
			stopDialog();
			if (isTimeout || result == null) {
				contextUtil.gotoBottomToast(FeedBackFun.this, ErrDeal.getConnErr(result, isTimeout));
				return;
			}
			ResultInfo resultInfo = ResultInfoParser.getResult(result);
			if (resultInfo.bSucces()) {
				contextUtil.gotoBottomToast(FeedBackFun.this, getString(R.string.str_newjw_feedback_commit_success));
				// On success the page closes. On failure the server message is shown and the page
				// stays open so the user can retry.
				back();
			} else {
				contextUtil.gotoBottomToast(FeedBackFun.this, resultInfo.getMessage());
			}
		}
	}

	/** 反馈内容 */
	public abstract String getFeedBackContentCallBack();

	/** 联系电话或邮箱 */
	public abstract String getFeedBackPhoneOrEmailCallBack();

	public void back() {
		backView();
	}
}
