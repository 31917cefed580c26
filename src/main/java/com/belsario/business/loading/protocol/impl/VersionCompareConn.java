/*
 * Builds the version-check request from device details, sends it asynchronously through
 * WebServiceUtil, and turns the outcome into a call on the given IVersionCompareInterface.
 * taskexecute is the completion hook. A timeout, a null result or an XML parse failure each become
 * versionCompareErr, and a reply without "VERSION" becomes an empty VersionCompare. Any other
 * reply is parsed by VersionCompareParser.
 */
package com.belsario.business.loading.protocol.impl;

import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.parser.VersionCompareParser;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 版本比较
 * 
 */
public class VersionCompareConn extends WebServiceUtil {

	private IVersionCompareInterface m_iCallback;

	/**
	 * 
	 * @param imei
	 *            imei号
	 * @param imsi
	 *            imsi号
	 * @param sysinfo
	 *            系统信息
	 * @param ua
	 *            手机型号
	 * @param phonenum
	 *            手机号码
	 * @param account
	 *            当前用户
	 * @param v
	 *            终端版本 必传
	 * @param callback
	 *            对应接口
	 * @param methodUrl
	 *            接口url
	 */
	public VersionCompareConn(String imei, String imsi, String sysinfo,
			String ua, String phonenum, String account, String v,
			IVersionCompareInterface callback, String methodUrl) {

		// Assigned before asyncConnect starts, so taskexecute always has a target.
		this.m_iCallback = callback;

		// The parameter names are fixed by the service, and the phone number goes under "phonum".
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("imei", imei));
		params.add(new DataObject("imsi", imsi));
		params.add(new DataObject("sysinfo", sysinfo));
		params.add(new DataObject("ua", ua));
		params.add(new DataObject("phonum", phonenum));
		params.add(new DataObject("account", account));
		params.add(new DataObject("v", v));

		// Calls the "versionCompare" operation at methodUrl; the result later arrives in
		// taskexecute.
		super.asyncConnect(
				"http://service.version.webservice.general.vendor.example/",
				"versionCompare", methodUrl, params);
	}

	@Override
	public void taskexecute(String result, boolean timeOut) {
		// ErrDeal builds the error text from both the result and the timeout flag.
		if (timeOut || result == null) {

			m_iCallback.versionCompareErr(ErrDeal.getConnErr(result, timeOut));

		} else {

			try {
				// 返回内容不含版本信息时，按无更新处理
				if (!result.contains("VERSION")) {
					VersionCompare vc = new VersionCompare();
					m_iCallback.versionCompareResponse(vc);
				} else {
					m_iCallback
							.versionCompareResponse(VersionCompareParser
									.getVersionCompare(result));
				}
			} catch (DocumentException e) {
				e.printStackTrace();
				m_iCallback.versionCompareErr(ErrDeal.getConnErr(result, timeOut));
			}
		}
	}
}
