/*
 * Builds one Affairs from a form reply. The single-value fields come from direct children of the
 * root. Then each column and each attachment child is appended in document order, which keeps the
 * parallel lists in Affairs aligned.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析事务表单 &lt;affair&gt;&lt;id/&gt;&lt;title/&gt;&lt;tablename/&gt;&lt;zid/&gt;&lt;ftzd/&gt;&lt;ftfs/&gt;
 * &lt;column&gt;&lt;name/&gt;&lt;value/&gt;&lt;/column&gt;…&lt;attachment&gt;&lt;id/&gt;&lt;name/&gt;&lt;size/&gt;&lt;/attachment&gt;…&lt;/affair&gt;
 */
public class AffairInfoParser {

	public static Affairs getAffairInfo(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		Affairs affairs = new Affairs();
		affairs.setId(text(root, "id"));
		affairs.setTitle(text(root, "title"));
		affairs.setTablename(text(root, "tablename"));
		affairs.setZid(text(root, "zid"));
		affairs.setFtzd(text(root, "ftzd"));
		affairs.setFtfs(text(root, "ftfs"));
		for (Element e : root.elements("column")) {
			// A column that lacks a name or a value still adds one entry to both lists, so names
			// and values stay at the same index.
			affairs.addColumn(text(e, "name"), text(e, "value"));
		}
		for (Element e : root.elements("attachment")) {
			affairs.addAttachment(text(e, "id"), text(e, "name"), text(e, "size"));
		}
		return affairs;
	}

	/**
	 * Used for every field, so each elementText result (null when the child is missing) goes
	 * through VariableUtil.stringFormat the same way.
	 */
	private static String text(Element e, String name) {
		return VariableUtil.stringFormat(e.elementText(name));
	}
}
