/*
 * Parses a recommended-item detail reply into a single RecommendData using dom4j. The reply is
 * first logged through Logger, and any external entity is replaced with empty input. Each
 * MHRECOMMEND child of the root writes id, creation time, title, content, logo path and source
 * into that one object.
 */
package com.belsario.business.mh.homepage.parser;

import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.core.utils.Logger;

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
 * 描述：推荐新闻页面解析  
 */
public class RecommendInfoParser{

	
	public static RecommendData getRecommendInfo(String xml)throws DocumentException{
		Logger.print("RecommendParser", "xml ="+xml);
		RecommendData recommendData = new RecommendData();
		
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
		
		// The object is shared across iterations, so the last MHRECOMMEND element decides every
		// field, and with none an empty RecommendData comes back. The DATASOURCE element is what
		// feeds setSource.
		Iterator<?> i = root.elementIterator("MHRECOMMEND");
		while (i.hasNext()) {
			Element recordEle = (Element) i.next();
			recommendData.setId(recordEle.elementText("ID"));
			recommendData.setTimeCreate(recordEle.elementText("TIMECREATE"));
			recommendData.setTitle(recordEle.elementText("TITLE"));
			recommendData.setContent(recordEle.elementText("CONTENT"));
			recommendData.setLogoPath(recordEle.elementText("LOGOPATH"));
			recommendData.setSource(recordEle.elementText("DATASOURCE"));
		}
		return recommendData;
	}
	
}
