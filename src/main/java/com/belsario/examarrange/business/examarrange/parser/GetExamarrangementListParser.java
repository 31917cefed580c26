/*
 * Parses an XML reply into a list of ExamInfo objects. It makes one object per "row" child of the
 * root element, in document order, and fills it from five child element texts. External entities
 * resolve to empty input, so DTD references add nothing to the document. A root with no rows gives
 * an empty list.
 */
package com.belsario.examarrange.business.examarrange.parser;

import com.belsario.examarrange.business.examarrange.data.ExamInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GetExamarrangementListParser {
	public GetExamarrangementListParser() {
	}

	public static List<ExamInfo> getExamarrangementList(String xml)
			throws DocumentException {
		List<ExamInfo> examInfos = new ArrayList<ExamInfo>();
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The string is encoded with the platform default charset, and SAXReader then reads it as
		// a byte stream.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		// 获取根节点
		Element root = doc.getRootElement();
		// 获取第二层节点集
		Iterator<?> i = root.elementIterator("row");
		while (i.hasNext()) {
			ExamInfo obj = new ExamInfo();
			Element recordEle = (Element) i.next();
			// elementText returns null when a child is absent, so toString throws a
			// NullPointerException for a row missing any of these five children. That aborts the
			// whole list.
			obj.setName(recordEle.elementText("kcmc").toString());
			obj.setTime(recordEle.elementText("kssj").toString());
			obj.setAddress(recordEle.elementText("jsmc").toString());
			obj.setNumber(recordEle.elementText("zwh").toString());
			obj.setType(recordEle.elementText("lx").toString());
			examInfos.add(obj);
		}
		return examInfos;
	}
}
