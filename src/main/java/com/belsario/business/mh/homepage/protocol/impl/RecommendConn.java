/*
 * Fetches a page of homepage recommendations from the getMhRecommendPage web service as soon as
 * the object is constructed. The asynchronous reply arrives in taskexecute, which parses it into a
 * list and hands it to the callback, or reports a timeout or empty reply as an error.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.parser.RecommendParser;
import com.belsario.business.mh.homepage.protocol.IRecommendInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 首页推荐列表请求，构造时即发出
 */
public class RecommendConn extends WebServiceUtil {

	private IRecommendInterface m_iCallback;

	public RecommendConn(int start, int size, IRecommendInterface callback, String url) {
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// Numbers are sent as decimal strings; start 0 and size 10 become "0" and "10".
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		asyncConnect("http://service.recommend.backMh.com/", "getMhRecommendPage", url, paramList);
	}

	@Override
	public void taskexecute(String result, boolean isTimeOut) {
		if (isTimeOut || result == null) {
			m_iCallback.recommendErr(ErrDeal.getConnErr(result, isTimeOut));
		} else {
			// Malformed XML is logged and then reported to the callback as a connection error. Any
			// other exception, including one thrown by the callback itself, is only logged and no
			// error callback follows.
			try {
				m_iCallback.recommendResponse(RecommendParser.getMhRecommendList(result));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.recommendErr(ErrDeal.getConnErr(result, false));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
