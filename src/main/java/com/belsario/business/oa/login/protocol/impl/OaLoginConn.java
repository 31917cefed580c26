/*
 * Sends an OA login request asynchronously and routes the reply to an IOaLoginInterface callback.
 * The constructor puts the user name under "yhm" and the DBEncrypt-encoded password under "sign",
 * then starts the "checkLogin" call at the given URL. The base class later calls taskexecute with
 * the reply text and a timeout flag, and that method chooses between oaLoginSucces and oaLoginErr.
 */
package com.belsario.business.oa.login.protocol.impl;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.business.oa.login.parser.GetLoginResultParser;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 登录功能(oa)
 */
public class OaLoginConn extends WebServiceUtil {

	private IOaLoginInterface mICallback;

	public OaLoginConn(String strUser, String strPwd, IOaLoginInterface pICallback,
			String strUrl) {
		mICallback = pICallback;
		List<DataObject> lstData = new ArrayList<DataObject>();
		lstData.add(new DataObject("yhm", strUser)); // 用户名
		
		DBEncrypt encoder = new DBEncrypt();
		lstData.add(new DataObject("sign", encoder.eCode(strPwd))); // 密码

		asyncConnect("http://service.oa.com/", "checkLogin", strUrl, lstData);
	}

	@Override
	public void taskexecute(String strJson, boolean bTimeOut) throws Exception {

		if (bTimeOut == false && strJson != null) {
			if (strJson != null) {
				try {
					// A reply containing "></" is parsed as XML, and an empty parsed result counts
					// as a failed login; any other reply is passed through unchanged as the
					// success value.
					if(strJson.contains("></")){
						String result=GetLoginResultParser.getLoginResult(strJson);
						if(!result.equals(""))
						mICallback.oaLoginSucces(result);
						else
						mICallback.oaLoginErr("登录失败");	
					}else{
						mICallback.oaLoginSucces(strJson);
					}

					
				} catch (DocumentException e) {
					ErrDeal.getDocumentErr(e, this);
					mICallback.oaLoginErr(ErrDeal.getConnErr(strJson, bTimeOut));
				} catch (Exception e) {
					ErrDeal.getActivityErr(e, this);
				}
			}
		} else {
			// Reached on a timeout or a null reply.
			mICallback.oaLoginErr(ErrDeal.getConnErr(strJson, bTimeOut));
		}
	}

}
