/*
 * Turns the share-person reply XML into a list of SharePerson, one per user child of the root,
 * with the account from yhm and the name from xm. Order follows the document; with no user
 * children the list is empty rather than null.
 */
package com.belsario.schedule.business.schedule.parser;

import com.belsario.schedule.business.schedule.data.SharePerson;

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
 * 日程共享人列表
 */
public class SharePersonListParser {
	public static List<SharePerson> getSharePersonList(String result)
			throws DocumentException {

		SharePerson sp = null;
		List<SharePerson> personList = new ArrayList<SharePerson>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// 读取xml数据流
		ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
		// 得到document对象
		Document doc = reader.read(is);
		// 得到根节点
		Element rememberNode = doc.getRootElement();
		// 开始遍历各个节点
		Iterator<?> rememberNodeIt = rememberNode.elementIterator("user");

		while (rememberNodeIt.hasNext()) {
			sp = new SharePerson();
			Element rememberNodeEt = (Element) rememberNodeIt.next();

			// elementText returns null for a missing child, so an absent yhm or xm leaves that
			// value null instead of failing.
			sp.setSharePersonAccount(rememberNodeEt.elementText("yhm"));
			sp.setSharePersonName(rememberNodeEt.elementText("xm"));

			personList.add(sp);
		}
		return personList;
	}
}
