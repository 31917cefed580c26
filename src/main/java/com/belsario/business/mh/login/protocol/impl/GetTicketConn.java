/*
 * Sends a getTicket web-service request with the user name and password as soon as it is
 * constructed. The response later comes back through taskexecute. A timeout or null body goes to
 * getTicketErr as a connection error. A body containing <ResultInfo> is read as a server status,
 * and its message also goes to getTicketErr. Any other body is parsed by GetTicketParser and the
 * result goes to getTicketSucces.
 */
package com.belsario.business.mh.login.protocol.impl;

import com.belsario.business.mh.login.parser.GetTicketParser;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.ResultInfoParser;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Title:获取ticket请求 </p> <p>Description:获取ticket请求</p>
 */
public class GetTicketConn extends WebServiceUtil {

	private IGetTicketInterface mICallback;

	public GetTicketConn(String userName, String password,
			IGetTicketInterface callBack, String baseUrl) {
		// Stored before asyncConnect so the callback is set before any response can be delivered.
		this.mICallback = callBack;
		List<DataObject> list = new ArrayList<DataObject>();
		list.add(new DataObject("userName", userName));
		list.add(new DataObject("passWord", password));
		asyncConnect("http://service.mh.com/", "getTicket", baseUrl, list);
	}

	@Override
	public void taskexecute(String resultString, boolean isTimeout)
			throws Exception {
		if (isTimeout || resultString == null)
			mICallback.getTicketErr(ErrDeal.getConnErr(resultString, isTimeout));
		else {
			if (resultString != null) {
				try {

					// A plain substring test: any response that contains this tag is taken as a
					// status message, even if it also holds ticket data.
					if (resultString.contains("<ResultInfo>")) {
						// 调用解析工厂解析状态信息
						ResultInfo resultInfo = ResultInfoParser
								.getResult(resultString);
						// 返回结果的状态值
						String status = resultInfo.getMessage();
						mICallback.getTicketErr(status);
					} else {
						// 解析业务数据
						Object object = GetTicketParser
								.getTicketResult(resultString);
						// 接口回调
						mICallback.getTicketSucces(object);
					}

				} catch (DocumentException e) {
					// A parse failure is logged through ErrDeal and also reported to the callback
					// as a connection error, so the login screen can dismiss its dialog.
					ErrDeal.getDocumentErr(e, this);
					mICallback.getTicketErr(ErrDeal.getConnErr(resultString, isTimeout));
				} catch (Exception e) {
					// Other exceptions, including those thrown by the callbacks, go only to
					// ErrDeal; the callback receives nothing on this path.
					ErrDeal.getActivityErr(e, this);
				}
			}
		}
	}
}
