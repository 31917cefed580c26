/*
 * Parses a draft reply XML into one Email by copying fixed child elements of each mail element
 * under the root into the Email's setters. SAXReader is used with external entities resolved to
 * empty input.
 */
package com.belsario.email.business.email.parser;

import com.belsario.email.business.email.data.Email;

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
 * <p>Title:邮件草稿解析器</p>
 */
public class MailDraftParser {


	public static Email getMailDraft(String xml) throws DocumentException
	{
		Email mail = new Email();
		
	    SAXReader reader = new SAXReader();
	    // 不加载外部实体
	    reader.setEntityResolver(new EntityResolver() {
	    	@Override
	    	public InputSource resolveEntity(String publicId, String systemId) {
	    		return new InputSource(new StringReader(""));
	    	}
	    });
	    ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
	    Document doc = reader.read(is);
	 
	    Element root = doc.getRootElement(); 
	      
	    // Every mail element writes into the same Email, so with several present the last one's
	    // values remain. With none, the Email is returned as constructed.
	    Iterator<?> iter = root.elementIterator("mail");
	    while(iter.hasNext())
		{
			Element recordEle = (Element) iter.next();

			// elementText returns null for an absent child, and toString then throws. Each of
			// these ten children must be present in every mail element.
			mail.setSenderID(recordEle.elementText("fsryhm").toString());  
			mail.setReceiverName(recordEle.elementText("sjrlb").toString());  
			mail.setReceiverID(recordEle.elementText("sjrdm").toString());  
			
			mail.setCcName(recordEle.elementText("csrlb").toString());  
			mail.setCcID(recordEle.elementText("csrdm").toString());  
			
			mail.setEmailReceiveDate(recordEle.elementText("fssj").toString());  
			
			mail.setEmailTheme(recordEle.elementText("zt").toString());  
			mail.setAttName(recordEle.elementText("fjlb").toString());
			mail.setEmailContent(recordEle.elementText("nr").toString()); 
			
			mail.setId(recordEle.elementText("id").toString()); 
			
		}

		return mail;
	}

}
