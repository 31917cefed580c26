/*
 * Fetches a page of schedules for a user and can show the stored first page before the server
 * answers. With isReadCache set and start 1, the constructor reads the cached reply and runs it
 * through taskexecute at once, marked as cache data. It then always sends getScheduleList. Each
 * network reply for page 1 replaces the cache file, so the callback can receive the list twice:
 * first from the file, then from the server.
 */
package com.belsario.schedule.business.schedule.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.schedule.business.schedule.data.ScheduleArray;
import com.belsario.schedule.business.schedule.parser.ScheduleListParser;
import com.belsario.schedule.business.schedule.protocol.IScheduleListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 功能：获取日程列表
 * 
 */
public class ScheduleListConn extends WebServiceUtil
{
	private IScheduleListInterface	m_iCallback;
	/**
	 * True only while the constructor replays the cached reply, so that taskexecute can tell that
	 * pass from the network reply.
	 */
	private boolean					isReadedCacheFile;

private Context mContext;
private String yhid;
private int mStart;
	/**
	 * @param context
	 *            上下文
	 * @param yhId
	 *            用户ID
	 * @param start
	 *            起始条数
	 * @param size
	 *            页面个数
	 * @param callback
	 *            回调接口
	 * @param webAdress
	 *            服务地址
	 * @param isReadCache
	 *            是否先读取本地缓存（仅第一页）
	 */
	public ScheduleListConn(Context context, String yhId, int start, int size,
			IScheduleListInterface callback, String webAdress, boolean isReadCache)
	{
		m_iCallback = callback;
        mContext =context;
        yhid = yhId;
        mStart = start;
		if (isReadCache && start == 1)
		{
			
			//先读取本地缓存，随后仍请求服务端
			String tempPath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance()
					.getAccount() + "/" + "shcedule/";
			// There is one cache file per yhid, kept under the logged-in account's folder, so
			// different users viewed by one account do not share it.
			String fileName = yhid + "shceduleList";
			if(FileManager.fileIsExist(tempPath, fileName))
			{//如果文件存在
				String oldResponse = FileManager.readFromFile(tempPath, fileName);
				if(oldResponse != null && !"".equals(oldResponse))
				{//如果文件内容不为空，直接读取文件中内容
					isReadedCacheFile = true;
					taskexecute(oldResponse, false);
					// Reset before the request starts, so the network reply is treated as fresh.
					isReadedCacheFile = false;
				}
			}
		}

		execAsyncConnect(yhId,start,size,webAdress);      
	}
	private void execAsyncConnect(String yhId, int start, int size,
			String webAdress)
	{
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance(mContext).getAccount()));
		paramList.add(new DataObject("yhid", yhId));
		// start and size are sent as decimal strings.
		paramList.add(new DataObject("start", start+""));
		paramList.add(new DataObject("size", size+""));
		paramList.add(new DataObject("sign", UserInfoData.getInstance(mContext).getSign()));
		asyncConnect("http://service.oa.com/", "getScheduleList",
				webAdress, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut)
	{
		Logger.print("ScheduleListConn", "response = " + result);
		if (!bTimeOut && result != null)
		{
			ScheduleArray scheduleArray = null;
			try
			{
				scheduleArray = ScheduleListParser.getScheduleList(result);
				
				// Tells the callback whether this array came from the file, so it can tell the
				// later network delivery apart.
				if(isReadedCacheFile){
					scheduleArray.setCacheFileData(true);
				}else{
					scheduleArray.setCacheFileData(false);
				}
				m_iCallback.scheduleListResponse(scheduleArray);
				// Only fresh page-1 replies are stored; other pages and the replayed cache are not
				// written back. The callback runs first, so if it throws, the file keeps its old
				// content.
				if(!isReadedCacheFile && mStart == 1){//如果是第一页的数据
					//重新写入
					String tempPath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance()
							.getAccount() + "/" + "shcedule/";
					String fileName = yhid + "shceduleList";
					String oldResponse;
					if(FileManager.fileIsExist(tempPath, fileName))
					{//如果文件存在
						oldResponse = FileManager.readFromFile(tempPath, fileName);
						if(oldResponse != null)
						{//如果文件中有内容，那么删除
							FileManager.deleteFile(tempPath, fileName);
						}
					}
					//重新写入文件中
					FileManager.createFileAndWriteToFile(tempPath, fileName,
							result);
				}

			}
			catch (DocumentException e)
			{
				// Parse and callback failures go to ErrDeal. A parse failure of a network reply is
				// also reported through scheduleListErr, as are timeouts and null results.
				e.printStackTrace();
				ErrDeal.getDocumentErr(e, this);
				if (!isReadedCacheFile) {
					m_iCallback.scheduleListErr(ErrDeal.getConnErr(result, bTimeOut));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ErrDeal.getActivityErr(e, this);
			}
		}
		else
		{

			m_iCallback.scheduleListErr(ErrDeal.getConnErr(result, bTimeOut));
		}
	}

	
}
