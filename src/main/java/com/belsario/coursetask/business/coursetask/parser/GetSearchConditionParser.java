/*
 * Parses the server's XML answers for the grade, college and major search conditions into
 * SearchCondition objects. Each public method gets the root through getRoot and walks its row
 * elements. It passes each row's child text to the matching SearchCondition setter and returns a
 * new object on every call. A malformed reply reaches the caller as a DocumentException.
 */
package com.belsario.coursetask.business.coursetask.parser;

import com.belsario.coursetask.business.coursetask.data.SearchCondition;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Description: 查询条件（年级、学院、专业）联网请求返回  解析Parser
 */
public class GetSearchConditionParser {

	/**
	 * 解析年级列表 &lt;root&gt;&lt;row&gt;&lt;nj/&gt;&lt;/row&gt;
	 */
	public static SearchCondition getGradeCondition(String resultData) throws DocumentException {
		// 每次解析得到新的条件对象，避免后到的应答清掉共享实例中已有的专业列表
		SearchCondition searchCondition = new SearchCondition();
		// Rows are handled in document order; a reply with no row elements returns an object on
		// which no setter was called.
		for (Iterator<?> it = getRoot(resultData).elementIterator("row"); it.hasNext();) {
			Element recordEle = (Element) it.next();
			searchCondition.setGradeConditions(recordEle.elementText("nj").toString());
		}
		return searchCondition;
	}

	/**
	 * 解析学院列表 &lt;root&gt;&lt;row&gt;&lt;xydm/&gt;&lt;xymc/&gt;&lt;/row&gt;
	 */
	public static SearchCondition getInstituteCondition(String resultData) throws DocumentException {
		SearchCondition searchCondition = new SearchCondition();
		for (Iterator<?> it = getRoot(resultData).elementIterator("row"); it.hasNext();) {
			Element recordEle = (Element) it.next();
			// For colleges the code comes first and the name second, the reverse of the major call
			// below.
			searchCondition.setInstituteConditions(recordEle.elementText("xydm").toString(),
					recordEle.elementText("xymc").toString());
		}
		return searchCondition;
	}

	/**
	 * 解析专业列表 &lt;root&gt;&lt;row&gt;&lt;zydm/&gt;&lt;zymc/&gt;&lt;/row&gt;
	 */
	public static SearchCondition getMajorCondition(String resultData) throws DocumentException {
		SearchCondition searchCondition = new SearchCondition();
		for (Iterator<?> it = getRoot(resultData).elementIterator("row"); it.hasNext();) {
			Element recordEle = (Element) it.next();
			// 专业：名称在前，代码在后
			searchCondition.setSpecialtyConditions(recordEle.elementText("zymc").toString(),
					recordEle.elementText("zydm").toString());
		}
		return searchCondition;
	}

	private static Element getRoot(String resultData) throws DocumentException {
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			// Turning off both kinds of external entity keeps the parser from fetching files or
			// URLs named inside the reply.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		// getBytes encodes the string with the platform default charset before the parser reads
		// it.
		InputStream xmlContent = new ByteArrayInputStream(resultData.getBytes());
		Document document = reader.read(xmlContent);
		return document.getRootElement();
	}
}
