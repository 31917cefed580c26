/*
 * Parses an introduce list XML reply into an IntroduceArray. The root element's first four
 * attributes give the paging values and the type ID, and each INTRODUCE_TYPE child becomes an
 * IntroduceList item.
 */
package com.belsario.introduce.business.introduce.parser;

import android.util.Log;

import com.belsario.introduce.business.introduce.data.IntroduceArray;
import com.belsario.introduce.business.introduce.data.IntroduceList;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * @className  IntroduceListParser
 * @description：校内简介列表解析类
 */
public class IntroduceListParser {
    /**
     * 描述：解析校内简介列表
     *
     * @param xmlStr
     * @return
     * @throws DocumentException
     */
    public static IntroduceArray getIntroduceList(String xmlStr)
            throws DocumentException {
        Log.e("IntroduceListParser", "xml =" + xmlStr);
        IntroduceArray data = new IntroduceArray();
        List<IntroduceList> listData = new ArrayList<IntroduceList>();
        // 读xml
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        ByteArrayInputStream bais = new ByteArrayInputStream(xmlStr.getBytes());
        Document document = reader.read(bais);
        // 取根元素
        Element root = document.getRootElement();
        // 取根元素属性，每页显示记录个数
        Attribute attibute = (Attribute) root.attributes().get(0);
        // Attributes are taken by position, not by name, in the order page size, type ID, start,
        // requested size. A root with fewer than four attributes throws IndexOutOfBoundsException,
        // and a non-numeric number attribute throws NumberFormatException.
        data.setPageSize(Integer.parseInt(attibute.getValue()));
        // 取根元素属性，简介分类编号
        attibute = (Attribute) root.attributes().get(1);
        data.setIntroduceListTypeId(attibute.getValue());
        // 取根元素属性，起始页
        attibute = (Attribute) root.attributes().get(2);
        data.setStart(Integer.parseInt(attibute.getValue()));
        // 取根元素属性，请求的记录个数
        attibute = (Attribute) root.attributes().get(3);
        data.setSize(Integer.parseInt(attibute.getValue()));

        // 列表
        Iterator<?> it = root.elementIterator("INTRODUCE_TYPE");
        while (it.hasNext()) {
            // Only ID and TITLE are read, so logo path, type, source URL, author and creation time
            // stay unset on every item.
            IntroduceList listItem = new IntroduceList();
            Element e = (Element) it.next();
            // 获取子节点
            listItem.setId(e.elementText("ID"));
            listItem.setTitle(e.elementText("TITLE"));
            // 将节点添加到集合中
            listData.add(listItem);
        }
        // With no INTRODUCE_TYPE children the list is empty rather than null, so getSize gives 0
        // and addIntroduceArray can still append to it.
        data.setIntroduce(listData);
        return data;
    }
}
