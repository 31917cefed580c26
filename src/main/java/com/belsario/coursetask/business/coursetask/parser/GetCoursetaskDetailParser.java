/*
 * Turns the course-detail XML response into one CoursetaskDetail by reading fixed child elements
 * of each row element under the root. Every row writes into the same object, so the result carries
 * the values of the last row.
 */
package com.belsario.coursetask.business.coursetask.parser;

import com.belsario.coursetask.business.coursetask.data.CoursetaskDetail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Description: 查课表详情联网请求返回  解析Parser
 */
public class GetCoursetaskDetailParser {
	
	/**
	 * 解析课程详情
	 * @param resultData
	 * @return CoursetaskDetail
	 * @throws DocumentException 
	 */
	public static CoursetaskDetail getCoursetaskDetail(String resultData) throws DocumentException{
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时忽略
		}
		// getBytes encodes the string with the platform default charset before the reader decodes
		// the bytes.
		InputStream xmlContent = new ByteArrayInputStream(resultData.getBytes());
		Document document = reader.read(xmlContent);
		Element root = document.getRootElement();
		// If the root has no row elements, the object is returned as constructed, with none of
		// these setters called.
		CoursetaskDetail coursetaskDetail = new CoursetaskDetail();
		for (Iterator<?> it = root.elementIterator("row"); it.hasNext(); ) {
			Element recordEle = (Element) it.next();
			// Every child read here must be present: elementText returns null for a missing one,
			// and toString then throws NullPointerException rather than DocumentException.
			coursetaskDetail.setCode(recordEle.elementText("kcdm").toString());
			coursetaskDetail.setCredit(recordEle.elementText("xf").toString());
			coursetaskDetail.setWeeksLesson(recordEle.elementText("zks").toString());
			coursetaskDetail.setBeginEndWeek(recordEle.elementText("qzz").toString());
			coursetaskDetail.setTotalTime(recordEle.elementText("zxs").toString());
			coursetaskDetail.setAssessmentMethods(recordEle.elementText("khfs").toString());
			coursetaskDetail.setCourseNature(recordEle.elementText("kcxz").toString());
		}
		return coursetaskDetail;
	}
}
