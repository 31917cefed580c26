/*
 * Reads the next-step choices offered before an affair is submitted, one AffairsLx per lx element
 * in document order.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析环节链 &lt;info&gt;&lt;lx&gt;&lt;nextid/&gt;&lt;nextname/&gt;&lt;hjlx/&gt;&lt;sfdx/&gt;&lt;yhm/&gt;&lt;xm/&gt;&lt;/lx&gt;…&lt;/info&gt;
 */
public class AffairsLxParser {

	public static List<AffairsLx> getAffairsLxList(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		// Accepts two shapes of reply: info as the root itself, or info as a direct child of
		// another root. The loop below needs one of these two, since any other shape leaves info
		// null.
		Element info = "info".equals(root.getName()) ? root : root.element("info");
		List<AffairsLx> list = new ArrayList<AffairsLx>();
		// Each field is read by its element name and passed through VariableUtil.stringFormat; an
		// info element with no lx children gives an empty list.
		for (Element e : info.elements("lx")) {
			AffairsLx lx = new AffairsLx();
			lx.setNextId(VariableUtil.stringFormat(e.elementText("nextid")));
			lx.setNextName(VariableUtil.stringFormat(e.elementText("nextname")));
			lx.setHjlx(VariableUtil.stringFormat(e.elementText("hjlx")));
			lx.setSfdx(VariableUtil.stringFormat(e.elementText("sfdx")));
			lx.setYhm(VariableUtil.stringFormat(e.elementText("yhm")));
			lx.setXm(VariableUtil.stringFormat(e.elementText("xm")));
			list.add(lx);
		}
		return list;
	}
}
