/*
 * Turns a news-detail XML reply into one News object using dom4j. The reply is logged and parsed
 * with every external entity replaced by empty input. Each NEWS child of the root is then copied
 * field by field into the same News instance.
 */
package com.belsario.business.mh.homepage.parser;

import android.util.Log;

import com.belsario.business.mh.homepage.data.News;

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
 * @Description: 新闻详情解析器
 * 
 */
public class NewsInfoParser{

	public static News getNewsInfo(String xml)throws DocumentException{
		Log.e("NewsInfoParser", "xml ="+xml);
		News obj = new News();
		
		SAXReader reader=new SAXReader();  
		// 不解析外部实体
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream=new ByteArrayInputStream(xml.getBytes());  
		Document doc = reader.read(stream);  
		Element root = doc.getRootElement();
		
		// Every NEWS element overwrites the one shared object, so when there are several, the last
		// one wins. When there are none, a News with unset fields is returned.
		Iterator<?> i = root.elementIterator("NEWS");
		while (i.hasNext()) {
			Element recordEle = (Element) i.next();
			obj.setId(recordEle.elementText("ID"));
			obj.setTimeCreate(recordEle.elementText("TIMECREATE"));
			obj.setTitle(recordEle.elementText("TITLE"));
			obj.setContent(recordEle.elementText("CONTENT"));
			obj.setDataSource(recordEle.elementText("DATASOURCE"));
			obj.setLogoPath(recordEle.elementText("LOGOPATH"));
		}
		return obj;
	}
}
