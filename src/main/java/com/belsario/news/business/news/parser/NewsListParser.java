/*
 * Turns one page of a news-list XML reply into a NewsArray. Paging numbers come from the root's
 * attributes, and each NEWS child becomes a News with id, creation time, title, logo path and
 * summary. A DocumentException from parsing reaches the caller, while an
 * UnsupportedEncodingException is printed and the partly filled NewsArray is returned.
 */
package com.belsario.news.business.news.parser;

import android.util.Log;

import com.belsario.news.business.news.data.News;
import com.belsario.news.business.news.data.NewsArray;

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
 * @ClassName: NewsListParser
 * @Description(资讯新闻解析类)
 */
public class NewsListParser {

	public static NewsArray getNewsList(String xml)
			throws DocumentException {
		
		NewsArray newsArrayObj = new NewsArray();
	 
		try {
			Log.e("HomePageNewsParser", "xml =" + xml);
			SAXReader reader = new SAXReader();
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element recordEle;
			List<News> newsList = new ArrayList<News>();
			ByteArrayInputStream stream = new ByteArrayInputStream(
					xml.getBytes("UTF-8"));
			// 获得指定数据流的Document对象
			Document doc = reader.read(stream);
			// 获取根节点，其前三个属性依次为总页数、页码、每页大小
			Element element = doc.getRootElement();
			// Attributes are read by position, not by name: for a root whose first three
			// attributes are "5", "2", "10", pageSize becomes 5, start 2 and size 10. Fewer than
			// three attributes make List.get throw, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			newsArrayObj.setPageSize(Integer.parseInt(((Attribute) element
					.attributes().get(0)).getValue()));
			newsArrayObj.setStart(Integer.parseInt(((Attribute) element
					.attributes().get(1)).getValue()));
			newsArrayObj.setSize(Integer.parseInt(((Attribute) element
					.attributes().get(2)).getValue()));
			// 获取根节点下的所有NEWS结点
			for (Iterator i = element.elementIterator("NEWS"); i.hasNext();) {
				News newsObj = new News();
				recordEle = (Element) i.next();
				newsObj.setId(recordEle.elementText("ID"));
				newsObj.setTimeCreate(recordEle.elementText("TIMECREATE"));
				newsObj.setTitle(recordEle.elementText("TITLE"));
				newsObj.setLogoPath(recordEle.elementText("LOGOPATH"));
				newsObj.setIntroduce(recordEle.elementText("INTRODUCE"));
				// The type id is stored on the whole array, so each record overwrites it and the
				// last NEWS element's TYPEID remains; with no records it stays unset.
				newsArrayObj.setNewsTypeId(recordEle.elementText("TYPEID"));
				newsList.add(newsObj);
			}
			newsArrayObj.setNews(newsList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newsArrayObj;
	}

}
