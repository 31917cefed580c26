/*
 * Parses status XML with dom4j into a ResultInfo, taking the ResultInfo element from either the
 * root itself or a direct child of it.
 */
package com.belsario.core.utils;

import com.belsario.core.data.ResultInfo;

import java.io.ByteArrayInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析服务端状态信息 &lt;ResultInfo&gt;&lt;Code&gt;1&lt;/Code&gt;&lt;Message&gt;...&lt;/Message&gt;&lt;/ResultInfo&gt;，Code为1表示成功
 */
public class ResultInfoParser {

	public static ResultInfo getResult(String xml) throws DocumentException {
		Document document = new SAXReader().read(new ByteArrayInputStream(xml.getBytes()));
		Element root = document.getRootElement();
		// element() searches only one level down, so a ResultInfo nested deeper is not found.
		Element info = "ResultInfo".equals(root.getName()) ? root : root.element("ResultInfo");
		ResultInfo result = new ResultInfo();
		// Without a ResultInfo element, the object is returned as newly constructed.
		if (info != null) {
			// Code is trimmed first, so " 1 " means success; any other value or a missing Code
			// means failure, and a missing Message becomes "".
			result.setSucces("1".equals(info.elementTextTrim("Code")));
			result.setMessage(VariableUtil.stringFormat(info.elementText("Message")));
		}
		return result;
	}
}
