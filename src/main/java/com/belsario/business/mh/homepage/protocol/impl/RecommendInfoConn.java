/*
 * Requests one recommendation's detail by id from the getRecommendInfo service when the object is
 * constructed. taskexecute parses the reply and passes the result to the callback, or passes a
 * connection error text on timeout or an empty reply.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.parser.RecommendInfoParser;
import com.belsario.business.mh.homepage.protocol.IRecommendInfoInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 推荐详情请求，构造时即发出
 */
public class RecommendInfoConn extends WebServiceUtil {

	private IRecommendInfoInterface m_iCallback;

	public RecommendInfoConn(String id, IRecommendInfoInterface callback, String url) {
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("id", id));
		asyncConnect("http://service.recommend.backMh.com/", "getRecommendInfo", url, paramList);
	}

	@Override
	public void taskexecute(String result, boolean isTimeOut) {
		if (isTimeOut || result == null) {
			m_iCallback.getRecommendInfoErr(ErrDeal.getConnErr(result, isTimeOut));
		} else {
			// Malformed XML is logged and reported as an error; isTimeOut is always false at this
			// point. Other exceptions, including those thrown by the callback, are only logged and
			// produce no error callback.
			try {
				m_iCallback.getRecommendInfoResponse(RecommendInfoParser.getRecommendInfo(result));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.getRecommendInfoErr(ErrDeal.getConnErr(result, isTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
