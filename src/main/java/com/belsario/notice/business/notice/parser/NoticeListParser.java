/*
 * Parses list responses into a NoticeArray: each record becomes a new Notice, a page element
 * supplies the page count, and the finished list is copied into the array. The general variant
 * keeps record order. The platform and educational variants pass each notice through
 * classifyForNotice into four lists, which mergeForNoticeList then joins, so their order depends
 * on the new and top flags. Both helpers share those four lists, which each call creates empty.
 */
package com.belsario.notice.business.notice.parser;

import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.data.NoticeArray;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class NoticeListParser {
	
	/**
	 * @throws DocumentException
	 * @Description 信息公告
	 */
	public static NoticeArray getNoticeList(String xmlData) throws DocumentException {
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> noticeList = new ArrayList<Notice>();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(
				xmlData.getBytes());
		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		Iterator<?> i = root.elementIterator("notice");
		while (i.hasNext()) {
			Notice notice = new Notice();
			Element recordEle = (Element) i.next();
			// id, title, time, istop and isnew must be present because toString is called on each
			// elementText; only lybm is optional and falls back to "".
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("title").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("time").toString());
			notice.setNoticeIsTop(recordEle.elementText("istop").toString());
			notice.setNoticeIsNew(recordEle.elementText("isnew").toString());
			notice.setNoticeSource((recordEle.elementText("lybm") != null) ? recordEle.elementText("lybm").toString() : "");
			noticeList.add(notice);
		}
		
		// Each page element overwrites pageSize, so the last sum is kept; with no page element it
		// stays 0.
		i = root.elementIterator("page");
		while (i.hasNext()) {
			Element recordEle = (Element) i.next();
			noticeArray.setPageSize(recordEle.elementText("sum").toString());
		}
		// setSize adds to a running size that starts at 0 here, so it ends equal to the notice
		// count.
		noticeArray.setSize(noticeList.size());
		noticeArray.setNoticeArrayList(noticeList);
		return noticeArray;
	}
	
	/**
	 * @throws DocumentException
	 * @Description 平台信息公告
	 */
	public static NoticeArray getPlatformNoticeList(String xmlData) throws DocumentException {
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> result = new ArrayList<Notice>();
		List<Notice> isNewList = new ArrayList<Notice>();
		List<Notice> isTopList = new ArrayList<Notice>();
		List<Notice> isNormalList = new ArrayList<Notice>();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(
				xmlData.getBytes());
		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		Iterator<?> i = root.elementIterator("notice");
		while (i.hasNext()) {
			Notice notice = new Notice();
			Element recordEle = (Element) i.next();
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("title").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("time").toString());
			notice.setNoticeIsTop(recordEle.elementText("istop").toString());
			notice.setNoticeIsNew(recordEle.elementText("isnew").toString());
			notice.setNoticeSource((recordEle.elementText("lybm") != null) ? recordEle.elementText("lybm").toString() : "");
			// Notices go into lists by flag instead of being appended directly; result itself
			// takes those that are both new and top.
			classifyForNotice(result, isNewList, isTopList, isNormalList, notice);
		}
		
		i = root.elementIterator("page");
		while (i.hasNext()) {
			Element recordEle = (Element) i.next();
			noticeArray.setPageSize(recordEle.elementText("sum").toString());
		}
		// Example: records A normal, B new, C new and top, D top come out as C, B, D, A.
		result = mergeForNoticeList(result, isNewList, isTopList, isNormalList);
		noticeArray.setSize(result.size());
		noticeArray.setNoticeArrayList(result);
		return noticeArray;
	}
	
	/**
	 * @throws DocumentException
	 * @Description 教务信息公告
	 */
	public static NoticeArray getEducNoticeList(String xmlData) throws DocumentException {
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> result = new ArrayList<Notice>();
		List<Notice> isNewList = new ArrayList<Notice>();
		List<Notice> isTopList = new ArrayList<Notice>();
		List<Notice> isNormalList = new ArrayList<Notice>();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		ByteArrayInputStream stream = new ByteArrayInputStream(
				xmlData.getBytes());
		Document doc = reader.read(stream);
		Iterator<?> i = (doc.getRootElement()).elementIterator("row");
		while (i.hasNext()) {
			Notice notice = new Notice();
			Element recordEle = (Element) i.next();
			// Rows carry no istop or isnew child, so both flags stay 0 and every notice lands in
			// the normal list, which keeps the merged result in row order.
			notice.setId(recordEle.elementText("id").toString());
			notice.setNoticeTitle(recordEle.elementText("ggbt").toString());
			notice.setNoticeReleaseDate(recordEle.elementText("fbsj").toString());
			notice.setNoticeSource((recordEle.elementText("fbdw") != null) ? recordEle.elementText("fbdw").toString() : "");
			classifyForNotice(result, isNewList, isTopList, isNormalList, notice);
		}
		result = mergeForNoticeList(result, isNewList, isTopList, isNormalList);
		noticeArray.setSize(result.size());
		// With no page element in this format, the row count serves as the page count.
		noticeArray.setPageSize(result.size());
		noticeArray.setNoticeArrayList(result);
		return noticeArray;
	}
	
	/**
	 * @Description 将信息公告分类到 result,isNewList,isTopList,isNormalList
	 */
	private static void classifyForNotice(List<Notice> result,
			List<Notice> isNewList,
			List<Notice> isTopList,
            List<Notice> isNormalList,
            Notice notice) {
		// The combined test comes first so a notice that is both new and top goes only into
		// result; new means isNew is exactly 1, and top means isTop is positive.
		if (notice.getNoticeIsNew() && notice.getNoticeIsTop()) {
			result.add(notice);
		} else if (notice.getNoticeIsNew()) {
			isNewList.add(notice);
		} else if (notice.getNoticeIsTop()) {
			isTopList.add(notice);
		} else {
			isNormalList.add(notice);
		}
	}
	
	/**
	 * @Description result,isNewList,isTopList,isNormalList 进行合并
	 */
	private static List<Notice> mergeForNoticeList(
			List<Notice> result,
			List<Notice> isNewList,
			List<Notice> isTopList,
            List<Notice> isNormalList) {
        // Lists are appended to result in place in this order, each keeping its arrival order; the
        // returned list is result itself.
        if (isNewList.size() > 0) {
        	result.addAll(isNewList);
		}
		if (isTopList.size() > 0) {
			result.addAll(isTopList);
		}
		if (isNormalList.size() > 0) {
			result.addAll(isNormalList);
		}
		return result;
	}
	
	/**
	 * 不解析外部实体
	 */
	private static void disableExternalEntities(SAXReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时保留其默认设置
		}
	}
	
}
