/*
 * Builds an EmailArray from the mail list reply. An optional page element supplies the total and
 * the mail type, and each mail element becomes an Email holding only the list-row fields.
 * Recipients, body and attachment details stay empty, because the detail parser fills them into a
 * separate Email.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.VariableUtil;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;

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
 * <p>Title:邮件列表解析器</p>
 * &lt;page&gt;&lt;sum&gt;总数&lt;/sum&gt;&lt;type&gt;邮件类型&lt;/type&gt;&lt;/page&gt; 加若干
 * &lt;mail&gt;&lt;yjid/&gt;&lt;sffj/&gt;&lt;sfyd/&gt;&lt;fsrxm/&gt;&lt;fssj/&gt;&lt;zt/&gt;&lt;/mail&gt;
 */
public class MailListParser {

	public static EmailArray getMailList(String xml) throws DocumentException
	{
		EmailArray array = new EmailArray();

	    SAXReader reader = new SAXReader();
	    // 不加载外部实体
	    reader.setEntityResolver(new EntityResolver() {
	    	@Override
	    	public InputSource resolveEntity(String publicId, String systemId) {
	    		return new InputSource(new StringReader(""));
	    	}
	    });
	    Document doc = reader.read(new ByteArrayInputStream(xml.getBytes()));
	    Element root = doc.getRootElement();

	    Element page = root.element("page");
	    // Without a page element, size and type are not set here.
	    if(page != null)
	    {
	    	array.setSize(page.elementText("sum"));
	    	array.setType(page.elementText("type"));
	    }

	    Iterator<?> iter = root.elementIterator("mail");
	    while(iter.hasNext())
	    {
	    	Element recordEle = (Element) iter.next();
	    	Email mail = new Email();
	    	mail.setId(VariableUtil.stringFormat(recordEle.elementText("yjid")));
	    	// sffj and sfyd are read as integers into the attachment flag and the read state;
	    	// EmailDetailFun treats a read state of 0 as unread.
	    	mail.setAttaState(VariableUtil.stringToInteger(recordEle.elementText("sffj")));
	    	mail.setReadState(VariableUtil.stringToInteger(recordEle.elementText("sfyd")));
	    	mail.setSenderName(VariableUtil.stringFormat(recordEle.elementText("fsrxm")));
	    	mail.setEmailReceiveDate(VariableUtil.stringFormat(recordEle.elementText("fssj")));
	    	mail.setEmailTheme(VariableUtil.stringFormat(recordEle.elementText("zt")));
	    	// Mails keep the order in which they appear in the reply.
	    	array.getEmail().add(mail);
	    }
	    return array;
	}
}
