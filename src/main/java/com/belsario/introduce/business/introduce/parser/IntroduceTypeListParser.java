/*
 * Parses the introduce category XML reply into a list of IntroduceType, one per INTRODUCE_TYPE
 * child of the root, each carrying its ID and TITLE.
 */
package com.belsario.introduce.business.introduce.parser;

import android.util.Log;

import com.belsario.introduce.business.introduce.data.IntroduceType;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
* @className  IntroduceTypeListParser
* @description：校内简介类别解析类
*/
public class IntroduceTypeListParser {
    /**
     * 描述：解析校内简介类别
     *
     * @param xmlStr
     * @return
     * @throws DocumentException
     */
    public static List<IntroduceType> getIntroduceTypeList(String xmlStr) throws DocumentException {
        Log.e("getIntroduceTypeList", "xml =" + xmlStr);
        List<IntroduceType> listData = new ArrayList<IntroduceType>();
        // 读xml
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // The bytes use the platform default charset. Malformed XML makes reader.read throw
        // DocumentException, which IntroduceTypeListConn passes on to introduceTypeListErr.
        ByteArrayInputStream bais = new ByteArrayInputStream(xmlStr
                .getBytes());
        Document document = reader.read(bais);
        // 取根元素
        Element root = document.getRootElement();
        // 列表
        Iterator<?> it = root.elementIterator("INTRODUCE_TYPE");
        while (it.hasNext()) {
            IntroduceType listItem = new IntroduceType();
            Element e = (Element) it.next();
            // 获取子节点
            listItem.setId(e.elementText("ID"));
            listItem.setTitle(e.elementText("TITLE"));
            // 将节点添加到集合中
            listData.add(listItem);
        }

        // Unlike the list parser, no root attributes are read here, so there are no paging values;
        // with no matching children an empty list is returned.
        return listData;
    }
}
