/*
 * Parses a ticket response into the shared UserInfoData singleton. Each MH child of the root
 * element is read in turn. When its CACHECK text is "true", the account, name, role and department
 * are copied into the singleton and the singleton becomes the result; otherwise the result is an
 * empty string. The last MH element decides what is returned, and a response with no MH elements
 * returns a plain new Object.
 */
package com.belsario.business.mh.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Title:获取ticket解析器 </p> <p>Description:获取ticket解析器</p>
 */
public class GetTicketParser {
    
    public static Object getTicketResult(String resultStr) throws DocumentException{
        SAXReader saxReader = new SAXReader();
        try {
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // 解析器不支持这些特性时沿用默认设置
        }
        // getBytes() uses the platform default charset, so the bytes given to the parser depend on
        // the device encoding.
        ByteArrayInputStream bai = new ByteArrayInputStream(resultStr.getBytes());
        Document document = saxReader.read(bai);
        Element root = document.getRootElement();
        // 定义变量，接受info节点
        String element = "MH";
        String cacheck = "";// 判断密码是否正确
        // Stays a bare Object only when the root has no MH children; callers then get neither the
        // singleton nor "".
        Object object = new Object();
        // Each pass overwrites object, so with several MH elements only the last one sets the
        // return value, although earlier "true" entries have already written their fields into the
        // singleton.
        for (Iterator i = root.elementIterator(element); i.hasNext();) {
            Element e = (Element)i.next();
            cacheck = e.elementText("CACHECK").toString();
            if (cacheck.equals("true")) {
                // 将数据存入用户信息
                UserInfoData.getInstance().setAccount(e.elementText("YHM"));
                UserInfoData.getInstance().setName(e.elementText("XM").toString());
                UserInfoData.getInstance().setRole(e.elementText("JSNAME").toString());
                UserInfoData.getInstance().setDepartment(e.elementText("BM").toString());
                object = UserInfoData.getInstance();
            }else{
                // An empty string marks a failed check, such as a wrong password.
                object = "";
            }
        }
        return object;
    }
    
}
