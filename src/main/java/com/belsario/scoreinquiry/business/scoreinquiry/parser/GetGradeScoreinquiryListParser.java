/*
 * Parses the grade-exam XML into the mixed list that the controller walks: one fixed title String
 * followed by a Subject for each <row>, holding year, term, exam name and score. A reply
 * containing "<Empty>" anywhere yields an empty list without parsing. A document with no rows also
 * yields an empty list, since the title is added only when a row exists.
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

public class GetGradeScoreinquiryListParser {

	public static List<Object> getGradeScoreinquiryList(String xml) throws DocumentException{

		List<Object> scoreinquiryList = new ArrayList<Object>();
		if(!xml.contains("<Empty>")){
			List<Subject> tempSubjects = new ArrayList<Subject>();
			
			// 创建一个新的SAXReader对象
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so declared DTDs or entities
					// are never fetched.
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
				// Each row needs all four children: elementText returns null for a missing one,
				// and toString then throws NullPointerException, failing the whole parse.
				obj.setDjxn(recordEle.elementText("xn").toString());
				obj.setDjxq(recordEle.elementText("xq").toString());
				obj.setName(recordEle.elementText("ksmc").toString()); 
				obj.setScore(recordEle.elementText("cj").toString()); 
				tempSubjects.add(obj);
			}
			String title = "等级考试";
			if(tempSubjects.size() > 0){
				scoreinquiryList.add(title);
			}
			for (int j = 0; j < tempSubjects.size(); j++) {
				
				scoreinquiryList.add(tempSubjects.get(j));
			}
		}
		
		return scoreinquiryList;
	}
}
