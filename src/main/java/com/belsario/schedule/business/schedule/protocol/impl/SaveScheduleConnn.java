/*
 * Sends a new schedule to the addSchedule service for the current account and reports the result
 * through an ISaveScheduleInterface. The constructor builds the parameters and starts the request.
 * taskexecute logs the raw reply, reads it with ResultInfoParser, and calls the success or error
 * callback.
 */
package com.belsario.schedule.business.schedule.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.schedule.business.schedule.protocol.ISaveScheduleInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class SaveScheduleConnn extends WebServiceUtil 
{
	
	private ISaveScheduleInterface mCallback;

	public SaveScheduleConnn(Context context, String theme, String date,
			String startTiem, String endTime,String content,
			ISaveScheduleInterface mCallback,String webAdress)
	{
		this.mCallback = mCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm",UserInfoData.getInstance(context).getAccount()));
		// Values go in as given, with no check or formatting, under the names zt, date, starttime,
		// endtime and content, between the account and the sign.
		paramList.add(new DataObject("zt",theme));
		paramList.add(new DataObject("date",date));
		paramList.add(new DataObject("starttime",startTiem));
		paramList.add(new DataObject("endtime",endTime));
		paramList.add(new DataObject("content",content));
		paramList.add(new DataObject("sign",UserInfoData.getInstance(context).getSign()));
		asyncConnect("http://service.oa.com/", "addSchedule", webAdress, paramList);
		
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception
	{
		// The raw reply, or null, is logged before any check.
		Logger.print("zhc","SaveScheduleConnn response=" + result);
		// A timeout or null result goes to saveScheduleErr. A server failure passes the message
		// from ResultInfoParser.
		if(!bTimeOut&&result!=null)
		{
			try
			{
			ResultInfo ri=ResultInfoParser.getResult(result);
			if(ri.bSucces())
			{
				mCallback.saveScheduleSucces();
			}
			else
			{
				mCallback.saveScheduleErr(ri.getMessage());
			}
			}
			catch (DocumentException e)
			{
				// A malformed response is handed to ErrDeal and logged, and is also reported
				// through saveScheduleErr.
				ErrDeal.getDocumentErr(e, this);
				mCallback.saveScheduleErr(ErrDeal.getConnErr(result, bTimeOut));
				Logger.print("zhc","SaveScheduleConnn DocumentException=" + e.getMessage());
			} catch (Exception e)
			{
				// A success or error callback that throws lands here and is only logged and passed
				// to ErrDeal; no error callback follows.
				ErrDeal.getActivityErr(e, this);
				Logger.print("zhc","SaveScheduleConnn Exception=" + e.getMessage());
			}
		}
		else
		{
			mCallback.saveScheduleErr(ErrDeal.getConnErr(result, bTimeOut));
		}
	}
}
