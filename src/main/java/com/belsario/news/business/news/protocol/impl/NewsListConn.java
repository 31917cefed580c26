/*
 * Requests a page of news for a callback in one of three ways: the home-page list by start and
 * size, a typed list by type id, or a typed list that first replays the cached first page for that
 * type. taskexecute parses each reply into a NewsArray, marks whether it came from cache, passes
 * it on, and caches the reply when it is page one. The isReadCache field links the cached replay
 * to that marking.
 */
package com.belsario.news.business.news.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.news.business.news.data.NewsArray;
import com.belsario.news.business.news.parser.NewsListParser;
import com.belsario.news.business.news.protocol.INewsListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NewsListConn
 * @Description: TODO(资讯新闻列表类)
 */
public class NewsListConn extends WebServiceUtil {

	private INewsListInterface m_iCallback;
	private Context mContext;
	private String mNewsTyepID;
	// 是否读取本地缓存
	private boolean isReadCache;

	/**
	 * @Title: NewsListConn
	 * @Description: TODO(构造函数，主要用于获取首页大版块下的新闻列表信息)
	 */
	public NewsListConn(int start, int size, INewsListInterface iBack,
			String bindHost) {
		// This constructor sets neither a context nor a type id.
		m_iCallback = iBack;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		asyncConnect("http://service.news.portal.example/", "getIndexNewsList", bindHost,
				paramList);
	}

	/**
	 * @Title: NewsListConn
	 * @Description: TODO(构造函数，主要用于首次获取新闻下的新闻列表信息)
	 */
	public NewsListConn(String newtypeId, int start, int size,
			INewsListInterface iBack, String bindHost) {
		m_iCallback = iBack;
		mNewsTyepID = newtypeId;
		execAsyncConnect(newtypeId, start, size, bindHost);
	}

	/**
	 * @Title: NewsListConn
	 * @Description: TODO(构造函数，主要用来每次进入新闻界面都重新获取一遍)
	 */
	public NewsListConn(Context context, String newtypeId, int start,
			int size, INewsListInterface iBack, String bindHost,
			boolean isReadCache) {
		mContext = context;
		m_iCallback = iBack;
		mNewsTyepID = newtypeId;

		String tempPath = FileManager.getCacheFileRootPath(context)
				+ UserInfoData.getInstance().getAccount() + "/" + "news/";
		// Even after a cached page is replayed, the constructor still falls through to
		// execAsyncConnect, so a cache hit is followed by a getTypeIdNewsPageListNew request as
		// well.
		if (isReadCache && FileManager.fileIsExist(tempPath, newtypeId)) {
			String oldResponse = FileManager.readFromFile(tempPath, newtypeId);
			if (oldResponse != null && !"".equals(oldResponse)) {
				// The field is true only for the duration of this synchronous call, so taskexecute
				// marks the result as cache data and skips newsListErr on a parse error. Resetting
				// it afterwards makes later replies count as fresh.
				this.isReadCache = true;
				taskexecute(oldResponse, false);
				this.isReadCache = false;
			}
		}
		execAsyncConnect(newtypeId, start, size, bindHost);
	}

	private void execAsyncConnect(String newtypeId, int start, int size,
			String bindHost) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("tid", newtypeId));
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		asyncConnect("http://service.news.portal.example/", "getTypeIdNewsPageListNew",
				bindHost, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		if (!bTimeOut && response != null) {
			try {
				NewsArray newsArray = NewsListParser.getNewsList(response);
				if (isReadCache) {
					newsArray.setCacheData(true);
				} else {
					newsArray.setCacheData(false);
				}
				m_iCallback.newsListResponse(newsArray);
				// Only page one is cached, keyed by type id: a reply with start 1 replaces
				// news/<typeId>, while a reply with start 2 leaves the file as it was.
				if (newsArray.getStart() == 1) {
					String tempPath = FileManager.getCacheFileRootPath(mContext)
							+ UserInfoData.getInstance().getAccount() + "/"
							+ "news/";
					if (FileManager.fileIsExist(tempPath, mNewsTyepID)) {
						String oldResponse = FileManager.readFromFile(
								tempPath, mNewsTyepID);
						if (oldResponse != null) {
							FileManager.deleteFile(tempPath, mNewsTyepID);
						}
					}
					FileManager.createFileAndWriteToFile(tempPath, mNewsTyepID,
							response);
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				if (!isReadCache) {
					m_iCallback.newsListErr(ErrDeal.getConnErr(response, bTimeOut));
				}
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		} else {
			m_iCallback.newsListErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}
}
