/*
 * Reads the code and message children of a result root into a ResultInfo.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.core.data.ResultInfo;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能描述：解析事务服务的错误回答 &lt;result&gt;&lt;code&gt;0&lt;/code&gt;&lt;message&gt;…&lt;/message&gt;&lt;/result&gt;，code为1表示成功。
 * 取表单时以回答中有无&lt;code&gt;判断成败，所以这里的标签是小写的，与ResultInfoParser读的不同
 */
public class BeforeSubmitAffairParser {

	public static ResultInfo getResult(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		ResultInfo result = new ResultInfo();
		// Trimmed text is compared, so a code of " 1 " counts as success, while a missing code
		// (null), "0" or any other value counts as failure.
		result.setSucces("1".equals(root.elementTextTrim("code")));
		result.setMessage(VariableUtil.stringFormat(root.elementText("message")));
		return result;
	}
}
