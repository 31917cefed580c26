/*
 * Requests a page of news from the web service and hands the parsed NewsArray, or an error, to an
 * INewsListInterface callback. One constructor asks for the home-page list and the other for a
 * single category's list. Both use the same service namespace and the given version. taskexecute
 * receives the raw reply, parses it with NewsListParser and routes the outcome to the callback.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.data.NewsArray;
import com.belsario.business.mh.homepage.parser.NewsListParser;
import com.belsario.business.mh.homepage.protocol.INewsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class NewsListConn extends WebServiceUtil {

	private INewsListInterface m_iCallback;

	// 首页新闻列表
	public NewsListConn(int start, int size, INewsListInterface callback,
			String version) {
		// The callback is stored before asyncConnect starts the request, so it is already in place
		// whenever taskexecute runs.
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// Paging values are sent as decimal strings; for example, start 20 and size 10 become "20"
		// and "10".
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));

		asyncConnect(
				"http://service.news.backMh.com/",
				"getIndexNewsListNew",
				version, paramList);
	}
	//某一模块的新闻列表
        public NewsListConn(String newtypeId, int start, int size, INewsListInterface callback,
                        String version) {
                m_iCallback = callback;
                List<DataObject> paramList = new ArrayList<DataObject>();
                // Unlike the home-page request, this one carries the category id as "tid", placed
                // ahead of start and size in the parameter list.
                paramList.add(new DataObject("tid", newtypeId));
                paramList.add(new DataObject("start", start + ""));
                paramList.add(new DataObject("size", size + ""));

                asyncConnect(
                                "http://service.news.backMh.com/",
                                "getTypeIdNewsPageList",
                                version, paramList);
        }
	/**
	 * A timeout or null result goes to newsListErr. Parse failures go to ErrDeal and are also
	 * reported through newsListErr. Other failures go to ErrDeal only.
	 */
	@Override
	public void taskexecute(String result, boolean isTimeOut) {
		if (isTimeOut || result == null) {
			m_iCallback.newsListErr(ErrDeal.getConnErr(result, isTimeOut));
		} else {
			try {
				NewsArray newsArray = NewsListParser.getNewsList(result);
				m_iCallback.newsListResponse(newsArray);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.newsListErr(ErrDeal.getConnErr(result, isTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
