/*
 * Turns a meeting-detail XML string into a Meeting object with dom4j, reading five text children
 * of each conference element found under the root.
 */
package com.belsario.meeting.business.meeting.parser;

import com.belsario.meeting.business.meeting.data.Meeting;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MeetingInfoParser {
	/**
	 * 获取会议详情的xml解析处理方法
	 * 
	 * @param xmlStr
	 *            解析的xml字符串
	 * @return 会议详情对象
	 * @throws DocumentException
	 */
	@SuppressWarnings("unchecked")
	public static Meeting getMeetingInfo(String xmlStr) throws DocumentException {
		Meeting meetingInfo = new Meeting();
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			// A parser that rejects either feature throws SAXException, which is swallowed so
			// reading still goes ahead with the parser's own defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(xmlStr.getBytes());
		Document doc = reader.read(bis);
		// Each conference element overwrites the same fields, so with several of them the last one
		// wins, and with none an empty Meeting is returned.
		for (Iterator i = doc.getRootElement().elementIterator("conference"); i.hasNext();) {
			Element recordEle = (Element) i.next();
			// Every conference must hold all five children: elementText returns null for a missing
			// one, and toString then throws NullPointerException.
			meetingInfo.setMeetingTitle(recordEle.elementText("zt").toString());
			meetingInfo.setPersonnelInv(recordEle.elementText("cjry").toString());
			meetingInfo.setMeetingTime(recordEle.elementText("time").toString());
			meetingInfo.setMeetingPlace(recordEle.elementText("hydd").toString());
			meetingInfo.setMeetingContent(recordEle.elementText("zw").toString());
		}
		return meetingInfo;
	}
}
