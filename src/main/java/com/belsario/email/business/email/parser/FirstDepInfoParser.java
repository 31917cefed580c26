/*
 * Parses a reply XML into a list of Node objects, one per numbered child of the root named dep0,
 * dep1, dep2 and so on. SAXReader reads the string after its entity resolver is set to return
 * empty input. The loop then walks the numbered children until the next one is absent.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.Node;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>Title:获得第一级别部门及其用户信息解析器</p>
 */
public class FirstDepInfoParser {

    
	public static List<Node> getFirstDepInfo(String xml) throws DocumentException
	{
		List<Node> nodeList = new ArrayList<Node>();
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
	    
	    int index = 0;
	    try
	    {
	    	// 依次读取 dep0、dep1 ...，没有下一个时抛出 NoSuchElementException
	    	while(true)
	    	{
		    	// Only the first element with each name is read, and the numbering must be
		    	// unbroken. With dep0, dep1 and dep3 present, the lookup of dep2 throws, so dep3
		    	// is never reached and two nodes are returned.
		    	Element recordEle = (Element) root.elementIterator("dep" + index ++).next();
		        if(recordEle.getParent() == null)  //已到达末尾
		        {
		        	break;
		        }
		    	// Node gets the element text, then the values of its first and second attributes
		    	// in document order. An element with fewer than two attributes makes get throw,
		    	// and that exception is not caught here.
		    	Node node = new Node(recordEle.getText().toString(), ((Attribute) recordEle.attributes().get(0)).getValue(), ((Attribute) recordEle.attributes().get(1)).getValue());
		    	nodeList.add(node);
	    	}
	    	
	    }
	    catch(NoSuchElementException e)
	    {
	    	// Reaching here is the normal end of the walk, and the nodes collected so far are
	    	// returned.
	    	Logger.print("", "NoSuchElementException");
	    }
	    Logger.print("", "end");
	    
	    return nodeList;
	}
	
}
