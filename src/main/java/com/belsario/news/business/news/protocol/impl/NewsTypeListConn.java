/*
 * Requests the full list of news types with no parameters and no cache, parses the reply into
 * NewsType objects and hands them to the callback. Timeouts, null replies and XML parse failures
 * all reach newsTypeListErr. Any other exception, including one thrown by the callback, goes only
 * to ErrDeal.getActivityErr.
 */
package com.belsario.news.business.news.protocol.impl;

import android.util.Log;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.news.business.news.parser.NewsTypeListParser;
import com.belsario.news.business.news.protocol.INewsTypeListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NewsTypeListConn
 * @Description: TODO(资讯类型类)
 */
public class NewsTypeListConn extends WebServiceUtil {

	private INewsTypeListInterface m_iCallback;

	public NewsTypeListConn(INewsTypeListInterface iBack, String bindHost) {
		m_iCallback = iBack;
		execAsyncConnect(bindHost);
	}

	private void execAsyncConnect(String bindHost) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		asyncConnect("http://service.news.portal.example/", "getAllNewsTypeList", bindHost,
				paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Log.e("NewsInfoConn", "response =" + response);
		if (!bTimeOut && response != null) {
			try {
				m_iCallback.newsTypeListResponse(NewsTypeListParser
						.getNewsTypeList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				// Here bTimeOut is always false, since this branch is reached only when it was.
				m_iCallback.newsTypeListErr(ErrDeal.getConnErr(response, bTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		} else {
			m_iCallback.newsTypeListErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}

}
