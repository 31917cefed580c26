/*
 * Turns request failures into one of two user-facing texts, and logs parse and callback exceptions
 * with the reporting object's class name. Nothing is rethrown.
 */
package com.belsario.core.utils;

import org.dom4j.DocumentException;

/**
 * 功能描述：请求及解析错误处理
 */
public class ErrDeal {

	public static final String CONN_TIMEOUT = "网络连接超时!";

	public static final String CONN_NO_DATA = "服务器无返回数据!";

	/**
	 * 请求失败时给用户的提示
	 * 
	 * @param result
	 *            返回内容（失败时为null或异常信息）
	 * @param timeout
	 *            是否连接失败
	 */
	public static String getConnErr(String result, boolean timeout) {
		// Only the timeout flag decides: true gives CONN_TIMEOUT, and false gives CONN_NO_DATA
		// whatever result holds.
		return timeout ? CONN_TIMEOUT : CONN_NO_DATA;
	}

	/**
	 * 解析错误，仅记录
	 */
	public static void getDocumentErr(DocumentException e, Object src) {
		Logger.print("ErrDeal", src.getClass().getName() + " parse: " + e.toString());
	}

	/**
	 * 回调处理中的错误，仅记录
	 */
	public static void getActivityErr(Exception e, Object src) {
		Logger.print("ErrDeal", src.getClass().getName() + ": " + e.toString());
		e.printStackTrace();
	}
}
