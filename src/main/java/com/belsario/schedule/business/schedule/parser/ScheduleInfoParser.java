/*
 * Turns the detail reply XML into one Schedule. Each schedule child of the root writes into the
 * same object, so with several children the last one's values remain, and with none the defaults
 * stay.
 */
package com.belsario.schedule.business.schedule.parser;

import com.belsario.schedule.business.schedule.data.Schedule;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ScheduleInfoParser
{
	public static Schedule getScheduleInfo(String result) throws DocumentException
	{
		Schedule s = new Schedule();
		
		  SAXReader reader = new SAXReader();   
	      // 不解析外部实体
	      reader.setEntityResolver(new EntityResolver()
	      {
	    	  @Override
	    	  public InputSource resolveEntity(String publicId, String systemId)
	    	  {
	    		  return new InputSource(new StringReader(""));
	    	  }
	      });
	      // 读取xml数据流    
	      ByteArrayInputStream  is = new ByteArrayInputStream(result.getBytes()); 
	      // 得到document对象   
	      Document doc = reader.read(is);
	      // 得到根节点   
	      Element rememberNode = doc.getRootElement();   
	      // 开始遍历各个节点   
	      Iterator<?> rememberNodeIt = rememberNode.elementIterator("schedule");
	     
			while (rememberNodeIt.hasNext())
			{
				Element rememberNodeEt = (Element) rememberNodeIt.next();
				
				 // elementText gives null for a missing child, so an absent tag leaves that field
				 // null. The date is never set here and keeps its empty default.
				 s.setId(rememberNodeEt.elementText("id"));
				 s.setScheduleTheme(rememberNodeEt.elementText("zt"));
			     s.setScheduleContent(rememberNodeEt.elementText("zw"));
			     s.setScheduleStartTime(rememberNodeEt.elementText("starttime"));
			     s.setScheduleEndTime(rememberNodeEt.elementText("endtime"));
			    
			}
		return s;
	
	}
	
}
