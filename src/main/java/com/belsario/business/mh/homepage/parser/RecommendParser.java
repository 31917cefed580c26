/*
 * Parses a recommendation-list reply into a list of RecommendData, one entry per MHRECOMMEND child
 * of the root, in document order. Unlike RecommendInfoParser, it reads link id, link URL and type
 * in place of creation time, content and source. External entities resolve to empty input, and XML
 * errors reach the caller as DocumentException.
 */
package com.belsario.business.mh.homepage.parser;

import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.core.utils.Logger;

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
 * 描述：推荐新闻页面解析  
 */
public class RecommendParser{

	
	public static List<RecommendData> getMhRecommendList(String xml)throws DocumentException{
		Logger.print("RecommendParser", "xml ="+xml);
		
		List<RecommendData> recommendList = new ArrayList<RecommendData>();
		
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
		
		Iterator<?> i = root.elementIterator("MHRECOMMEND");
		while (i.hasNext()) {
			// A fresh object per element keeps the entries independent. A missing child element
			// makes elementText return null for that field, and a root with no MHRECOMMEND
			// children yields an empty list.
			RecommendData obj = new RecommendData();
			Element recordEle = (Element) i.next();
			obj.setId(recordEle.elementText("ID"));
			obj.setLinkId(recordEle.elementText("LINKID"));
			obj.setTitle(recordEle.elementText("TITLE"));
			obj.setLinkUrl(recordEle.elementText("LINKURL"));
			obj.setType(recordEle.elementText("TYPE"));
			obj.setLogoPath(recordEle.elementText("LOGOPATH"));
			
			recommendList.add(obj);
		}
		return recommendList;
	}
	
}
