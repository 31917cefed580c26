/*
 * Parses the XML list of news types into NewsType objects with dom4j, one per NEWS_TYPE child of
 * the root, each carrying only id and title. External entities resolve to empty text, and parse
 * failures surface as DocumentException. A root with no NEWS_TYPE children yields an empty list
 * rather than null.
 */
package com.belsario.news.business.news.parser;

import android.util.Log;

import com.belsario.news.business.news.data.NewsType;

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
 * @ClassName: NewsTypeListParser
 * @Description(资讯新闻类型解析类)
 */
public class NewsTypeListParser {

	public static List<NewsType> getNewsTypeList(String xml)
			throws DocumentException {
		Log.e("NewsTypeListParser", "xml =" + xml);
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element recordEle;
		List<NewsType> newsTypeList = new ArrayList<NewsType>();
		// getBytes() here uses the platform's default charset, unlike the list parser, which
		// encodes as UTF-8.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		// 获得指定数据流的Document对象
		Document doc = reader.read(stream);
		// 获取根节点下的所有NEWS_TYPE结点
		for (Iterator i = doc.getRootElement().elementIterator("NEWS_TYPE"); i
				.hasNext();) {
			NewsType obj = new NewsType();
			recordEle = (Element) i.next();
			obj.setId(recordEle.elementText("ID"));
			obj.setTitle(recordEle.elementText("TITLE"));
			newsTypeList.add(obj);
		}
		return newsTypeList;
	}
}
