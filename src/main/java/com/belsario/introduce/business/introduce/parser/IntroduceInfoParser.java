/*
 * Turns an introduce detail XML reply into one Introduce, reading ID, TIMECREATE, TITLE and
 * CONTENT from the root's INTRODUCE_TYPE children.
 */
package com.belsario.introduce.business.introduce.parser;

import android.util.Log;

import com.belsario.introduce.business.introduce.data.Introduce;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * @className  IntroduceInfoParser
 * @description：校内简介解析类
 */
public class IntroduceInfoParser {


    /**
     * 描述：解析校内简介详情
     *
     * @param xmlStr
     * @return
     * @throws DocumentException
     */
    public static Introduce getIntroduceInfo(String xmlStr)
            throws DocumentException {
        Log.e("IntroduceInfoParser", "xml =" + xmlStr);
        Introduce data = new Introduce();
        // 读xml
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // The string is encoded with the platform default charset before SAXReader reads it. A
        // null xmlStr fails here with NullPointerException, and malformed XML throws
        // DocumentException to the caller.
        ByteArrayInputStream bais = new ByteArrayInputStream(xmlStr.getBytes());
        Document document = reader.read(bais);
        // 取根元素
        Element root = document.getRootElement();

        // 列表
        Iterator<?> it = root.elementIterator("INTRODUCE_TYPE");
        // Each matching element writes into the same object, so the last one wins; with none, the
        // returned Introduce keeps its fields unset.
        while (it.hasNext()) {
            Element e = (Element) it.next();
            // 获取子节点
            data.setId(e.elementText("ID"));
            data.setTimeCreate(e.elementText("TIMECREATE"));
            data.setTitle(e.elementText("TITLE"));
            data.setContent(e.elementText("CONTENT"));
        }
        return data;
    }
}
