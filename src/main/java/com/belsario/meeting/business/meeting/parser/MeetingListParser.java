/*
 * Turns the list service's XML text into a MeetingArray. Each conference element under the root
 * becomes a Meeting with id, title and time, and page elements supply the total count and type.
 * The result is one page, with start left at 0.
 */
package com.belsario.meeting.business.meeting.parser;

import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MeetingListParser {
	/**
	 * 会议列表的xml解析：每个conference取id、主题和时间，page取总数和类型。
	 * start不在回答中，保持0，由列表页合并时计数。
	 * 
	 * @param xmlStr
	 *            解析的xml字符串
	 * @return 一页会议
	 * @throws DocumentException
	 */
	public static MeetingArray getMailList(String xmlStr) throws DocumentException {
		MeetingArray meetingArray = new MeetingArray();
		List<Meeting> meetingList = new ArrayList<Meeting>();
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			// Turns off external general and parameter entities where the SAX parser supports
			// these features; if it doesn't, the exception is swallowed and parsing goes on with
			// the parser's defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性
		}
		// Throws DocumentException when the text is not well-formed XML.
		Document doc = reader.read(new ByteArrayInputStream(xmlStr.getBytes()));
		Element root = doc.getRootElement();
		// Only direct children of the root named conference are read, in document order.
		for (Iterator<?> i = root.elementIterator("conference"); i.hasNext();) {
			Element recordEle = (Element) i.next();
			Meeting meeting = new Meeting();
			meeting.setId(recordEle.elementText("id").toString());
			meeting.setMeetingTitle(recordEle.elementText("title").toString());
			meeting.setMeetingTime(recordEle.elementText("time").toString());
			meetingList.add(meeting);
		}
		// If there are several page elements, the last one's values remain; with none, size and
		// type stay 0.
		for (Iterator<?> i = root.elementIterator("page"); i.hasNext();) {
			Element recordEle = (Element) i.next();
			meetingArray.setSize(recordEle.elementText("sum").toString());
			meetingArray.setType(recordEle.elementText("type").toString());
		}
		meetingArray.setMeeting(meetingList);
		return meetingArray;
	}
}
