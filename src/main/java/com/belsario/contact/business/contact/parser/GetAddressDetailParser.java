/*
 * Turns the XML text of one contact's detail reply into a single Contact. The string is converted
 * to bytes and read with dom4j's SAXReader. Every address child of the root is then copied field
 * by field into one Contact. With several address elements the last one's values win, and with
 * none the Contact keeps its constructor defaults. Malformed XML raises DocumentException to the
 * caller.
 */
package com.belsario.contact.business.contact.parser;

import com.belsario.contact.business.contact.data.Contact;
import com.belsario.core.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 联系人详细页面XML解析
 * <p>Title: GetAddressDetailParser.java</p>
 */
public class GetAddressDetailParser
{
    /**
     * 获取联系人详细信息
     * @param xml(xml)
     * @return  Contact
     * @throws DocumentException   
     */
    public static Contact getAddressDetail(String xml) throws DocumentException 
    {
        SAXReader reader = new SAXReader();
        // 禁止加载外部实体
        reader.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Any external entity the document refers to resolves to empty input, so the
                // reader never opens it.
                return new InputSource(new StringReader(""));
            }
        });
        ByteArrayInputStream in = null;
        in = new ByteArrayInputStream(xml.getBytes());
        
        Document doc1 = reader.read(in);
        Element rootElt = doc1.getRootElement();
        Iterator<?> iter = null;
        Contact contact = new Contact(); 
        iter = rootElt.elementIterator("address");
        while (iter.hasNext())
        {
            Element recordEle = (Element) iter.next();
            // Each of these seven children must exist. elementText gives null for a missing child,
            // and the toString call then throws NullPointerException, which is not a
            // DocumentException.
            contact.setContactId(recordEle.elementText("yhm").toString());
            contact.setContactName(recordEle.elementText("xm").toString());
            // Splitting on slash turns "a/b" into two entries and "a/" into one. Empty text gives
            // a single empty string, which the detail page treats as having no mobile number.
            contact.setContactMoblieNum(recordEle.elementText("mobiletel").toString().split("/"));
            contact.setContactShortNum(recordEle.elementText("cornet").toString());
            contact.setContactPhoneNum(recordEle.elementText("unittel").toString());
            contact.setContactDepartment(recordEle.elementText("depname").toString());
            contact.setWorkAddress(recordEle.elementText("unitaddress").toString());
        }
        Logger.print("", "end");
        
        return contact;
    }
    
}
