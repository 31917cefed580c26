/*
 * Turns the XML text of the contact-list reply into a list of Contacts, one for each user child of
 * the root, in document order. Each Contact gets an id, name, contactNamePy and department.
 * External entities resolve to empty input, the same as in the detail parser. Malformed XML raises
 * DocumentException, and a root with no user children gives an empty list.
 */
package com.belsario.contact.business.contact.parser;

import com.belsario.contact.business.contact.data.Contact;
import com.belsario.core.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GetAddressListParser
{
    public static List<Contact> getAddressList(String xml) throws DocumentException
    {
        List<Contact> contactList = new ArrayList<Contact>();

        SAXReader reader = new SAXReader();
        // 禁止加载外部实体
        reader.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        ByteArrayInputStream in = null;
        in = new ByteArrayInputStream(xml.getBytes());
        
        Document doc = reader.read(in);
        Element rootElt = doc.getRootElement();
        Iterator<?> iter = rootElt.elementIterator("user");
        while (iter.hasNext())
        {
            // A fresh Contact is made for each element, so the list entries share no state.
            Contact obj = new Contact(); 
            Element recordEle = (Element) iter.next();
            // All four children are required: a missing one makes elementText return null, and
            // toString then throws NullPointerException.
            obj.setContactId(recordEle.elementText("yhm").toString());
            obj.setContactName(recordEle.elementText("xm").toString());
            obj.setContactNamePy(recordEle.elementText("pybs").toString());
            obj.setContactDepartment(recordEle.elementText("sybm").toString());
            
            contactList.add(obj);
        }
        Logger.print("", "end");
        
        return contactList;
        
    }
    
}
