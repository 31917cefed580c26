package com.belsario.filedownload.business.filedownload.protocol.impl;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.filedownload.business.filedownload.data.FileInfo;
import com.belsario.filedownload.business.filedownload.parser.FileModelParser;
import com.belsario.filedownload.business.filedownload.protocol.IGetFileModelInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Fetches one attachment's download info from the web service. The result is passed to the
 * IGetFileModelInterface callback.
 */
public class GetFileModelConn extends WebServiceUtil {

	// 定义回调接口对象，在请求完成后回调数据使用
	private IGetFileModelInterface  m_iCallback;
	
	/**
	 * <p>方法描述：构造函数 </p>
	 * @param iCallback：接口回调类实例
	 * @param strfileInfo：附件ID
	 * @param ufUrl：服务地址
	 */
	public GetFileModelConn(IGetFileModelInterface  iCallback, String strfileInfo, String ufUrl) {
		// The request is started inside this constructor. The callback is assigned first because
		// the response is delivered to it.
		this.m_iCallback = iCallback;
		List<DataObject> valuePairs = new ArrayList<DataObject>();
		valuePairs.add(new DataObject("id", strfileInfo));
		this.syncConnect("http://service.oa.com/", "getFileModel", ufUrl, valuePairs);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		// A timeout and a null result both go to getFileModelErr. Parse failures go to ErrDeal and
		// also to getFileModelErr. Other exceptions go to ErrDeal only.
		if(bTimeOut || result == null) {
			m_iCallback.getFileModelErr();
		}else {
			try {
				FileInfo fileInfo = FileModelParser.getFileModel(result); 
				m_iCallback.getFileModelSucces(fileInfo);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
				m_iCallback.getFileModelErr();
			}catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
