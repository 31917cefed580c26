/*
 * Asks the getFirstDepInfo service for the top-level departments from the constructor, sending
 * only the account and sign, and reports to an IFirstDepInfoInterface callback. taskexecute passes
 * the FirstDepInfoParser list to firstDepInfoResponse. Timeouts, null replies and unparsable XML
 * go to firstDepInfoErr.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.FirstDepInfoParser;
import com.belsario.email.business.email.protocol.IFirstDepInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:获得1级部门信息连接</p>
 */
public class FirstDepInfoConn extends WebServiceUtil {

	private IFirstDepInfoInterface mICallback;
	
	public FirstDepInfoConn(IFirstDepInfoInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "getFirstDepInfo", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		if(bTimeOut || results == null)
		{
			mICallback.firstDepInfoErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				mICallback.firstDepInfoResponse(FirstDepInfoParser.getFirstDepInfo(results));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				mICallback.firstDepInfoErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// Other exceptions, including one thrown by the callback itself, reach only
				// ErrDeal, and no callback method runs.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
