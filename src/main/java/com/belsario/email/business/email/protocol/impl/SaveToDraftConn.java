/*
 * Saves a composed mail as a draft through the saveToDraft service, starting the request from the
 * constructor and reporting the outcome to an ISaveToDraftInterface callback. Both constructors
 * send the same ten parameters: the draft id yjid, the account, the sender name, recipient and
 * copy names and codes, title, content and sign. They differ only in how the recipient lists are
 * flattened: arrays go through VariableUtil.arrayToString and Vectors through
 * VariableUtil.vectorToString. taskexecute reads the reply as a ResultInfo and calls
 * saveToDraftSucces or saveToDraftErr.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.protocol.ISaveToDraftInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dom4j.DocumentException;

/**
 * <p>Title:邮件保存为草稿连接</p>
 */
public class SaveToDraftConn extends WebServiceUtil {
	
	private ISaveToDraftInterface mICallback;
	
	public SaveToDraftConn(String yjid, String[] sjrxm, String[] sjrdm, 
			String[] csrxm, String[] csrdm, String title, String content, 
			ISaveToDraftInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yjid", yjid));
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		// fsrxm comes from the logged-in user's name in UserInfoData, not from the arguments.
		paramList.add(new DataObject("fsrxm", UserInfoData.getInstance().getName()));
		paramList.add(new DataObject("sjrxm", VariableUtil.arrayToString(sjrxm)));
		paramList.add(new DataObject("sjrdm", VariableUtil.arrayToString(sjrdm)));
		paramList.add(new DataObject("csrxm", VariableUtil.arrayToString(csrxm)));
		paramList.add(new DataObject("csrdm", VariableUtil.arrayToString(csrdm)));
		paramList.add(new DataObject("title", title));
		paramList.add(new DataObject("content", content));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "saveToDraft", url, paramList);
	}
	
	/**
	 * Sends the same request as the array constructor, so a change to either parameter list must
	 * be made in both.
	 */
	public SaveToDraftConn(String yjid, Vector<String> sjrxm, Vector<String> sjrdm, 
			Vector<String> csrxm, Vector<String> csrdm, String title, String content, 
			ISaveToDraftInterface callback, String url)
	{
		mICallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yjid", yjid));
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("fsrxm", UserInfoData.getInstance().getName()));
		paramList.add(new DataObject("sjrxm", VariableUtil.vectorToString(sjrxm)));
		paramList.add(new DataObject("sjrdm", VariableUtil.vectorToString(sjrdm)));
		paramList.add(new DataObject("csrxm", VariableUtil.vectorToString(csrxm)));
		paramList.add(new DataObject("csrdm", VariableUtil.vectorToString(csrdm)));
		paramList.add(new DataObject("title", title));
		paramList.add(new DataObject("content", content));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "saveToDraft", url, paramList);
	}


	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		// A timeout or null reply never reaches the parser and goes straight to saveToDraftErr.
		if(bTimeOut || results == null)
		{
			mICallback.saveToDraftErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				ResultInfo resultInfo = ResultInfoParser.getResult(results);
				// The success flag decides between the two callback methods. On failure, the
				// server's ResultInfo message is passed on unchanged.
				if(resultInfo.bSucces())
				{
					mICallback.saveToDraftSucces();
				}
				else
				{
					mICallback.saveToDraftErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				// Parse errors go to ErrDeal and are also reported through saveToDraftErr.
				ErrDeal.getDocumentErr(e, this);
				mICallback.saveToDraftErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// Other exceptions, including any thrown by the callback, reach only ErrDeal, so
				// the caller gets neither success nor error.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
