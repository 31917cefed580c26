/*
 * Turns the course score XML into the mixed list that the controller displays and searches. Each
 * <row> becomes a Subject with id, term, course name, score and credit. A term String is inserted
 * before each run of rows sharing a term. A reply containing "<Empty>" returns an empty list
 * without parsing.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.parser;

import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;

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

/**
 * 类说明  得到 成绩查询 数据
 * 
 */
public class GetScoreinquiryListParser {

	/**
	 * 得到成绩查询List数据
	 * @throws DocumentException 
	 */
	public static List<Object> getScoreinquiryList(String xml) throws DocumentException{
		
		// 成绩查询数据
		List<Object> scoreinquiryList = new ArrayList<Object>();
		// 判断 是否有数据
		if(!xml.contains("<Empty>")){
			List<Subject> tempSubjects = new ArrayList<Subject>();
			
			// 创建一个新的SAXReader对象
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// 获取字符输入流对象
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			// 通过reader对象的read方法加载xml文件,获取document对象。
			Document doc = reader.read(stream);
			// 遍历<row>节点
			Iterator<?> i = doc.getRootElement().elementIterator("row");
			while(i.hasNext()){
				Subject obj = new Subject();
				Element recordEle = (Element) i.next();
				obj.setId(recordEle.elementText("id").toString());
				// This term string also becomes the header text, which the controller splits at
				// its last '-' for display.
				obj.setXq(recordEle.elementText("xnxq").toString());
				obj.setName(recordEle.elementText("kcmc").toString()); 
				obj.setScore(recordEle.elementText("zscj").toString()); 
				obj.setCredit(recordEle.elementText("xf").toString());   // 学分
				tempSubjects.add(obj);
			}
			
			// 学年学期TEMP 字符串
			String tempXqStr = "";
			// A header is emitted whenever a row's term differs from the previous row's, so rows
			// must arrive grouped by term; terms [A, A, B, A] give [A, s1, s2, B, s3, A, s4].
			for (int x = 0; x < tempSubjects.size(); x++) {
				String xq = tempSubjects.get(x).getXq();
				if (!xq.equals(tempXqStr)) {
					scoreinquiryList.add(xq);
					scoreinquiryList.add(tempSubjects.get(x));
				} else {
					scoreinquiryList.add(tempSubjects.get(x));
				}
				tempXqStr = xq;
			}
		}
		
		return scoreinquiryList;
	}
}
