package com.belsario.schoolscenery.business.schoolscenery.parser;

import com.belsario.core.utils.Logger;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolType;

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

/**
 * Convert string into information object of school type and sort out the
 * information object into the information list of school type. 
 * 
 * This list will return to the controllers of the right for diaplaying the data.
 *
 *
 */
public class SchoolTypeListParser {

	/**
	 * Convert string into information object of school type and sort out the
	 * information object into the information list of school type. 
	 * This list will return to the controllers of the right for diaplaying the data.
	 * 
	 * @param xml  The string
	 * @return getSchoolTypeList   The information list of school type
	 * @throws DocumentException 
	 */
	@SuppressWarnings("unchecked")
	public static List<SchoolType> getSchoolTypeList(String xml) throws DocumentException {
		Logger.print("SchoolTypeListParser", "xml ="+xml);
		List<SchoolType> schoolTypeList = new ArrayList<SchoolType>();
		SAXReader reader = new SAXReader();
		// Do not resolve external entities
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		
		// getBytes() encodes with the platform default charset.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());

		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		// Only the direct SCHOOLTYPE children of the root are read, and the root attributes are
		// ignored here.
		Iterator<Element> i = root.elementIterator("SCHOOLTYPE");
		while (i.hasNext()) {
			SchoolType obj = new SchoolType();
			Element recordEle = i.next();
			obj.setId(recordEle.elementText("ID"));
			// The NAME element is stored as the title.
			obj.setTitle(recordEle.elementText("NAME"));
			schoolTypeList.add(obj);
		}
		// This is an empty list when the root has no SCHOOLTYPE children, never null.
		return schoolTypeList;
	}
	

}
