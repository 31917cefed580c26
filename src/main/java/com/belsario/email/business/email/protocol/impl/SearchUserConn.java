/*
 * Searches departments and users by name through getDepAndUserInfoForSearch, started from the
 * constructor, and reports to an ISearchUserInterface callback. The reply is parsed with
 * FirstDepInfoParser. Search results must therefore use the same dep0, dep1 numbered elements,
 * each with text and two attributes, as the department lists.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.FirstDepInfoParser;
import com.belsario.email.business.email.protocol.ISearchUserInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:用户搜索连接</p>
 */
public class SearchUserConn extends WebServiceUtil {

	private ISearchUserInterface mICallback;
	
	public SearchUserConn(String name, ISearchUserInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("name", name));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "getDepAndUserInfoForSearch", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		if(bTimeOut || results == null)
		{
			mICallback.searchUserErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				// Parse failures go to ErrDeal and are also reported through searchUserErr.
				mICallback.searchUserResponse(FirstDepInfoParser.getFirstDepInfo(results));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				mICallback.searchUserErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// Other exceptions, such as a dep element with fewer than two attributes, reach
				// only ErrDeal, and searchUserErr is not called.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
	
	
}
