/*
 * Sends a login request to a web service and reports the parsed user or an error to the caller's
 * callback. The constructor stores the callback, builds the named parameters (user name, password,
 * the role held in UserInfoData, the flag, and a key signed by getJWSign) and starts the
 * asynchronous call. When the reply arrives, taskexecute checks it and reports through that same
 * callback.
 */
package com.belsario.business.jw.login.protocol.impl;

import com.belsario.business.newjw.login.parser.newGeJwUserParser;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**********************************************
* 类名：JwLoginConn
* 类描述：login
***********************************************
*/
public class JwLoginConn extends WebServiceUtil{

	public JwLoginConn(String strUserName,String strPassWord, 
			IJwLoginInterface iCallback,String strFlag,String strUrl){
		
		// Assigned before the request starts because taskexecute reports through it.
		this.m_iCallback = iCallback;
		// 参数放入数组中
		List<DataObject> lisDataObject = new ArrayList<DataObject>();
		lisDataObject.add(new DataObject("userName",strUserName));
		lisDataObject.add(new DataObject("passWord",strPassWord));
		lisDataObject.add(new DataObject("role",UserInfoData.getInstance().getRole()));
		lisDataObject.add(new DataObject("alone",strFlag));

		// The signed text joins the three values with ampersands: user a, password b and flag Y
		// give "a&b&Y".
		lisDataObject.add(new DataObject("strKey", UserInfoData
				.getInstance().getJWSign(
						strUserName + "&" + strPassWord + "&" + strFlag)));

		// 发起登录异步请求
		this.asyncConnect("http://service.jw.com/", "Login",
				strUrl, lisDataObject);
	}
	
	/**
	 * 请求登录回调函数初始化接口
	 */
	private IJwLoginInterface m_iCallback;
	
	@Override
	public void taskexecute(String strInputStream, boolean bTimeOut) throws Exception {
		
		Logger.print("JwLoginConn", "response = " + strInputStream);
		// A timeout, a null body, an empty table or an anyType{} reply counts as a failed login;
		// ErrDeal turns it into the message passed to jwLoginErr.
		if (bTimeOut||(strInputStream == null) || strInputStream.contains("<table></table>") || strInputStream.contains("anyType{}")) {
			m_iCallback.jwLoginErr(ErrDeal.getConnErr(strInputStream, bTimeOut));
		}else{
			if (strInputStream != null) {
				try {
					m_iCallback.jwLoginSucces(newGeJwUserParser.getUser(strInputStream));
				} catch (DocumentException e) {
					// A reply that fails XML parsing is logged and also reported as a login error.
					ErrDeal.getDocumentErr(e, this);
					m_iCallback.jwLoginErr(ErrDeal.getConnErr(strInputStream, bTimeOut));
				} catch (Exception e) {
					// Any other exception is only handed to ErrDeal; neither callback method is
					// called.
					ErrDeal.getActivityErr(e, this);
				}
			}
		}
	}	
}
