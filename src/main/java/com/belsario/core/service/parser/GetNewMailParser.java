/*
 * Reads a new-mail reply string with dom4j and copies the trimmed num text and the untrimmed msg
 * text into a fresh NewMailData. A malformed document reaches the caller as a DocumentException,
 * and a missing element leaves null in that field.
 */
package com.belsario.core.service.parser;

import com.belsario.core.service.data.NewMailData;

import java.io.ByteArrayInputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 描述：解析新邮件数量 &lt;root&gt;&lt;num&gt;3&lt;/num&gt;&lt;msg/&gt;&lt;/root&gt;
 */
public class GetNewMailParser {

	public static NewMailData getNewMail(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		NewMailData data = new NewMailData();
		data.setNewMailNum(root.elementTextTrim("num"));
		data.setMessage(root.elementText("msg"));
		return data;
	}
}
