/*
 * Turns the course-list XML response into a list of CoursetaskDetail, one entry per row element
 * under the root in document order, setting only id, name and credit on each.
 */
package com.belsario.coursetask.business.coursetask.parser;

import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Description: 查课表联网请求返回  解析Parser
 */
public class GetCoursetaskListParser {
	/**
	 * 解析课程列表
	 * @param resultData
	 * @return List<CoursetaskDetail>
	 * @throws DocumentException 
	 */
	public static List<CoursetaskDetail> getAddressList(String resultData) throws DocumentException{
		// Returned empty, not null, when the root has no row elements.
		List<CoursetaskDetail> coursetaskDetails = new ArrayList<CoursetaskDetail>();
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		InputStream xmlContent = new ByteArrayInputStream(resultData.getBytes());
		Document document = reader.read(xmlContent);
		Element root = document.getRootElement();
		Iterator<?> it = root.elementIterator("row");
		while(it.hasNext()) {
			// A new object for each row keeps the entries apart; reusing one would make every list
			// element the same instance holding the last row.
			CoursetaskDetail coursetaskDetail = new CoursetaskDetail();
			Element recordEle = (Element) it.next();
			// A row that lacks id, kcmc or xf makes elementText return null, and toString then
			// throws NullPointerException, which abandons the whole list.
			coursetaskDetail.setID(recordEle.elementText("id").toString());
			coursetaskDetail.setName(recordEle.elementText("kcmc").toString());
			coursetaskDetail.setCredit(recordEle.elementText("xf").toString());
			coursetaskDetails.add(coursetaskDetail);
		}
		return coursetaskDetails;
	}
}
