package com.belsario.schoolscenery.business.schoolscenery.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolType;
import com.belsario.schoolscenery.business.schoolscenery.parser.SchoolTypeListParser;
import com.belsario.schoolscenery.business.schoolscenery.protocol.ISchoolTypeListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Initiating server requests in order to get a list of the school types
 *
 *
 */
public class SchoolTypeListConn extends WebServiceUtil {

	private ISchoolTypeListInterface m_iCallback;

	/**
	 * The request starts from the constructor, so the callback must be ready before construction.
	 */
	public SchoolTypeListConn(ISchoolTypeListInterface iCallback, String serverpath) {
		m_iCallback = iCallback;
		execAsyncConnet(serverpath);
	}

	/**
	 * Initiate connect server
	 * 
	 * @param serverpath server address
	 */
	private void execAsyncConnet(String serverpath) {
		// The list stays empty, because this call takes no parameters.
		List<DataObject> paramList = new ArrayList<DataObject>();
		asyncConnect("http://service.schoolsights.example/", "getAllSchoolTypeList", serverpath,
				paramList);
	}

	/**
	 * Perform the interface data parsing and call back
	 * 
	 * @param response  The server Request data.
	 * @param bTimeOut The flag of request the timeout
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		// A timeout or null reply goes to schoolTypeListErr. A parse failure goes to
		// ErrDeal.getDocumentErr and also to schoolTypeListErr. An exception from the response
		// callback goes to getActivityErr only.
		if (bTimeOut || response == null) {
			m_iCallback.schoolTypeListErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				List<SchoolType> schoolTypeList = SchoolTypeListParser.getSchoolTypeList(response);
				m_iCallback.schoolTypeListResponse(schoolTypeList);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.schoolTypeListErr(ErrDeal.getConnErr(response, bTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}	
		}
	}
}
