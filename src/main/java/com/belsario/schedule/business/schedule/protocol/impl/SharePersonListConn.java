/*
 * Fetches the share-person list for the current account from the getSharePerson service and
 * delivers it through an ISharePersonListInterface. The constructor sends only the account and
 * sign and starts the request. taskexecute logs the raw reply, parses it with
 * SharePersonListParser, and passes the list to the callback.
 */
package com.belsario.schedule.business.schedule.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.schedule.business.schedule.parser.SharePersonListParser;
import com.belsario.schedule.business.schedule.protocol.ISharePersonListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 日历共享人列表
 */
public class SharePersonListConn extends WebServiceUtil {

	private ISharePersonListInterface m_Callback;

	public SharePersonListConn(Context context,
			ISharePersonListInterface callback, String webAdress) {
		// No other request parameters are taken; the account and sign come from UserInfoData for
		// the given context.
		m_Callback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance(context)
				.getAccount()));
		paramList.add(new DataObject("sign", UserInfoData.getInstance(context)
				.getSign()));
		asyncConnect("http://service.oa.com/", "getSharePerson",
				webAdress, paramList);

	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		Logger.print("zhc", "SharePersonListConn response = " + result);
		// A timeout or null result goes to getSharePersonListErr. A malformed document is handed
		// to ErrDeal, logged and also reported through getSharePersonListErr. A throwing callback
		// is handed to ErrDeal and logged only.
		if (!bTimeOut && result != null) {
			try {
				// The parser returns an empty list, not null, when the reply has no user entries,
				// so the callback gets a list either way.
				m_Callback.getSharePersonListResponse(SharePersonListParser
						.getSharePersonList(result));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_Callback.getSharePersonListErr(ErrDeal.getConnErr(result, bTimeOut));
				Logger.print("zhc", "SharePersonListConn DocumentException="
						+ e.getMessage());
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
				Logger.print("zhc", "SharePersonListConn Exception="
						+ e.getMessage());
			}
		}

		else {
			m_Callback.getSharePersonListErr(ErrDeal.getConnErr(result,
					bTimeOut));
		}
	}
}
