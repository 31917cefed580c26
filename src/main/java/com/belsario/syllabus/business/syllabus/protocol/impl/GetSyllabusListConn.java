/*
 * Requests the course schedule from the CourseScheduleSearch web service and reports the result to
 * an IGetSyllabusListInterface callback. The constructor reads the account, year, term and role
 * from UserInfoData, signs them into strKey and starts asyncConnect right away. The inherited
 * connection code then calls taskexecute, which either sends an error message or parses the XML
 * with GetSyllabusListParser and passes the list to the callback.
 */
package com.belsario.syllabus.business.syllabus.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.syllabus.business.syllabus.data.SyllabusList;
import com.belsario.syllabus.business.syllabus.parser.GetSyllabusListParser;
import com.belsario.syllabus.business.syllabus.protocol.IGetSyllabusListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetSyllabusListConn extends WebServiceUtil{
	
	private IGetSyllabusListInterface m_iCallback = null;
	private Context mContext = null;
	
	public GetSyllabusListConn(Context mContext, IGetSyllabusListInterface m_iCallback, String wsdl) {
		this.mContext = mContext;
		this.m_iCallback = m_iCallback;
		List<DataObject> params = new ArrayList<DataObject>();
		
		String userName = UserInfoData.getInstance(mContext).getJwAccount();
		String year = UserInfoData.getInstance(mContext).getXn();
		String term = UserInfoData.getInstance(mContext).getXq();
		
		params.add(new DataObject("userName", userName));
		params.add(new DataObject("year", year));
		params.add(new DataObject("term", term));
		params.add(new DataObject("role", UserInfoData.getInstance(mContext).getRole()));
		params.add(new DataObject("count", String.valueOf(0)));
		
		// Only account, year and term are signed, joined as "account&year&term"; role and count
		// are sent outside the signature.
		String key = UserInfoData.getInstance(mContext).getJWSign(userName+"&"+year+"&"+term);
		
		params.add(new DataObject("strKey", key));
		
		Logger.print("GetSyllabusListConn", "userName = " + userName);
		Logger.print("GetSyllabusListConn", "year = " + year);
		Logger.print("GetSyllabusListConn", "term = " + term);
		
		asyncConnect("http://service.jw.com/", "CourseScheduleSearch", wsdl, params);

	}

	@Override
	public void taskexecute(String str, boolean bTimeOut) throws Exception {
		Logger.print("GetSyllabusListConn", "response = " + str);
		// A timeout, a null body or the service's fixed error string all go to the error callback,
		// with ErrDeal building the message.
		if (bTimeOut || str==null || str.equals("执行错误")) {
			m_iCallback.getSyllabusListErr(ErrDeal.getConnErr(str, bTimeOut));
			return;
		}

		try {
			SyllabusList mListData = GetSyllabusListParser.getSyllabusList(str);
			Logger.print("", "currentWeek" + mListData.getCurrentWeek());
			m_iCallback.getSyllabusListResponse(mListData);
		} catch (DocumentException e) {
			// A malformed response is logged, and the callback still gets an error message, so the
			// caller is told the request failed.
			e.printStackTrace();
			ErrDeal.getDocumentErr(e, this);
			m_iCallback.getSyllabusListErr(ErrDeal.getConnErr(str, bTimeOut));
		} catch (Exception e) {
			// Other exceptions, including one thrown by getSyllabusListResponse itself, go only to
			// ErrDeal; the callback hears nothing.
			e.printStackTrace();
			ErrDeal.getActivityErr(e, this);
		}
	}
}
