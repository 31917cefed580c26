package com.belsario.schoolscenery.business.schoolscenery.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolArray;
import com.belsario.schoolscenery.business.schoolscenery.parser.SchoolListParser;
import com.belsario.schoolscenery.business.schoolscenery.protocol.ISchoolListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Initiating server requests in order to access to a list of the scenic area 
 * of schools.
 *
 *
 */
public class SchoolListConn extends WebServiceUtil {

	private ISchoolListInterface m_iCallback;
	private Context mContext;
	private String tid;
	private boolean isReadCache;

	/**
	 * Without a Context no cache is read, and since mContext stays null taskexecute never writes
	 * one.
	 */
	public SchoolListConn(String tid,int start,int size,
			ISchoolListInterface iCallback, String serverpath) {
		this(null, tid, start, size, iCallback, serverpath, false);
	}

	public SchoolListConn(Context context, String tid,int start,int size,
			ISchoolListInterface iCallback, String serverpath, boolean isreadcache) {
		this.mContext = context;
		this.tid = tid;
		m_iCallback = iCallback;
		// A non-empty cached response for this tid is delivered first through taskexecute, with
		// isReadCache set so that the data is marked as cached. The flag is cleared afterwards so
		// that the network reply is marked fresh.
		if (isreadcache) {
			// The cache lives in a folder per account, at the cache root plus the account plus
			// "/schoolscenery/", in a file named by tid.
			String tempPath = FileManager.getCacheFileRootPath(context)
					+ UserInfoData.getInstance().getAccount() + "/"
					+ "schoolscenery/";
			if (isreadcache && FileManager.fileIsExist(tempPath, tid)) {
				String oldResponse = FileManager.readFromFile(tempPath, tid);
				if (oldResponse != null	&& !"".equals(oldResponse)) {
					isReadCache = true;
					try {
						taskexecute(oldResponse, false);
					} catch (Exception e) {
						ErrDeal.getActivityErr(e, this);
					}
					isReadCache = false;
				}
			}
		}
		// The network request is always issued, even after the cached data has been delivered.
		execAsyncConnect(tid, start, size, serverpath);

	}

	/**
	 * Initiate connect server
	 *
	 * @param tid It is the type id that request.
	 * @param start The starting position of the scenic spots.
	 * @param size Number of requests each time.
	 * @param serverpath server address
	 */
	private void execAsyncConnect(String tid, int start, int size, String serverpath) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("tid", tid));
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		asyncConnect("http://service.schoolsights.example/",
				"getTypeSchoolSightsPageListNew", serverpath, paramList);
	}

	/**
	 * Perform the interface data parsing and call back
	 *
	 * @param response  The server Request data.
	 * @param bTimeOut The flag of request the timeout
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// A timeout or null reply goes to schoolListErr. Parse failures go to ErrDeal and, for a
		// network reply, also to schoolListErr.
		if (bTimeOut || response == null) {
			m_iCallback.schoolListErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				SchoolArray data = SchoolListParser
						.getSchoolList(response);
				if (isReadCache) {
					data.setCacheData(true);
				} else {
					data.setCacheData(false);
				}
				// The callback runs before the cache write, so an exception thrown by it skips the
				// write.
				m_iCallback.schoolListResponse(data);
				// Only the first page (start == 1) is cached, and only when a Context is present,
				// so later pages never replace it.
				if (data.getStart() == 1 && mContext != null) {					
					String tempPath = FileManager.getCacheFileRootPath(mContext)
							+ UserInfoData.getInstance().getAccount() + "/"
							+ "schoolscenery/";
					// The old file is deleted before rewriting only during the cache replay from
					// the constructor.
					if (isReadCache && FileManager.fileIsExist(tempPath, tid)) {

						String oldResponse = FileManager.readFromFile(tempPath,tid);
						if (oldResponse != null) {
							FileManager.deleteFile(tempPath, tid);
						}
					}
					FileManager.createFileAndWriteToFile(tempPath, tid, response);
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				if (!isReadCache) {
					m_iCallback.schoolListErr(ErrDeal.getConnErr(response, bTimeOut));
				}
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
