/*
 * Parses a news-detail XML reply into one News object with dom4j. Any external entity resolves to
 * empty text, and the NEWS children of the root supply id, creation time, title, content, data
 * source and logo path.
 */
package com.belsario.news.business.news.parser;

import android.util.Log;

import com.belsario.news.business.news.data.News;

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
 * @ClassName: NewsInfoParser
 * @Description(资讯信息解析类)
 */
public class NewsInfoParser {

	public static News getNewsInfo(String xml) throws DocumentException {
		Log.e("NewsInfoParser", "xml =" + xml);
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Element recordEle;
		News obj = new News();
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		// 获得指定数据流的Document对象
		Document doc = reader.read(stream);
		// 获取根节点下的所有NEWS结点
		for (Iterator i = doc.getRootElement().elementIterator("NEWS"); i
				.hasNext();) {
			// One News object is reused for every NEWS element, so with several elements the last
			// one's values win; with none, the returned News is empty but not null.
			recordEle = (Element) i.next();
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
