package com.belsario.business.loading.parser;

import com.belsario.business.loading.data.VersionCompare;
import com.belsario.core.data.Constants;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 版本比较解析：&lt;VERSIONCOMPARE&gt;&lt;VERSION/&gt;&lt;STATUS/&gt;&lt;URL/&gt;&lt;DESCRIPTION/&gt;&lt;SERVERADDRESS/&gt;&lt;/VERSIONCOMPARE&gt;
 */
public class VersionCompareParser {

	public static VersionCompare getVersionCompare(String xml) throws DocumentException {
		Element root = new SAXReader().read(new ByteArrayInputStream(xml.getBytes())).getRootElement();
		VersionCompare vc = new VersionCompare();
		vc.setVersion(root.elementTextTrim(Constants.TAG_VERSION));
		vc.setStatus(VariableUtil.stringToInteger(root.elementTextTrim("STATUS")));
		vc.setUrl(root.elementTextTrim(Constants.TAG_URL));
		vc.setPrompt(root.elementText(Constants.TAG_DESCRIPTION));
		vc.setServerAddress(root.elementTextTrim("SERVERADDRESS"));
		return vc;
	}
}
