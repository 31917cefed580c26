/*
 * Sends a mail through an asynchronous web-service call and reports the outcome to an
 * ISendMailInterface callback. Each constructor builds the request parameters and starts the call
 * at once. The parameters are the mail id, the current user's account, name and sign from
 * UserInfoData, the joined recipient and copy lists, the title, the content and the type.
 * taskexecute, overriding the WebServiceUtil hook, handles the raw response: a timeout or null
 * result becomes a connection error, and any other result is parsed into a ResultInfo that selects
 * success or error.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.protocol.ISendMailInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dom4j.DocumentException;

public class SendMailConn extends WebServiceUtil {
	/**
	 * Receives every outcome except non-parse exceptions, which reach ErrDeal only.
	 */
	private ISendMailInterface mICallback;

	/**
	 * Each of the four arrays is flattened into a single parameter value with
	 * VariableUtil.arrayToString. The parameter order is the same as in the Vector constructor.
	 */
	public SendMailConn(String yjid, String[] sjrxm, String[] sjrdm,
			String[] csrxm, String[] csrdm, String title, String content,
			String lcid, ISendMailInterface iCallback,String url) {
		// Assigned before asyncConnect because the response handler reads this field.
		mICallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yjid", yjid));
		paramList.add(new DataObject("yhm", UserInfoData.getInstance()
				.getAccount()));
		paramList.add(new DataObject("fsrxm", UserInfoData.getInstance()
				.getName()));
		paramList.add(new DataObject("sjrxm", VariableUtil.arrayToString(sjrxm)));
		paramList.add(new DataObject("sjrdm", VariableUtil.arrayToString(sjrdm)));
		paramList
				.add(new DataObject("csrxm", VariableUtil.arrayToString(csrxm)));
		paramList
				.add(new DataObject("csrdm", VariableUtil.arrayToString(csrdm)));
		paramList.add(new DataObject("title", title));
		paramList.add(new DataObject("content", content));
		// The lcid argument is sent under the key "type".
		paramList.add(new DataObject("type", lcid));
		paramList.add(new DataObject("sign", UserInfoData.getInstance()
				.getSign()));
		// The request starts inside the constructor, using the caller-supplied url as the
		// endpoint, so the object is in use as soon as it is created.
		asyncConnect("http://service.oa.com/",
				"sendMail", url, paramList);
	}

	/**
	 * Builds the same parameters as the array constructor, but the lists are joined with
	 * VariableUtil.vectorToString.
	 */
	public SendMailConn(String yjid, Vector<String> sjrxm, Vector<String> sjrdm,
			Vector<String> csrxm, Vector<String> csrdm, String title,
			String content, String lcid, ISendMailInterface iCallback,String url) {
		mICallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yjid", yjid));
		paramList.add(new DataObject("yhm", UserInfoData.getInstance()
				.getAccount()));
		paramList.add(new DataObject("fsrxm", UserInfoData.getInstance()
				.getName()));
		paramList.add(new DataObject("sjrxm", VariableUtil.vectorToString(sjrxm)));
		paramList.add(new DataObject("sjrdm", VariableUtil.vectorToString(sjrdm)));
		paramList.add(new DataObject("csrxm", VariableUtil
				.vectorToString(csrxm)));
		paramList.add(new DataObject("csrdm", VariableUtil
				.vectorToString(csrdm)));
		paramList.add(new DataObject("title", title));
		paramList.add(new DataObject("content", content));
		paramList.add(new DataObject("type", lcid));
		paramList.add(new DataObject("sign", UserInfoData.getInstance()
				.getSign()));
		asyncConnect("http://service.oa.com/",
				"sendMail", url, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		// A timeout or missing body skips parsing entirely, and ErrDeal.getConnErr builds the
		// message from both flags.
		if (bTimeOut || result == null) {
			mICallback.sendMailErr(ErrDeal.getConnErr(result, bTimeOut));
		} else {
			try {
				ResultInfo res = ResultInfoParser.getResult(result);
				// On a server-reported failure, the server's own message is passed to the
				// callback.
				if (res.bSucces()) {
					mICallback.sendMailSucces();
				} else {
					mICallback.sendMailErr(res.getMessage());
				}
			} catch (DocumentException e) {
				// Parse failures go to ErrDeal and are also reported through sendMailErr. Other
				// failures go to ErrDeal only.
				ErrDeal.getDocumentErr(e,this);
				mICallback.sendMailErr(ErrDeal.getConnErr(result, bTimeOut));
			} catch (Exception e) {
				// This branch also catches an exception thrown by sendMailSucces or sendMailErr
				// inside the try block.
				ErrDeal.getActivityErr(e,this);
			}
		}
	}
}
