/*
 * Loads one schedule's detail and prefers a cached copy of the reply. The constructor looks for a
 * file named by the schedule id under the account's cache folder. Non-empty content is fed
 * straight to taskexecute; otherwise the getScheduleInfo request is sent. taskexecute parses the
 * text, hands the Schedule to the callback, and then replaces the cached file with that text, so a
 * cached read rewrites the same content.
 */
package com.belsario.schedule.business.schedule.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.schedule.business.schedule.parser.ScheduleInfoParser;
import com.belsario.schedule.business.schedule.protocol.IScheduleInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class ScheduleInfoConn extends WebServiceUtil
{

	private IScheduleInfoInterface	mCall_back;
	private Context					mContext;
	private String mScheduleId;

	public ScheduleInfoConn(Context context, String id,
			IScheduleInfoInterface call_back,String webAdress)
	{

		mCall_back = call_back;
		mContext = context;
		// mContext and mScheduleId must be set before execAsyncConnect, which reads both.
		mScheduleId = id;
		String tempPath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance().getAccount() + "/" + "shcedule/";
		String fileName = id;
		String oldResponse;
		if(FileManager.fileIsExist(tempPath, fileName))
		{//如果文件存在
			oldResponse = FileManager.readFromFile(tempPath, fileName);
			if(oldResponse == null || "".equals(oldResponse))
			{//如果文件内容为空，读服务端信息
				execAsyncConnect(webAdress);
			}
			else
			{//如果文件内容不为空，直接读取文件中内容
				// Runs synchronously inside the constructor, so the callback can fire before the
				// constructor returns; no request is sent on this path.
				taskexecute(oldResponse, false);
			}
		}
		else
		{
			execAsyncConnect(webAdress);
		}
		
	}
	
	/**
	 * 异步连接服务端
	 * @param webAdress
	 */
	private void execAsyncConnect(String webAdress)
	{
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance(mContext).getAccount()));
		paramList.add(new DataObject("id", mScheduleId));
		paramList.add(new DataObject("sign", UserInfoData.getInstance(mContext).getSign()));
		asyncConnect("http://service.oa.com/", "getScheduleInfo", webAdress, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut)
	{
		Logger.print("zhc", "ScheduleInfoConn response=" + result);
		if (!bTimeOut && result != null)
		{
			try
			{
				// The callback runs before the cache write, so if it throws, the file is not
				// updated.
				mCall_back.ScheduleDetailResponse(ScheduleInfoParser
						.getScheduleInfo(result));
				String tempPath = FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance().getAccount() + "/" + "shcedule/";
				String fileName = mScheduleId;
				String oldResponse;
				if(FileManager.fileIsExist(tempPath, fileName))
				{//如果文件存在
					oldResponse = FileManager.readFromFile(tempPath, fileName);
					if(oldResponse != null)
					{//如果读到了文件内容，则删除
						FileManager.deleteFile(tempPath, fileName);
					}
				}
				//重新写入文件中
				FileManager.createFileAndWriteToFile(tempPath, fileName, result);
			}
			catch (DocumentException e)
			{
				// Parse failures go only to ErrDeal and the log. ScheduleDetailErr is called only
				// for a timeout or a null result, and a cached file that fails to parse does not
				// fall back to the network.
				ErrDeal.getDocumentErr(e, this);
				Logger.print("zhc", "ScheduleInfoConn DocumentException=" + e.getMessage());
			}
			catch (Exception e)
			{
				ErrDeal.getActivityErr(e, this);
				Logger.print("zhc", "ScheduleInfoConn Exception=" + e.getMessage());
			}
		}
		else
		{
			mCall_back.ScheduleDetailErr(ErrDeal.getConnErr(result, bTimeOut));
		}
	}
}
