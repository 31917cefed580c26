/*
 * Fetches one page of a mail folder with getMailListByType, hands the parsed EmailArray to the
 * IMailListInterface callback, and caches the raw reply of a first page in a per-account file. The
 * constructor sends account, folder type, start index, page size and sign. taskexecute parses the
 * reply with MailListParser, stamps it with the requested start, delivers it and then writes the
 * cache. The Context is kept only to locate the cache root.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.parser.MailListParser;
import com.belsario.email.business.email.protocol.IMailListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * <p>Title:邮件列表连接</p>
 */
public class EmailListConn extends WebServiceUtil {

	private IMailListInterface mICallback;
	private Context mContext;
	/**
	 * Start index of the requested page; taskexecute stamps it on the parsed EmailArray.
	 */
	private int mNstart;

	public EmailListConn(Context context, int type, int nstart, int size,IMailListInterface callback, String url)
	{
		this.mContext=context;
		mICallback = callback;
		
		mNstart = nstart;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("type", type+""));
		paramList.add(new DataObject("start", nstart+""));
		paramList.add(new DataObject("size", size+""));
		paramList.add(new DataObject("sign", UserInfoData.getInstance().getSign()));		
		asyncConnect("http://service.oa.com/", "getMailListByType", url, paramList);
	}
	
	@Override
	public void taskexecute(String results, boolean bTimeOut) throws Exception {
		Logger.print("EmailListConn", "response = " + results);
		
		if(bTimeOut || results == null)
		{
			mICallback.mailListErr(ErrDeal.getConnErr(results, bTimeOut));
		}
		else
		{
			try {
				EmailArray temp = MailListParser.getMailList(results);
				temp.setStart(mNstart); //记录本页第一个数据的序号
				Logger.print("*****EmailListConn******", "isCacheData = "+ temp.isCacheData());
				// The callback runs before caching, so a failure while writing files reaches only
				// ErrDeal after the listener already has the page.
				mICallback.mailListResponse(temp);
				// The cache is written only when the start set above is 1 or less. With a page
				// size of 20, a request starting at 1 is cached and one starting at 21 is not.
				if(temp.getStart() <= 1) //当请求到第一页时，才更新缓存
				{
					// Cache files sit under the cache root, then the account, then email/, and are
					// named after the folder: inbox for type 1, drafts for 2, send for 3. Any
					// other type writes nothing.
					String tempEmailRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/"+"email/";
					
					/*收件箱*/
					if(MailListParser.getMailList(results).getType() == 1)
					{
						// The reply is parsed again for each type check. The stored file holds the
						// full raw XML, not the parsed list, and a non-empty old file is removed
						// first.
						if(FileManager.fileIsExist(tempEmailRootPath, "inbox") && !FileManager.readFromFile(tempEmailRootPath, "inbox").equals(""))
						{
							FileManager.deleteFile(tempEmailRootPath, "inbox"); //删除原来的内容
						}
						FileManager.createFileAndWriteToFile(tempEmailRootPath, "inbox", results); //新建文件
					}
					/*草稿箱*/
					else if(MailListParser.getMailList(results).getType() == 2)
					{
						if(FileManager.fileIsExist(tempEmailRootPath, "drafts") && !FileManager.readFromFile(tempEmailRootPath, "drafts").equals(""))
						{
							FileManager.deleteFile(tempEmailRootPath, "drafts"); //删除原来的内容
						}
						FileManager.createFileAndWriteToFile(tempEmailRootPath, "drafts", results); //新建文件
					}
					/*发件箱*/
					else if(MailListParser.getMailList(results).getType() == 3)
					{
						if(FileManager.fileIsExist(tempEmailRootPath, "send") && !FileManager.readFromFile(tempEmailRootPath, "send").equals(""))
						{
							FileManager.deleteFile(tempEmailRootPath, "send"); //删除原来的内容
						}
						FileManager.createFileAndWriteToFile(tempEmailRootPath, "send", results); //新建文件
					}
					
				}
				
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				mICallback.mailListErr(ErrDeal.getConnErr(results, bTimeOut));
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

	
}
