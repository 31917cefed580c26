/*
 * Requests the departments and users under a department by calling getDepAndUserByDepNum from the
 * constructor, sending the account, depnum, depname, sum and sign. FirstDepInfoParser turns the
 * reply into a list of Node, so the reply must follow its dep0, dep1 numbering. The list goes to
 * depAndUserResponse, while timeouts, null replies and unparsable XML go to depAndUserErr.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.FirstDepInfoParser;
import com.belsario.email.business.email.protocol.IDepAndUserInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:获得部门相关信息连接</p>
 */
public class DepAndUserConn extends WebServiceUtil {

	private IDepAndUserInterface mICallback;
	
	public DepAndUserConn(String depnum, String depname, String sum, IDepAndUserInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("depnum", depnum));
		paramList.add(new DataObject("depname", depname));
		paramList.add(new DataObject("sum", sum));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "getDepAndUserByDepNum", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		if(bTimeOut || results == null)
		{
			mICallback.depAndUserErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				mICallback.depAndUserResponse(FirstDepInfoParser.getFirstDepInfo(results));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				// On this path bTimeOut is false and results is non-null, so getConnErr receives
				// the unparsable reply with a false timeout flag.
				mICallback.depAndUserErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// Any other exception, such as a dep element with fewer than two attributes, only
				// reaches ErrDeal, and no callback method runs.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
