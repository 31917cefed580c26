/*
 * Sends a deleteMailByID web-service request for one or several mail ids as soon as it is
 * constructed, and turns the reply into a call on the IDelMailInterface callback. Both
 * constructors send the same account, eid, type and sign parameters; the array form first flattens
 * the ids with VariableUtil.arrayToString. taskexecute overrides the WebServiceUtil hook that
 * receives the raw reply string and a timeout flag.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.protocol.IDelMailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:邮件删除连接</p>
 */
public class DelMailConn extends WebServiceUtil{
	
	private IDelMailInterface mICallback;
	
	public DelMailConn(String[] eid, String type, IDelMailInterface callback, String url)
	{
		// The callback is stored before asyncConnect starts the request, since every reply is
		// routed through this field.
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("eid", VariableUtil.arrayToString(eid)));
		paramList.add(new DataObject("type", type));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "deleteMailByID", url, paramList);
	}
	
	public DelMailConn(String eid, String type, IDelMailInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("eid", eid));
		paramList.add(new DataObject("type", type));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "deleteMailByID", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		// A timeout or null reply skips parsing. Otherwise the reply is read as a ResultInfo, and
		// its success flag picks delMailSucces or delMailErr with the server's message.
		if(bTimeOut || results == null)
		{
			mICallback.delMailErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				ResultInfo resultInfo = ResultInfoParser.getResult(results);
				if(resultInfo.bSucces())
				{
					mICallback.delMailSucces();
				}
				else
				{
					mICallback.delMailErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				// Parse errors go to ErrDeal and are also reported through delMailErr.
				ErrDeal.getDocumentErr(e, this);
				mICallback.delMailErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// Other exceptions, including any thrown by the callback itself, go only to
				// ErrDeal, and the callback hears nothing.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
