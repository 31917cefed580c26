/*
 * Loads notice lists of two types and passes NoticeArray results or errors to an
 * INoticeListInterface callback. Type 1 is paged by start and size. On the first page it can
 * replay a cached reply through taskexecute before the request, and taskexecute caches only
 * first-page replies that have items. Type 2 parses its cache directly in the constructor, reports
 * it as cache data and sends the number of cached items with the request; its replies are
 * delivered in taskexecute and cached there when they are first-page replies. The isReadCacheFile
 * flag tells taskexecute whether the text it parses came from the file.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.notice.business.notice.data.NoticeArray;
import com.belsario.notice.business.notice.parser.NoticeListParser;
import com.belsario.notice.business.notice.protocol.INoticeListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class NoticeListConn extends WebServiceUtil {

	private INoticeListInterface mCallback;
	private Context mContext;
	private int mType;
	/**
	 * True only while the constructor replays the type 1 cache, so that taskexecute marks the
	 * result as cache data and sends no error callback for it.
	 */
	private boolean isReadCacheFile;
	/**
	 * Kept for taskexecute: type 1 writes its cache only when this is 1 or less.
	 */
	private int mStart;

	public NoticeListConn(Context context, int start, int size, INoticeListInterface callback, int typeID, String endpoint, boolean isReadCache) {

		this.mContext = context;
		this.mCallback = callback;
		this.mType = typeID;
		this.mStart = start;

		switch (typeID) {
		case 1:
			// 动态添加缓存数据-只首次查找才获取缓存数据
			if (isReadCache) {
				// Only the first page (start 0 or 1) is served from cache, because only first-page
				// replies are written to it.
				if (start <= 1) {
					// 若有缓存数据,则返回缓存数据
					String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(context).getAccount() + "/" + "notice/";
					if (FileManager.fileIsExist(tempRootPath, "platformNoticeList")) {
						String oldResponse = FileManager.readFromFile(tempRootPath, "platformNoticeList");
						if (oldResponse != null && !oldResponse.equals("")) {
							// The flag is set just around the synchronous call and cleared after
							// it, so the later live reply is not marked as cache data.
							isReadCacheFile = true;
							taskexecute(oldResponse, false);
							isReadCacheFile = false;
						}
					}
				}
			}

			List<DataObject> paramList = new ArrayList<DataObject>();
			paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
			paramList.add(new DataObject("start", start + ""));
			paramList.add(new DataObject("size", size + ""));
			paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
			asyncConnect("http://service.oa.com/", "getNoticeList", endpoint, paramList);
			break;

		case 2:
			
			// 若有缓存数据,则返回缓存数据
			int count = 0;
			String tempEducRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(context).getAccount() + "/" + "notice/";
			if (FileManager.fileIsExist(tempEducRootPath, "educNoticeList")) {
				String oldResponse = FileManager.readFromFile(tempEducRootPath, "educNoticeList");
				if (oldResponse != null && !oldResponse.equals("")) {
					try {
						NoticeArray array = NoticeListParser.getEducNoticeList(oldResponse);
						for (int i = 0; i < array.getSize(); i++) {
							count++;
						}
						array.setNoticeListTypeId(mType);
						array.setCacheData(true);
						mCallback.getNoticeListResponse(array);
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			List<DataObject> paramList2 = new ArrayList<DataObject>();
			String userName = UserInfoData.getInstance(mContext).getAccount();
			paramList2.add(new DataObject("userName", userName));
			paramList2.add(new DataObject("role", UserInfoData.getInstance(mContext).getRole()));
			paramList2.add(new DataObject("count", String.valueOf(count)));
			paramList2.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(userName)));
			asyncConnect("http://service.jw.com/", "GetPostList", endpoint, paramList2);
			break;
		default:
			break;
		}

	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {

		Logger.print("NoticeListConn", "response = " + response);
		// A timeout or null reply goes to the error callback without parsing.
		if (!bTimeOut && response != null) {

			try {
				NoticeArray data = null;
				switch (mType) {
				case 1:
					data = NoticeListParser.getPlatformNoticeList(response);
					data.setNoticeListTypeId(mType);
					if (isReadCacheFile) {
						data.setCacheData(true);
					} else {
						data.setCacheData(false);
					}

					mCallback.getNoticeListResponse(data);
					// 保存本地数据(只保存第一次返回的数据)
					if (mStart <= 1 && data.getSize() > 0) {
						String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance(mContext).getAccount() + "/" + "notice/";
						if (FileManager.fileIsExist(tempRootPath, "platformNoticeList")) {
							String oldResponse = FileManager.readFromFile(tempRootPath, "platformNoticeList");
							if (oldResponse != null) {
								FileManager.deleteFile(tempRootPath, "platformNoticeList");
							}
						}
						FileManager.createFileAndWriteToFile(tempRootPath, "platformNoticeList", response);
					}
					break;

				case 2:
					data = NoticeListParser.getEducNoticeList(response);
					data.setNoticeListTypeId(mType);
					String tempRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/" + "notice/";
					boolean isExistCacheData = FileManager.fileIsExist(tempRootPath, "educNoticeList");
					// With a cache file present, an empty reply is not delivered, so the callback
					// is not handed an empty list over the cached one. With no cache file, even an
					// empty list is delivered.
					if(isExistCacheData){
						//已存在缓存数据
						if(data.getSize()>0){
							mCallback.getNoticeListResponse(data);
						}
					}else{
						//不存在缓存数据
						mCallback.getNoticeListResponse(data);
					}

					// 保存本地数据(只保存第一次返回的数据)
					if (data.getStart() <= 1 && data.getSize() > 0) {
						if (isExistCacheData) {
							// 若不为空
							String oldResponse = FileManager.readFromFile(tempRootPath, "educNoticeList");
							if (!"".equals(oldResponse)) {
								FileManager.deleteFile(tempRootPath, "educNoticeList");
							}
						}
						FileManager.createFileAndWriteToFile(tempRootPath, "educNoticeList", response);
					}
					break;
				default:
					break;
				}

			} catch (DocumentException e) {
				// Parse failures of a network reply are logged and reported through
				// getNoticeListErr.
				ErrDeal.getDocumentErr(e, this);
				Logger.print("dev", "NoticeListConn DocumentException" + e.getMessage());
				// No error is sent for a failed cache replay, since the network request is still
				// to be sent.
				if (!isReadCacheFile) {
					mCallback.getNoticeListErr(ErrDeal.getConnErr(response, bTimeOut));
				}
			} catch (Exception e) {
				// Other exceptions, including ones thrown by the callback, are only logged; the
				// callback gets no error.
				ErrDeal.getActivityErr(e, this);
				Logger.print("dev", "NoticeListConn Exception" + e.getMessage());
			}
		} else {
			mCallback.getNoticeListErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}
}
