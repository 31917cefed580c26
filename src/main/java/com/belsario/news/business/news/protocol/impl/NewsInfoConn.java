/*
 * Fetches one news item's detail for a callback, preferring a per-account file cache over the
 * network. The constructor looks for a cached reply for the id and, when it holds text, feeds it
 * straight to taskexecute; otherwise it sends a getNewsInfo request with the id. taskexecute
 * parses the reply, hands the News to the callback and then rewrites the cache file with that
 * reply.
 */
package com.belsario.news.business.news.protocol.impl;

import android.content.Context;
import android.util.Log;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.news.business.news.parser.NewsInfoParser;
import com.belsario.news.business.news.protocol.INewsInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NewsInfoConn
 * @Description: TODO(资讯详情类)
 */
public class NewsInfoConn extends WebServiceUtil {

	private INewsInfoInterface m_iCallback;
	private Context mContext;
	private String mId;

	public NewsInfoConn(Context context, String id, INewsInfoInterface iBack,
			String bindHost) {
		m_iCallback = iBack;
		mContext = context;
		mId = id;
		// The cache lives under the cache root, then the account name, then "newsinfo/", with one
		// file per news id (apart from the lists' "news/<typeId>").
		String tempPath = FileManager.getCacheFileRootPath(context)
				+ UserInfoData.getInstance().getAccount() + "/" + "newsinfo/";
		// A cache file that exists but reads back as null or empty counts as a miss, so the
		// request goes to the server instead.
		if (FileManager.fileIsExist(tempPath, id)) {
			String oldResponse = FileManager.readFromFile(tempPath, id);
			if (oldResponse != null && !"".equals(oldResponse)) {
				taskexecute(oldResponse, false);
			} else {
				execAsyncConnect(id, bindHost);
			}
		} else {
			execAsyncConnect(id, bindHost);
		}
	}

	private void execAsyncConnect(String id, String bindHost) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("id", id));
		asyncConnect("http://service.news.portal.example/", "getNewsInfo", bindHost, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Log.e("NewsInfoConn", "response =" + response);
		if (!bTimeOut && response != null) {
			try {
				m_iCallback.newsInfoResponse(NewsInfoParser
						.getNewsInfo(response));
				// The cache is written only after parsing succeeds and the callback returns
				// without throwing, so a reply that fails either step is never stored. A reply
				// taken from the cache is written back unchanged.
				String tempPath = FileManager.getCacheFileRootPath(mContext)
						+ UserInfoData.getInstance().getAccount() + "/"
						+ "newsinfo/";
				if (FileManager.fileIsExist(tempPath, mId)) {
					String oldResponse = FileManager.readFromFile(tempPath, mId);
					if (oldResponse != null) {
						FileManager.deleteFile(tempPath, mId);
					}
				}
				FileManager.createFileAndWriteToFile(tempPath, mId, response);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		} else {
			m_iCallback.newsInfoErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}

}
