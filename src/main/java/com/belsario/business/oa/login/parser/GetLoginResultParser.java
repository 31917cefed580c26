/*
 * Reads the OA login reply as XML and returns the trimmed text of the root's xm child. A reply
 * that is not well-formed XML throws DocumentException to the caller.
 */
package com.belsario.business.oa.login.parser;

import java.io.ByteArrayInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * OA登录结果解析：返回用户姓名，登录失败时返回""
 */
public class GetLoginResultParser {

	public static String getLoginResult(String resultStr) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时沿用默认设置
		}
		Document doc = reader.read(new ByteArrayInputStream(resultStr.getBytes()));
		Element root = doc.getRootElement();
		// elementText gives null only when the root has no xm child, so that case and an empty xm
		// element both return "".
		String xm = root.elementText("xm");
		return xm == null ? "" : xm.trim();
	}
}
