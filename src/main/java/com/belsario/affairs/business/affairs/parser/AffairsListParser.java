/*
 * Maps each task element under the root of a list reply to an Affairs holding only the list
 * fields. The form fields, columns and attachments of those objects stay empty.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析待办事务列表 &lt;root&gt;&lt;task&gt;&lt;id/&gt;&lt;title/&gt;&lt;type/&gt;&lt;writer/&gt;&lt;time/&gt;&lt;tablename/&gt;&lt;/task&gt;…&lt;/root&gt;。
 * 错误回答中没有task，得到空列表
 */
public class AffairsListParser {

	public static List<Affairs> getAffairsList(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		List<Affairs> list = new ArrayList<Affairs>();
		// elements returns direct children only, so task elements nested deeper in the tree are
		// not found, and a root with no task child yields an empty list.
		for (Element e : root.elements("task")) {
			Affairs affairs = new Affairs();
			affairs.setId(VariableUtil.stringFormat(e.elementText("id")));
			affairs.setTitle(VariableUtil.stringFormat(e.elementText("title")));
			affairs.setType(VariableUtil.stringFormat(e.elementText("type")));
			affairs.setWriter(VariableUtil.stringFormat(e.elementText("writer")));
			// The time element is stored as draftTime; the other fields match their element names.
			affairs.setDraftTime(VariableUtil.stringFormat(e.elementText("time")));
			affairs.setTablename(VariableUtil.stringFormat(e.elementText("tablename")));
			list.add(affairs);
		}
		return list;
	}
}
