/*
 * Fetches one notice's details for one of two back-end types and hands the parsed Notice, or an
 * error, to an INoticeInfoInterface callback. The constructor first replays any non-empty cached
 * reply for this notice through taskexecute, then starts the web request. taskexecute parses the
 * text according to mTypeID, calls the callback and rewrites the per-account cache file with the
 * text it parsed. With a cache hit the callback can therefore fire twice: once for the cached text
 * and once for the live reply.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.parser.NoticeInfoParser;
import com.belsario.notice.business.notice.protocol.INoticeInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class NoticeInfoConn extends WebServiceUtil{
	
	private Context mContext;
	
	private INoticeInfoInterface mCallback;
	
	private int mTypeID;
	
	private String mNoticeId;

	public NoticeInfoConn(Context context,String noticeId,INoticeInfoInterface callback,int typeID,String endpoint){
	
		this.mCallback = callback;
		this.mTypeID = typeID;
		this.mContext = context;
		// Spaces and colons become hyphens because the ID is used as the cache file name, e.g. "a
		// b:c" gives "a-b-c"; the request below still sends the unchanged noticeId.
		this.mNoticeId = noticeId.replaceAll(" ", "-").replaceAll(":", "-");
		
		// The cache directory is the cache root plus the account plus "/notice/", so each account
		// keeps its own notice files.
		String temppath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance(mContext).getAccount()+"/"+"notice/";
		// mCallback and mTypeID are set above because the cached replay calls taskexecute, which
		// needs both, before the network request is started.
		if(FileManager.fileIsExist(temppath, mNoticeId)){
			String oldResponse = FileManager.readFromFile(temppath, mNoticeId);
			if(oldResponse!=null&&!"".equals(oldResponse)){
				//返回缓存数据
				taskexecute(oldResponse, false);
			}
		}
		
		execAsyncConnect(typeID, noticeId, endpoint);
	}
	
	private void execAsyncConnect(int typeID, String noticeId, String endpoint) {
		// Type 1 and type 2 go to different services with different parameters; any other typeID
		// sends no request.
		switch (typeID) {
		case 1:
			List<DataObject> paramList = new ArrayList<DataObject>();
			paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
			paramList.add(new DataObject("id", noticeId+""));
			paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
			asyncConnect("http://service.oa.com/", "getNoticeInfo", endpoint, paramList);
			
			break;
		case 2:
			List<DataObject> paramList2 = new ArrayList<DataObject>();
			paramList2.add(new DataObject("noticeId", noticeId+""));
			paramList2.add(new DataObject("count", "0"));
			paramList2.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(noticeId)));
			asyncConnect("http://service.jw.com/", "PostInfoSearch", endpoint, paramList2);
			break;
		default:
			break;
		}
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Logger.print("Result", "response="+response);
		// A timeout or null reply goes straight to the error callback; for types other than 1 and
		// 2 a null Notice is passed on.
		if(!bTimeOut&&response!=null){
			Notice notice = null;
			try {
				switch (mTypeID) {
				case 1:
					notice = NoticeInfoParser.getPlatformNoticeInfo(response);
					break;
				case 2:
					notice = NoticeInfoParser.getEducNoticeInfo(response);
					break;
				default:
					break;
				}
				// The notice is delivered before the cache is rewritten; an exception from the
				// file write still reaches the generic catch and also sends an error callback.
				mCallback.getNoticeInfoResponse(notice);
				//保存本地数据
				String temppath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance(mContext).getAccount()+"/"+"notice/";
				// An existing file is deleted before the new reply is written, so the cache holds
				// only the latest parsed text.
				if(FileManager.fileIsExist(temppath, mNoticeId)){
					String oldResponse = FileManager.readFromFile(temppath, mNoticeId);
					if(oldResponse!=null){
						FileManager.deleteFile(temppath, mNoticeId);
					}
				}
				FileManager.createFileAndWriteToFile(temppath, mNoticeId, response);
			} catch (DocumentException e) {
				// Parse failures pass the raw response to getConnErr, while other exceptions pass
				// null.
				ErrDeal.getDocumentErr(e, this);
				mCallback.getNoticeInfoErr(ErrDeal.getConnErr(response, bTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
				mCallback.getNoticeInfoErr(ErrDeal.getConnErr(null, bTimeOut));
			}
		}else{
			mCallback.getNoticeInfoErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}

}
