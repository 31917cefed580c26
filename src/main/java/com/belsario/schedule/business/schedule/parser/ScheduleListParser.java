/*
 * Turns the list reply XML into a ScheduleArray. Each schedule child of the root becomes a
 * Schedule with an id, a theme and a date, and the page child supplies the total count and the
 * type. The list is attached only after both passes, and start, pageSize and the cache flag are
 * left for callers to set.
 */
package com.belsario.schedule.business.schedule.parser;

import com.belsario.schedule.business.schedule.data.Schedule;
import com.belsario.schedule.business.schedule.data.ScheduleArray;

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

public class ScheduleListParser
{
	public static ScheduleArray getScheduleList(String result) throws DocumentException{
		
		ScheduleArray ma = new ScheduleArray();
		Schedule s = null;
		List<Schedule> scheduleList = new ArrayList<Schedule>();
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
				s = new Schedule();
				Element rememberNodeEt = (Element) rememberNodeIt.next();
				
                // id, title and time must each be present: elementText returns null for a missing
                // child, and toString then throws NullPointerException, which reaches the caller
                // instead of a DocumentException.
                s.setId(rememberNodeEt.elementText("id").toString());
			    s.setScheduleTheme(rememberNodeEt.elementText("title").toString());
			    s.setScheduleDate(rememberNodeEt.elementText("time").toString());
				scheduleList.add(s);
			}
		// With several page children the last one's sum and type win; with none, the total stays 0
		// and the type stays null.
		rememberNodeIt = rememberNode.elementIterator("page");
		
		while (rememberNodeIt.hasNext())
		{
			Element rememberNodeEt = (Element) rememberNodeIt.next();
			
			ma.setSize(rememberNodeEt.elementText("sum").toString());
			ma.setType(rememberNodeEt.elementText("type").toString());
		}
		ma.setSchedule(scheduleList);
		return ma;
	
	}
}
