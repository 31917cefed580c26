package com.belsario.schoolscenery.business.schoolscenery.parser;

import com.belsario.core.utils.Logger;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolArray;
import com.belsario.schoolscenery.business.schoolscenery.data.SchoolSights;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Convert string into school sights objects and sort out the objects 
 * into a school sights list, this list will return to the controllers 
 * of the right for displaying the data.
 *
 *
 */
public class SchoolListParser {
	
	/**
	 * Convert string into school sights objects and sort out the objects 
	 * into a school sights list, this list will return to the controllers 
	 * of the right for displaying the data.
	 * 
	 * @param xml    The string
	 * @return getSchoolList   The school sights list
	 * @throws DocumentException
	 */
	@SuppressWarnings("unchecked")
	public static SchoolArray getSchoolList(String xml) 
											  throws DocumentException {
		Logger.print("SchoolListParser", "xml ="+xml);
		SchoolArray newArray = new SchoolArray();
		List<SchoolSights> sights = new ArrayList<SchoolSights>();
		SAXReader reader = new SAXReader();
		// Do not resolve external entities
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());

		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		// The root attributes are read by position, not by name: the first is pageSize, the second
		// start and the third size. Reordered attributes give wrong values, fewer than three throw
		// IndexOutOfBoundsException, and non-numeric values throw NumberFormatException.
		newArray.setPageSize(Integer.parseInt(((Attribute) root.attributes().get(0)).getValue()));
		newArray.setStart(Integer.parseInt(((Attribute) root.attributes().get(1)).getValue()));
		newArray.setSize(Integer.parseInt(((Attribute) root.attributes().get(2)).getValue()));
		Iterator<Element> i = root.elementIterator("SCHOOLSIGHTS");
		while (i.hasNext()) {
			SchoolSights obj = new SchoolSights();
			Element recordEle = i.next();
			// elementText returns null for a missing child, so absent fields stay null.
			obj.setId(recordEle.elementText("ID"));
			obj.setTimeCreate(recordEle.elementText("TIMECREATE"));
			obj.setTitle(recordEle.elementText("TITLE"));
			obj.setPicPath(recordEle.elementText("PICPATH"));
			obj.setYPicPath(recordEle.elementText("BLOGOPATH"));
			obj.setAuthor(recordEle.elementText("AUTHOR"));
			// This is overwritten for each item, so the TYPEID of the last SCHOOLSIGHTS element
			// wins. It stays null when there are no items.
			newArray.setSightsTypeId(recordEle.elementText("TYPEID"));
			sights.add(obj);
		}
		// A root with no SCHOOLSIGHTS children yields an empty list, never null.
		newArray.setSights(sights);
		return newArray;
	}

}
