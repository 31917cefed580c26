/*
 * Delivers the details of one mail, identified by eid, to an IMailInfoInterface callback,
 * preferring a cached copy of an earlier reply. The constructor reads the per-account cache file
 * named after the eid and, when that file is usable, delivers the Email at once. Otherwise
 * execAsyncConnect asks getMailInfoById. taskexecute parses a successful reply, delivers it and
 * rewrites the cache file, so later constructions for the same eid skip the network.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.parser.MailInfoParser;
import com.belsario.email.business.email.protocol.IMailInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:邮件信息连接</p>
 */
public class MailInfoConn extends WebServiceUtil {

	private IMailInfoInterface mICallback;
	private Context mContext;
	/**
	 * Mail id that is both the request parameter and the cache file name; it is set in the
	 * constructor before any request is sent.
	 */
	private String currId = "";
	
	/**
	 * The cache is checked synchronously. A non-empty cached file that parses means mailInfoResponse
	 * runs before the constructor returns, and no request is sent.
	 */
	public MailInfoConn(final Context content,final  String eid, IMailInfoInterface callback, String url)
	{	
		this.mContext=content;
		
		mICallback = callback;
		currId = eid;
		
		// 有缓存时直接使用缓存，否则请求服务端
		String tempMailInfoListRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/"+"email/";
		if(FileManager.fileIsExist(tempMailInfoListRootPath, currId))
		{
			String oldResponse = FileManager.readFromFile(tempMailInfoListRootPath, currId);
			// A cache file that exists but is null or empty counts as no cache, and the server is
			// asked instead.
			if(oldResponse == null || "".equals(oldResponse))
			{
				execAsyncConnect(url);
			}
			else
			{
				try {
					Email	 mEmail = MailInfoParser.getMailInfo(oldResponse);
					mICallback.mailInfoResponse(mEmail);
				}catch (DocumentException e) {
					// A cached file that fails to parse falls back to the server.
					e.printStackTrace();
					execAsyncConnect(url);
				}catch (Exception e) {
					// Any other failure, including one thrown by the callback, is only printed: no
					// request is sent and the callback hears nothing.
					e.printStackTrace();
				}
			}
		}
		else
		{
			execAsyncConnect(url);
		}
	}

	/**
	 * Sends the request for currId, so currId must already be set when this runs.
	 */
	private void execAsyncConnect(String url) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("eid", currId));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));		
		asyncConnect("http://service.oa.com/", "getMailInfoById", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		if(bTimeOut || results == null)
		{
			mICallback.mailInfoErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				/*服务端返回错误信息的情况*/
				if (results.contains("<ResultInfo>")) 
				{
					mICallback.mailInfoErr(ResultInfoParser.getResult(results).getMessage());
				}
				/*邮件信息（正常）成功返回*/
				else
				{
				    Email	 mEmail = MailInfoParser.getMailInfo(results);
					mICallback.mailInfoResponse(mEmail);
					
					String tempMailInfoListRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/"+"email/";
					// The cache is rewritten only after the callback. The new file holds the raw
					// reply that the constructor parses on the next open of this mail.
					if(FileManager.fileIsExist(tempMailInfoListRootPath, currId) && !FileManager.readFromFile(tempMailInfoListRootPath, currId).equals(""))
					{
						FileManager.deleteFile(tempMailInfoListRootPath, currId); //删除原来的内容
					}
					FileManager.createFileAndWriteToFile(tempMailInfoListRootPath, currId, results); //新建文件
				}
			} catch (DocumentException e) {
				// A parse failure here is reported only to ErrDeal, and mailInfoErr is not called.
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
