/*
 * Turns a web-service response string into a StudentInfo by parsing it with dom4j and feeding each
 * data record's name and value to StudentInfo.setElement. External entities and external DTDs are
 * switched off before reading, and a parser that rejects those features keeps its defaults.
 * Malformed XML reaches the caller as a DocumentException.
 */
package com.belsario.studentinfo.business.studentinfo.parser;

import com.belsario.studentinfo.business.studentinfo.data.StudentInfo;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 类描述：	获取个人、学籍信息解析类
 */
public class GetStudentInfoParser {

	public static StudentInfo getStudentInfo(String doc) throws DocumentException {
        SAXReader reader = new SAXReader();  
        // 禁止加载外部实体和外部DTD
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // 解析器不支持该特性时沿用默认设置
        }
      //创建一个串流(这里一定要注意编码问题)  
        ByteArrayInputStream in = new ByteArrayInputStream(doc.getBytes());  
      //读取输入流  
        Document document = reader.read(in); 
        Element root =  document.getRootElement();
        StudentInfo studentInfo = new StudentInfo();
		// Only direct data children of the root are read, in document order, so the item lists
		// keep the order of the XML.
		for (Iterator<?> i = root.elementIterator("data"); i.hasNext();) {
			Element recordEle = (Element) i.next();
			studentInfo.setElement(recordEle.elementText("name").toString(),recordEle.elementText("value").toString());
		}
		return studentInfo;
    }
	
}
