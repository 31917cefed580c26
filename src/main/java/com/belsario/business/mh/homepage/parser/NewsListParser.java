/*
 * Turns a paged news-list XML reply into a NewsArray. The root's first three attributes supply the
 * paging numbers. Each NEWS child becomes a new News holding id, creation time, title, logo path
 * and introduction, and these are collected in document order into the list set on the result. The
 * reply is encoded as UTF-8 before parsing, and external entities resolve to empty input.
 */
package com.belsario.business.mh.homepage.parser;

import android.util.Log;

import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.data.NewsArray;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 描述：新闻列表解析  
 */
public class NewsListParser{

	
	public static NewsArray getNewsList(String xml)throws DocumentException{
	    NewsArray newArray = new NewsArray();
		try {
		    
			Log.e("HomePageNewsParser", "xml ="+xml);
			List<News> recommendList = new ArrayList<News>();
			SAXReader reader=new SAXReader();  
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream stream=new ByteArrayInputStream(xml.getBytes("UTF-8"));  
			Document doc = reader.read(stream);  
			Element root = doc.getRootElement();
			//pageSize
			newArray.setPageSize(Integer.parseInt(((Attribute) root.attributes().get(0)).getValue()));
			//start
			newArray.setStart(Integer.parseInt(((Attribute) root.attributes().get(1)).getValue()));
			//size
			newArray.setSize(Integer.parseInt(((Attribute) root.attributes().get(2)).getValue()));
			
			//遍历元素
			Iterator<?> i = root.elementIterator("NEWS");
			while (i.hasNext()) {
				News obj = new News();
				Element recordEle = (Element) i.next();
				obj.setId(recordEle.elementText("ID"));
				obj.setTimeCreate(recordEle.elementText("TIMECREATE"));
				obj.setTitle(recordEle.elementText("TITLE"));
				obj.setLogoPath(recordEle.elementText("LOGOPATH"));
				obj.setIntroduce(recordEle.elementText("INTRODUCE"));
				
				recommendList.add(obj);
			}
			newArray.setNews(recommendList);
			return newArray;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newArray;
	}
	
}
