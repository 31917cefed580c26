/*
 * Calls the GetJwWebAppConfigInfo web service with an empty parameter list as soon as the object
 * is built. taskexecute turns the XML reply into a JWWebAppConfigInfo through getConfigInfo and
 * passes it to the callback. A timeout, an empty reply or malformed XML is reported through the
 * error callback instead.
 */
package com.belsario.business.newjw.login.protocol.impl;

import com.belsario.business.newjw.login.data.JWWebAppConfigInfo;
import com.belsario.business.newjw.login.protocol.INewJwGetWebAppConfigInoInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 获取教务Web应用配置（服务地址）
 */
public class NewJwGetWebAppConfigInfoConn extends WebServiceUtil {

	private INewJwGetWebAppConfigInoInterface mCallback;

	public NewJwGetWebAppConfigInfoConn(INewJwGetWebAppConfigInoInterface callback, String endpoint) {
		this.mCallback = callback;
		asyncConnect("http://service.jw.com/", "GetJwWebAppConfigInfo", endpoint, new ArrayList<DataObject>());
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (bTimeOut || response == null) {
			mCallback.getJWWebAppConfigInfoError(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			mCallback.getJWWebAppConfigInfoSucces(getConfigInfo(response));
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			mCallback.getJWWebAppConfigInfoError(ErrDeal.getConnErr(response, false));
		} catch (Exception e) {
			// Other exceptions, including those thrown by the success callback, are only logged,
			// and no error callback follows.
			ErrDeal.getActivityErr(e, this);
		}
	}

	/**
	 * 解析 &lt;root&gt;&lt;row&gt;&lt;serviceIp&gt;地址&lt;/serviceIp&gt;&lt;/row&gt;&lt;/root&gt;
	 */
	private static JWWebAppConfigInfo getConfigInfo(String response) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// External general and parameter entities are switched off before the reply is read.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时沿用默认设置
		}
		// getBytes uses the platform default charset, so the reply's bytes are decoded by what the
		// XML declares or the parser assumes.
		Document doc = reader.read(new ByteArrayInputStream(response.getBytes()));
		JWWebAppConfigInfo info = new JWWebAppConfigInfo();
		Element row = doc.getRootElement().element("row");
		// A missing row leaves the address "". A row without serviceIp yields null, which the
		// setter also turns into "". Either way callers get an empty address, not an error.
		if (row != null) {
			info.setmServiceIp(row.elementText("serviceIp"));
		}
		return info;
	}
}
