/*
 * Issues an asynchronous updateMailByID web-service call for a set of mail ids and reports the
 * result to an IUpdateMailInterface callback. The constructor sends the account, the joined ids
 * and the sign, and starts the call at once. taskexecute maps a timeout or null response to
 * updateMailErr. Any other response is parsed, and its result selects updateMailSucces or
 * updateMailErr.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.protocol.IUpdateMailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 按邮件ID更新服务器上的邮件
 */
public class UpdateMailConn extends WebServiceUtil{
	private IUpdateMailInterface mICallback;
	
	public UpdateMailConn(String []ids,IUpdateMailInterface iCallback ,String url) {
		// Set before asyncConnect because taskexecute reads it.
		mICallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		// The ids are joined into one string and trimmed, so leading or trailing whitespace from
		// the join is not sent.
		paramList.add(new DataObject("eid", VariableUtil.arrayToString(ids).trim()));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "updateMailByID", url, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		if (bTimeOut || result == null) {
			mICallback.updateMailErr(ErrDeal.getConnErr(result, bTimeOut));
		} else {
			try {
				ResultInfo res = ResultInfoParser.getResult(result);
				if(res.bSucces()){
					mICallback.updateMailSucces();
				}else{
					mICallback.updateMailErr(res.getMessage());
				}
			} catch (DocumentException e) {
				// Parse failures go to ErrDeal and are also reported through updateMailErr.
				ErrDeal.getDocumentErr(e,this);
				mICallback.updateMailErr(ErrDeal.getConnErr(result, bTimeOut));
			}catch (Exception e) {
				// Other exceptions go only to ErrDeal, including those thrown by the callback
				// inside the try block, so updateMailErr is not called.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
