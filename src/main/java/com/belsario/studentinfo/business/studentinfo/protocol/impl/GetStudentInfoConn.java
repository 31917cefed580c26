/*
 * Sends the StudentInfoSearch web-service call for the signed-in account and turns its reply into
 * one of two callbacks. The constructor builds the parameters and starts the asynchronous call;
 * WebServiceUtil then hands the raw reply to taskexecute, which parses it or reports an error.
 */
package com.belsario.studentinfo.business.studentinfo.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.studentinfo.business.studentinfo.parser.GetStudentInfoParser;
import com.belsario.studentinfo.business.studentinfo.protocol.IGetStudentInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类描述：	获取个人、学籍信息链接
 */
public class GetStudentInfoConn extends WebServiceUtil {
	private IGetStudentInfoInterface mICallback;
	public GetStudentInfoConn(Context context,IGetStudentInfoInterface iCallback, String webserviceURL) {
		// Assigned before asyncConnect so the callback is in place by the time taskexecute runs.
		mICallback = iCallback;
		List<DataObject> params = new ArrayList<DataObject>();
		String sid = UserInfoData.getInstance(context).getJwAccount();
		params.add(new DataObject("sid", sid));
		params.add(new DataObject("count", "0"));
		// strKey is a signature computed from the same sid sent above.
		params.add(new DataObject("strKey", UserInfoData.getInstance(context).getJWSign(sid)));
		Logger.print("GetStudentInfoConn", "sid = " + sid);
		asyncConnect("http://service.jw.com/", "StudentInfoSearch", webserviceURL, params);
	}
	@Override
	public void taskexecute(String response, boolean isTimeOut) throws Exception {
		Logger.print("GetStudentInfoConn", "response = " + response);
		// A timeout, a null reply or the literal error string all count as connection errors and
		// skip parsing.
		if (isTimeOut || response == null || response.equals("执行错误")) {
			mICallback.getStudentInfoErr(ErrDeal.getConnErr(response, isTimeOut));
		} else {
			try {
				// Parsing and delivery share one try, so a parse failure never reaches
				// getStudentInfoResponse.
				mICallback.getStudentInfoResponse(GetStudentInfoParser.getStudentInfo(response));
			} catch (DocumentException e) {
				// Parse failures and exceptions thrown from the response callback go to ErrDeal.
				// Parse failures are also reported through getStudentInfoErr.
				ErrDeal.getDocumentErr(e,this);
				mICallback.getStudentInfoErr(ErrDeal.getConnErr(response, isTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
			}
		}

	}
}
