/*
 * Turns the mail detail XML reply into one Email, reading each field from a child of the mail
 * element and ignoring the rest of the document. The attachment flag is worked out from the parsed
 * attachment ids, not read from the reply.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.VariableUtil;
import com.belsario.email.business.email.data.Email;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>Title:邮件详情解析器</p>
 * 根节点下的 &lt;mail&gt;：id、fsryhm/fsrxm（发件人）、sjrdm/sjrlb（收件人）、csrdm/csrlb（抄送）、
 * fssj、zt、nr，附件 fjid/fjlb/fjdx（以","连接）。
 */
public class MailInfoParser {

	public static Email getMailInfo(String xml) throws DocumentException
	{
		Email mail = new Email();

	    SAXReader reader = new SAXReader();
	    // 不加载外部实体
	    reader.setEntityResolver(new EntityResolver() {
	    	@Override
	    	public InputSource resolveEntity(String publicId, String systemId) {
	    		// Every external entity resolves to empty text, so nothing outside the reply is
	    		// read.
	    		return new InputSource(new StringReader(""));
	    	}
	    });
	    Document doc = reader.read(new ByteArrayInputStream(xml.getBytes()));
	    Element root = doc.getRootElement();
	    // Accepts both a reply whose root is mail and one that wraps mail one level down.
	    Element recordEle = "mail".equals(root.getName()) ? root : root.element("mail");
	    if(recordEle == null)
	    {
	    	// Without a mail element the result keeps its empty defaults, and no id is set.
	    	return mail;
	    }
	    mail.setId(VariableUtil.stringFormat(recordEle.elementText("id")));
	    mail.setSenderID(VariableUtil.stringFormat(recordEle.elementText("fsryhm")));
	    mail.setSenderName(VariableUtil.stringFormat(recordEle.elementText("fsrxm")));
	    mail.setReceiverID(VariableUtil.stringFormat(recordEle.elementText("sjrdm")));
	    mail.setReceiverName(VariableUtil.stringFormat(recordEle.elementText("sjrlb")));
	    mail.setCcID(VariableUtil.stringFormat(recordEle.elementText("csrdm")));
	    mail.setCcName(VariableUtil.stringFormat(recordEle.elementText("csrlb")));
	    mail.setEmailReceiveDate(VariableUtil.stringFormat(recordEle.elementText("fssj")));
	    mail.setEmailTheme(VariableUtil.stringFormat(recordEle.elementText("zt")));
	    mail.setEmailContent(VariableUtil.stringFormat(recordEle.elementText("nr")));
	    mail.setAttID(VariableUtil.stringFormat(recordEle.elementText("fjid")));
	    mail.setAttName(VariableUtil.stringFormat(recordEle.elementText("fjlb")));
	    mail.setAttSize(VariableUtil.stringFormat(recordEle.elementText("fjdx")));
	    // Set to 1 when the split attachment ids give at least one entry, otherwise 0.
	    mail.setAttaState(mail.getAttID().length > 0 ? 1 : 0);
	    return mail;
	}
}
