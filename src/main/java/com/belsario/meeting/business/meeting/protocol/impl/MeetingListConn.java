/*
 * Fetches a page of meetings from the getNewConferenceList web service, showing the cached first
 * page of the chosen list before the network reply. When caching is requested for start 1, the
 * constructor reads the cache file for type 1 or 2 and runs it through taskexecute synchronously
 * while isReadedCacheFile is true, so that result is flagged as cache data. taskexecute parses
 * with MeetingListParser, hands the MeetingArray to the callback, and stores the response as that
 * list's cache when it is a non-empty first page.
 */
package com.belsario.meeting.business.meeting.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.parser.MeetingListParser;
import com.belsario.meeting.business.meeting.protocol.IMeetingListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class MeetingListConn extends WebServiceUtil {
	private IMeetingListInterface mICallback;
	private Context mContext;
	/**
	 * True only during the synchronous replay of cached text in the constructor; the network reply
	 * arrives with it false.
	 */
	private boolean isReadedCacheFile;
	private int mType;

	public MeetingListConn(Context context, int type, int start, int size, IMeetingListInterface iCallback,
			String url, boolean pIsCache) {
		super();
		this.mICallback = iCallback;
		this.mContext = context;
		this.mType = type;
		if (pIsCache && start == 1) {
			String cacheFilePath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "meeting/";
			String cacheStr = null;
			// Type 1 maps to the myMeeting/ file and type 2 to allMeeting/; any other type reads
			// and writes no cache.
			switch (type) {
			case 1:
				if (FileManager.fileIsExist(cacheFilePath, "myMeeting/")) {
					cacheStr = FileManager.readFromFile(cacheFilePath, "myMeeting/");
				}
				break;
			case 2:
				if (FileManager.fileIsExist(cacheFilePath, "allMeeting/")) {
					cacheStr = FileManager.readFromFile(cacheFilePath, "allMeeting/");
				}
				break;
			}
			if (null != cacheStr && !"".equals(cacheStr)) {
				isReadedCacheFile = true;
				taskexecute(cacheStr, false);
				isReadedCacheFile = false;
			}
		}
		// The request runs whether or not cached data was delivered, so a first page can reach the
		// callback twice.
		execAsyncConnect(type, start, size, url);
	}

	private void execAsyncConnect(int type, int start, int size, String url) {
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		// The StringBuilder only turns the int into its decimal text, e.g. type 2 becomes "2".
		params.add(new DataObject("type", new StringBuilder(String.valueOf(type)).toString()));
		params.add(new DataObject("start", new StringBuilder(String.valueOf(start)).toString()));
		params.add(new DataObject("size", new StringBuilder(String.valueOf(size)).toString()));
		params.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "getNewConferenceList", url, params);
	}

	@Override
	public void taskexecute(String response, boolean pIsTimeOut) {
		Logger.print("MeetingListConn", "response = " + response);
		if (pIsTimeOut || null == response) { // 如果超时
			mICallback.meetingListErr(ErrDeal.getConnErr(response, pIsTimeOut));
		} else {
			try {
				MeetingArray data = MeetingListParser.getMailList(response);
				if (isReadedCacheFile) {
					data.setCacheData(true);
				} else {
					data.setCacheData(false);
				}
				mICallback.meetingListResponse(data);
				// Only a first page with a positive size replaces the cache, e.g. start 1 with
				// size 20 is stored, while start 21 or size 0 leaves the file as it is.
				if (data.getStart() == 1 && data.getSize() > 0) {
					// 缓存操作
					String cacheFilePath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "meeting/";
					String cacheString = null;
					switch (mType) {
					case 1:
						if (FileManager.fileIsExist(cacheFilePath, "myMeeting/")) {
							cacheString = FileManager.readFromFile(cacheFilePath, "myMeeting/");
							if (null != cacheString) {
								FileManager.deleteFile(cacheFilePath, "myMeeting/");
							}
						}
						FileManager.createFileAndWriteToFile(cacheFilePath, "myMeeting/", response);
						break;
					case 2:
						if (FileManager.fileIsExist(cacheFilePath, "allMeeting/")) {
							cacheString = FileManager.readFromFile(cacheFilePath, "allMeeting/");
							if (null != cacheString) {
								FileManager.deleteFile(cacheFilePath, "allMeeting/");
							}
						}
						FileManager.createFileAndWriteToFile(cacheFilePath, "allMeeting/", response);
						break;
					}
				}

			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				// A cached file that fails to parse is only logged; a network reply that fails is
				// also reported to the callback.
				if (!isReadedCacheFile) {
					mICallback.meetingListErr(ErrDeal.getConnErr(response, pIsTimeOut));
				}
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
