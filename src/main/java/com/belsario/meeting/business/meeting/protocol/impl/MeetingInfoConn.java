/*
 * Loads one meeting's details from the getConferenceInfo web service and keeps the latest response
 * as a per-account cache file named by the meeting id. The constructor first replays any non-empty
 * cached XML through taskexecute synchronously, then starts the asynchronous request, so the
 * callback can receive meetingInfoResponse twice, cached then fresh. taskexecute parses with
 * MeetingInfoParser, hands the Meeting to the callback, then rewrites the cache file with the
 * response.
 */
package com.belsario.meeting.business.meeting.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.parser.MeetingInfoParser;
import com.belsario.meeting.business.meeting.protocol.IMeetingInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class MeetingInfoConn extends WebServiceUtil {

	private IMeetingInfoInterface mICallback;
	private String mMeetingId;
	private Context mContext;

	public MeetingInfoConn(Context context, String meetingId, IMeetingInfoInterface iCallback, String url) {
		super();
		this.mICallback = iCallback;
		this.mContext = context;
		this.mMeetingId = meetingId;
		String cacheFilePath = FileManager.getCacheFileRootPath(context) + UserInfoData.getInstance(context).getAccount()
				+ "/" + "meeting/";
		if (FileManager.fileIsExist(cacheFilePath, meetingId)) {
			String response = FileManager.readFromFile(cacheFilePath, meetingId);
			if (null != response && !"".equals(response)) {
				// The cached text takes the same path as a network reply, so it is parsed,
				// delivered and written back to the same file.
				taskexecute(response, false);
			}
		}
		execAsyncConnect(meetingId, url);
	}

	private void execAsyncConnect(String meetingId, String url) {
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("yhm", UserInfoData.getInstance(mContext).getAccount()));
		params.add(new DataObject("id", meetingId));
		params.add(new DataObject("sign", UserInfoData.getInstance(mContext).getSign()));
		asyncConnect("http://service.oa.com/", "getConferenceInfo", url, params);
	}

	@Override
	public void taskexecute(String response, boolean pIsTimeOut) {
		// A timeout or a null response is turned into an error message by ErrDeal, and the cache
		// file is left unchanged.
		if (pIsTimeOut || null == response) { // 如果超时
			mICallback.meetingInfoErr(ErrDeal.getConnErr(response, pIsTimeOut));
		} else {
			try {
				Meeting meeting = MeetingInfoParser.getMeetingInfo(response);
				// The cache is written only after parsing and the callback both succeed; an
				// exception from either goes to the catch blocks and skips it.
				mICallback.meetingInfoResponse(meeting);
				// 缓存操作
				String cacheFilePath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "meeting/";
				if (FileManager.fileIsExist(cacheFilePath, mMeetingId)) {
					String cacheStr = FileManager.readFromFile(cacheFilePath, mMeetingId);
					if (null != cacheStr) {
						FileManager.deleteFile(cacheFilePath, mMeetingId);
					}
				}
				FileManager.createFileAndWriteToFile(cacheFilePath, mMeetingId, response);

			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
