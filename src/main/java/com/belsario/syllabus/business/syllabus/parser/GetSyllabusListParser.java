/*
 * Turns the XML text of a course schedule response into a SyllabusList. The static method patches
 * the text so it will parse, reads it with a dom4j SAXReader, and builds one Syllabus per "row"
 * child of the root element by copying ten child elements' text into it.
 */
package com.belsario.syllabus.business.syllabus.parser;

import com.belsario.syllabus.business.syllabus.data.Syllabus;
import com.belsario.syllabus.business.syllabus.data.SyllabusList;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class GetSyllabusListParser {

	public static SyllabusList getSyllabusList(String xmlData) throws DocumentException {
		// An unclosed <br> would make the document malformed XML, so each one becomes a semicolon
		// before parsing.
		xmlData = xmlData.replace("<br>", ";");

		SyllabusList mListData = new SyllabusList();

		SAXReader reader = new SAXReader();
		// Keep external entities out of the server response
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// The parser doesn't support these features
		}
		ByteArrayInputStream bin = new ByteArrayInputStream(xmlData.getBytes());
		Document document = reader.read(bin); 
		Element root = document.getRootElement();
		Iterator<?> iter = root.elementIterator("row");
		while (iter.hasNext()) {
			Syllabus data = new Syllabus();

			Element ele = (Element) iter.next();
			// Every row must have all ten children: a missing one makes elementText return null
			// and the toString call throw a NullPointerException, which escapes this method.
			data.setCurrWeek(ele.elementText("dqz").toString()); // 当前周次
			data.setName(ele.elementText("kcmc").toString()); // 课程名称
			data.setTeacher(ele.elementText("rkjs").toString()); // 任课教师
			data.setCode(ele.elementText("kcdm").toString()); // 课程代码
			data.setType(ele.elementText("kcxz").toString()); // 课程性质
			data.setCredits(ele.elementText("xf").toString()); // 学分
			data.setCourseWeek(ele.elementText("skz").toString()); // 上课周
			data.setWeek(ele.elementText("xqj").toString()); // 星期几
			data.setTime(ele.elementText("js").toString()); // 时间
			data.addClassroom(ele.elementText("skjs").toString()); // 教室

			mListData.addSyllabus(data);
		}

		return mListData;
	}
}
