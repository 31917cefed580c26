/*
 * Parses the score detail XML into one Subject by passing each <data> element's name and value
 * children to setElement, so which fields get set depends on the names the server sends.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.parser;

import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 类说明  获取 成绩查询详情数据
 */
public class GetScoreinquiryDetailParser {

	/**
	 * 获取 成绩查询详情数据
	 * @param xml
	 * @return
	 * @throws DocumentException 
	 */
	public static Subject getAchievementDetail(String xml) throws DocumentException{
		
		Subject subject = null;
		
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
		// 获取根节点
		Element root = doc.getRootElement();
		// There is no "<Empty>" check here. A document without data elements still yields a fresh
		// Subject with nothing set rather than null, and malformed XML raises DocumentException to
		// the caller.
		subject = new Subject();
			
		Iterator<?> i = root.elementIterator("data");
		while(i.hasNext()){
			Element recordEle = (Element) i.next();
			String name = recordEle.elementText("name").toString();
			String value = recordEle.elementText("value").toString();
			subject.setElement(name, value);
		}
		
		return subject;
	}
}
