/*
 * Turns an XML reply into a FileInfo. dom4j reads the string with external entities turned off
 * where the parser supports it. Each DOWNLOAD child of the root then copies its FILENAME,
 * ADJUNCTID and DOWNLOADURL text into the one object.
 */
package com.belsario.filedownload.business.filedownload.parser;

import com.belsario.filedownload.business.filedownload.data.FileInfo;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 解析返回的文件信息XML
 */
public class FileModelParser {

	/**
	 * 解析返回的文件信息XML
	 * @param strResult 要解析的文件模块XML
	 * @throws DocumentException XML解析失败
	 */
	@SuppressWarnings("unchecked")
	public static FileInfo getFileModel(String strResult) throws DocumentException {
		FileInfo fileInfo = new FileInfo();
		SAXReader saxReader = new SAXReader();
		try {
			// 禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持时沿用默认设置
		}
		ByteArrayInputStream in = new ByteArrayInputStream(strResult.getBytes());
		// Text that is not well-formed XML makes read throw DocumentException to the caller.
		Document doc = saxReader.read(in);// 读取XML
		Element root = doc.getRootElement();// 得到根元素
		// 得到下载文件信息
		Iterator<Element> iter = root.elementIterator("DOWNLOAD");
		// Every DOWNLOAD element writes the same fields, so the last one wins; with none, the
		// object is returned unfilled.
		while(iter.hasNext()) {
			Element ele = (Element)iter.next();
			fileInfo.setFileName(ele.elementText("FILENAME").toString());
			fileInfo.setAdjunctId(ele.elementText("ADJUNCTID").toString());
			fileInfo.setDownLoadURL(ele.elementText("DOWNLOADURL").toString());
		}
		return fileInfo;
	}
}
