/*
 * Reads the XML user-info reply of the login web service and copies the fields of each row element
 * into the shared UserInfoData instance, which it then returns.
 */
package com.belsario.business.newjw.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 新版教务用户信息解析类
 *
 */
public class newGeJwUserParser {

    @SuppressWarnings("unchecked")
    public static UserInfoData getUser(String resultStr)
            throws DocumentException {
        // External general and parameter entities and external DTD loading are switched off before
        // reading; if the parser rejects a feature, the error is only printed and parsing goes on.
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream stream = new ByteArrayInputStream(
                resultStr.getBytes());
        // A malformed reply throws DocumentException out of getUser, and newJwLoginConn turns that
        // into a login error.
        Document doc = reader.read(stream);
        Element rootElement = doc.getRootElement();

        try {
            // Each row overwrites the same singleton, so the last row wins; with no rows the
            // singleton is returned unchanged.
            Iterator<Element> i = rootElement.elementIterator("row");
            while (i.hasNext()) {
                Element recordEle = (Element) i.next();
                // dqxnxq is split at its last hyphen: "2019-2020-1" gives Xn "2019-2020" and Xq
                // "1". With no hyphen, or with a missing child element, an exception is thrown and
                // printed by the catch below, and the rest of that row and all later rows are
                // skipped.
                String xqxn = recordEle.elementText("dqxnxq").toString();
                UserInfoData.getInstance().setXn(
                        xqxn.substring(0, xqxn.lastIndexOf("-")));
                UserInfoData.getInstance().setXq(
                        xqxn.substring(xqxn.lastIndexOf("-")).replace("-", ""));
                UserInfoData.getInstance().setXy(
                        recordEle.elementText("xy").toString());
                UserInfoData.getInstance().setZy(
                        recordEle.elementText("zymc").toString());
                UserInfoData.getInstance().setZydm(
                        recordEle.elementText("zydm").toString());
                UserInfoData.getInstance().setBj(
                        recordEle.elementText("bj").toString());
                UserInfoData.getInstance().setNj(
                        recordEle.elementText("nj").toString());
                UserInfoData.getInstance().setName(
                        recordEle.elementText("xm").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserInfoData.getInstance();
    }
}
