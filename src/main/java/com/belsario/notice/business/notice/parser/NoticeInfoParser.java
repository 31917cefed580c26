/*
 * Parses a detail response into a single Notice. The three variants differ in the record element
 * and the child names they read, and the platform variant also fills the attachment arrays. One
 * Notice is reused across records, so the last record's values win, and with no record the default
 * empty notice is returned.
 */
package com.belsario.notice.business.notice.parser;

import com.belsario.notice.business.notice.data.Notice;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class NoticeInfoParser {

	/**
	 * @throws DocumentException 
	 * @Description 信息公告详情
	 */
	public static Notice getNoticeInfo(String xmlData) throws DocumentException {
		Notice notice = new Notice();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlData.getBytes());
		Document doc = reader.read(stream);
		Iterator<?> i = (doc.getRootElement()).elementIterator("notice");
		while(i.hasNext()){
			Element recordEle = (Element)i.next();
			// dom4j's elementText returns null for a missing child, so id, zt, time, zw and fbbm
			// must all be present for this record to be read.
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("zt").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("time"));
			notice.setNoticeContent(recordEle.elementText("zw").toString());
			notice.setNoticeSource(recordEle.elementText("fbbm").toString());
		}
		return notice;
	}
	
	/**
	 * @throws DocumentException 
	 * @Description 平台信息公告详情
	 */
	public static Notice getPlatformNoticeInfo(String xmlData) throws DocumentException {
		Notice notice = new Notice();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlData.getBytes());
		Document doc = reader.read(stream);
		Iterator<?> i = (doc.getRootElement()).elementIterator("notice");
		while(i.hasNext()){
			Element recordEle = (Element)i.next();
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("zt").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("time"));
			notice.setNoticeContent(recordEle.elementText("zw").toString());
			notice.setNoticeSource(recordEle.elementText("fbbm").toString());
			String att = recordEle.elementText("fjlb");
			// Missing attachment children become empty strings, because setAttNames and
			// setAttSizes both need a non-null argument.
			notice.setAttNames((att == null) ? "" : att.toString());
			att = recordEle.elementText("fjid");
			notice.setAttIds((att == null) ? "" : att);
			att = recordEle.elementText("fjsize");
			notice.setAttSizes((att == null) ? "" : att);
		}
		return notice;
	}
	
	/**
	 * @throws DocumentException 
	 * @Description 教务信息公告详情
	 */
	public static Notice getEducNoticeInfo(String xmlData) throws DocumentException {
		Notice notice = new Notice();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlData.getBytes());
		Document doc = reader.read(stream);
		// Educational records are row elements with their own child names for title, date, content
		// and source; the same presence rule applies.
		Iterator<?> i = (doc.getRootElement()).elementIterator("row");
		while(i.hasNext()){
			Element recordEle = (Element)i.next();
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("ggbt").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("fbsj"));
			notice.setNoticeContent(recordEle.elementText("ggsm").toString());
			notice.setNoticeSource(recordEle.elementText("fbdw").toString());
		}
		return notice;
	}
	
	/**
	 * 不解析外部实体
	 */
	private static void disableExternalEntities(SAXReader reader) {
		// Both features are turned off before read so that external general and parameter entities
		// are not resolved. If the parser rejects one, the exception is swallowed and the reader
		// keeps its defaults, including for any feature not yet set.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时保留其默认设置
		}
	}
	
}
