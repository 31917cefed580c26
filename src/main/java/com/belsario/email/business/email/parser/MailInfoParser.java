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
	    		return new InputSource(new StringReader(""));
	    	}
	    });
	    Document doc = reader.read(new ByteArrayInputStream(xml.getBytes()));
	    Element root = doc.getRootElement();
	    Element foo = "mail".equals(root.getName()) ? root : root.element("mail");
	    if(foo == null)
	    {
	    	return mail;
	    }
	    mail.setId(VariableUtil.stringFormat(foo.elementText("id")));
	    mail.setSenderID(VariableUtil.stringFormat(foo.elementText("fsryhm")));
	    mail.setSenderName(VariableUtil.stringFormat(foo.elementText("fsrxm")));
	    mail.setReceiverID(VariableUtil.stringFormat(foo.elementText("sjrdm")));
	    mail.setReceiverName(VariableUtil.stringFormat(foo.elementText("sjrlb")));
	    mail.setCcID(VariableUtil.stringFormat(foo.elementText("csrdm")));
	    mail.setCcName(VariableUtil.stringFormat(foo.elementText("csrlb")));
	    mail.setEmailReceiveDate(VariableUtil.stringFormat(foo.elementText("fssj")));
	    mail.setEmailTheme(VariableUtil.stringFormat(foo.elementText("zt")));
	    mail.setEmailContent(VariableUtil.stringFormat(foo.elementText("nr")));
	    mail.setAttID(VariableUtil.stringFormat(foo.elementText("fjid")));
	    mail.setAttName(VariableUtil.stringFormat(foo.elementText("fjlb")));
	    mail.setAttSize(VariableUtil.stringFormat(foo.elementText("fjdx")));
	    mail.setAttaState(mail.getAttID().length > 0 ? 1 : 0);
	    return mail;
	}
}
