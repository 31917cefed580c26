/*
 * Sends a delete request and reports the result through an IDelScheduleInterface. One constructor
 * deletes schedules by id for the current account. The other calls deleteMailByID with an eid and
 * a type. Both start the request from the constructor. taskexecute reads the reply with
 * ResultInfoParser and turns it into the success or error callback.
 */
package com.belsario.schedule.business.schedule.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.schedule.business.schedule.protocol.IDelScheduleInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class DelScheduleConn extends WebServiceUtil
{
	private IDelScheduleInterface	m_iCallback;

	public DelScheduleConn(Context context, String[] sid,
			IDelScheduleInterface callback, String webAdress)
	{ 
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm",UserInfoData.getInstance(context).getAccount()));
		// The ids are joined into one string by VariableUtil.arrayToString, so several schedules
		// go in a single request.
		paramList.add(new DataObject("id", VariableUtil.arrayToString(sid)));
		paramList.add(new DataObject("sign",UserInfoData.getInstance(context).getSign()));
		asyncConnect("http://service.oa.com/", "deleteSchedule", webAdress, paramList);
		
	}

	public DelScheduleConn(String eid, String value,
			IDelScheduleInterface callback, String webAdress)
	{
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// Sends the eid and type as given; the account and sign come from UserInfoData as in the
		// other constructor.
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("eid", eid));
		paramList.add(new DataObject("type", value));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		asyncConnect("http://service.oa.com/", "deleteMailByID", webAdress, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception
	{
		// A timeout or null result goes to delScheduleErr with ErrDeal's connection text. A
		// malformed response goes to ErrDeal and also to delScheduleErr. A throwing callback goes
		// to ErrDeal only.
		if (!bTimeOut && result != null)
		{
			try 
			{
				ResultInfo ri = ResultInfoParser.getResult(result);
				// A reply that parses but reports failure passes the server's message on
				// unchanged.
				if (ri.bSucces())
				{  
					m_iCallback.delScheduleSucces();
				}
				else
				{
					m_iCallback.delScheduleErr(ri.getMessage());
				}
			} 
			catch (DocumentException e)
			{
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.delScheduleErr(ErrDeal.getConnErr(result, bTimeOut));
			}
			catch (Exception e) 
			{
				ErrDeal.getActivityErr(e, this);
			}
		}
		else
		{
			m_iCallback.delScheduleErr(ErrDeal.getConnErr(result, bTimeOut));
		}
	}
}
