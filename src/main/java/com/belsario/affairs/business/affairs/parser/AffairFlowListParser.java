/*
 * Turns a workflow XML reply into a list of AffairsFlow, one per flowinfo element, in document
 * order.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairsFlow;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析事务流程，每个环节一个 &lt;flowinfo&gt;&lt;name/&gt;&lt;person/&gt;&lt;state/&gt;&lt;time/&gt;&lt;opinion/&gt;&lt;/flowinfo&gt;
 */
public class AffairFlowListParser {

	public static List<AffairsFlow> getAffairFlowList(String xml) throws DocumentException {
		// The string becomes bytes in the platform default charset before SAXReader parses it;
		// malformed XML surfaces to the caller as DocumentException.
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		List<AffairsFlow> list = new ArrayList<AffairsFlow>();
		// Only direct children of the root named flowinfo are read. Other children are ignored,
		// and a reply with none yields an empty list.
		for (Element e : root.elements("flowinfo")) {
			AffairsFlow flow = new AffairsFlow();
			// elementText gives null for a missing child; each value is passed through
			// VariableUtil.stringFormat before it is stored.
			flow.setName(VariableUtil.stringFormat(e.elementText("name")));
			flow.setPerson(VariableUtil.stringFormat(e.elementText("person")));
			flow.setState(VariableUtil.stringFormat(e.elementText("state")));
			flow.setTime(VariableUtil.stringFormat(e.elementText("time")));
			flow.setOpinion(VariableUtil.stringFormat(e.elementText("opinion")));
			list.add(flow);
		}
		return list;
	}
}
