/*
 * Loads one saved draft by its yjid through getDraftInfoById, started from the constructor, and
 * reports it to an IMailDraftInterface callback. taskexecute turns the reply into an Email with
 * MailDraftParser and passes it to mailDraftResponse. Timeouts, null replies and unparsable XML go
 * to mailDraftErr.
 */
package com.belsario.email.business.email.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.MailDraftParser;
import com.belsario.email.business.email.protocol.IMailDraftInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:获得邮件草稿连接</p>
 */
public class GetDraftConn extends WebServiceUtil {
	
	private IMailDraftInterface mICallback;
	
	public GetDraftConn(String yjid, IMailDraftInterface callback, String url)
	{
		mICallback = callback;
		
		
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("yjid", yjid));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));		
		asyncConnect("http://service.oa.com/", "getDraftInfoById", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		if(bTimeOut || results == null)
		{
			mICallback.mailDraftErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				mICallback.mailDraftResponse(MailDraftParser.getMailDraft(results));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				mICallback.mailDraftErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				// A draft lacking one of the fields MailDraftParser reads ends up here, where only
				// ErrDeal sees it and mailDraftErr is not called.
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
