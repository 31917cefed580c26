// Stand-in for the portal's school scenery service (backmh/SchoolSightsXMLService): scenery types and
// the photos of a type page by page, with thumbnail (PICPATH) and full picture (BLOGOPATH) served as files.
package standin;

import static standin.CampusServer.num;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Scenery {

	static final String SERVICE = "backmh/SchoolSightsXMLService";

	static void register(CampusServer s) {
		s.on(SERVICE, "getAllSchoolTypeList", p -> {
			Element root = DocumentHelper.createElement("root");
			for (Element t : s.root().element("scenery").elements("type")) {
				Element e = root.addElement("SCHOOLTYPE");
				e.addElement("ID").setText(t.attributeValue("id"));
				e.addElement("NAME").setText(t.attributeValue("name"));
			}
			return root.asXML();
		});
		// start is the page number (from 1) and size the page length; the root's attributes are, in
		// this order, the number of pages, the page and the count of photos on it
		s.on(SERVICE, "getTypeSchoolSightsPageListNew", p -> {
			List<Element> sights = new ArrayList<Element>();
			for (Element e : s.root().element("scenery").elements("sight")) {
				if (e.attributeValue("type").equals(p.get("tid"))) {
					sights.add(e);
				}
			}
			int start = Math.max(1, num(p.get("start")));
			int size = num(p.get("size"));
			int pages = size > 0 ? (sights.size() + size - 1) / size : 0;
			List<Element> page = size > 0 && (start - 1) * size < sights.size()
					? sights.subList((start - 1) * size, Math.min(start * size, sights.size()))
					: new ArrayList<Element>();
			Element root = DocumentHelper.createElement("root");
			root.addAttribute("pageSize", String.valueOf(pages));
			root.addAttribute("start", String.valueOf(start));
			root.addAttribute("size", String.valueOf(page.size()));
			for (Element e : page) {
				Element x = root.addElement("SCHOOLSIGHTS");
				x.addElement("ID").setText(e.attributeValue("id"));
				x.addElement("TIMECREATE").setText(e.attributeValue("time"));
				x.addElement("TITLE").setText(e.attributeValue("title"));
				x.addElement("PICPATH").setText(s.fileUrl(e.attributeValue("pic")));
				x.addElement("BLOGOPATH").setText(s.fileUrl(e.attributeValue("big")));
				x.addElement("AUTHOR").setText(e.attributeValue("author"));
				x.addElement("TYPEID").setText(e.attributeValue("type"));
			}
			return root.asXML();
		});
	}

}
