/*
 * Requests the new-mail count from the same getNewMailCount operation as the plain connection, but
 * reports to the service callback. The constructor stores that callback, then passes the user and
 * sign values as yhm and sign to syncConnect. taskexecute sends a timeout or null reply to
 * getNewMailServiceError. A parsed reply goes to getNewMailServiceResponse, and a reply that is
 * not valid XML goes to getNewMailServiceError.
 */
package com.belsario.core.service.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.service.parser.GetNewMailParser;
import com.belsario.core.service.protocol.IGetNewMailServiceInterface;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 描述：获取新邮件数量
 *
 */
public class GetNewMailServiceConn extends WebServiceUtil
{
	// 回调接口对象
	private IGetNewMailServiceInterface m_iCallback;
	
	public GetNewMailServiceConn(IGetNewMailServiceInterface i_IGetNewMailServiceInterface, String user,
			String sign, String url)
	{
		Logger.print("GetNewMailServiceConn", "GetNewMailServiceConn");
		// Stored before syncConnect so that the reply handler can reach the service callback.
		this.m_iCallback = i_IGetNewMailServiceInterface;
		List<DataObject> lspar = new ArrayList<DataObject>();
		lspar.add(new DataObject("yhm", user));
		lspar.add(new DataObject("sign", sign));
		this.syncConnect("http://service.oa.com/", "getNewMailCount", url, lspar);
	}
	
	/**
	 * 描述：解析返回XML数据
	 */
	@Override
	public void taskexecute(String result, boolean timeout) 
			throws Exception
	{
		Logger.print("GetNewMailServiceConn", result);
		if(timeout || result == null)
		{
			this.m_iCallback.getNewMailServiceError(ErrDeal.getConnErr(result, timeout));
		}
		else
		{
			try
			{		
				this.m_iCallback.getNewMailServiceResponse(GetNewMailParser.getNewMail(result));
			}
			catch (DocumentException e)
			{
				ErrDeal.getDocumentErr(e, this);
				// A parse failure is logged through getDocumentErr and then reported like a failed
				// connection.
				this.m_iCallback.getNewMailServiceError(ErrDeal.getConnErr(result, timeout));
			}
			catch (Exception e)
			{
				// Any other exception stops at getActivityErr, and neither callback method is
				// called.
				ErrDeal.getActivityErr(e, this);
			}
		}		
	}
}
