// Stand-in for the campus news service (backmh/NewsInformationXMLService): the news categories, a
// category's articles page by page, and one article, from <news> in the seed.
package standin;

import static standin.CampusServer.num;

import java.util.Collections;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class News {

	static final String SERVICE = "backmh/NewsInformationXMLService";

	static void register(CampusServer s) {
		s.on(SERVICE, "getAllNewsTypeList", p -> {
			Element root = DocumentHelper.createElement("NEWS_TYPELIST");
			for (Element t : s.root().element("news").elements("type")) {
				Element e = root.addElement("NEWS_TYPE");
				e.addElement("ID").setText(t.attributeValue("id"));
				e.addElement("TITLE").setText(t.attributeValue("title"));
			}
			return root.asXML();
		});
		// tid = category, start = page (from 1), size = articles a page; the root's attributes are read
		// by position: total pages, page, size
		s.on(SERVICE, "getTypeIdNewsPageListNew", p -> {
			int start = num(p.get("start"));
			int size = num(p.get("size"));
			if (start < 1 || size < 1) {
				throw new CampusServer.Fault("start and size must be positive");
			}
			Element type = type(s, p.get("tid"));
			List<Element> articles = type == null ? Collections.<Element>emptyList() : type.elements("article");
			Element root = DocumentHelper.createElement("NEWS_LIST");
			root.addAttribute("PAGESIZE", String.valueOf((articles.size() + size - 1) / size));
			root.addAttribute("START", String.valueOf(start));
			root.addAttribute("SIZE", String.valueOf(size));
			for (int i = (start - 1) * size; i < Math.min(start * size, articles.size()); i++) {
				Element a = articles.get(i);
				Element e = root.addElement("NEWS");
				e.addElement("ID").setText(a.attributeValue("id"));
				e.addElement("TIMECREATE").setText(a.attributeValue("time"));
				e.addElement("TITLE").setText(a.attributeValue("title"));
				e.addElement("LOGOPATH").setText("");
				e.addElement("INTRODUCE").setText(a.elementText("summary"));
				e.addElement("TYPEID").setText(type.attributeValue("id"));
			}
			return root.asXML();
		});
		s.on(SERVICE, "getNewsInfo", p -> {
			Element root = DocumentHelper.createElement("NEWS_INFO");
			for (Element t : s.root().element("news").elements("type")) {
				for (Element a : t.elements("article")) {
					if (a.attributeValue("id").equals(p.get("id"))) {
						Element e = root.addElement("NEWS");
						e.addElement("ID").setText(a.attributeValue("id"));
						e.addElement("TIMECREATE").setText(a.attributeValue("time"));
						e.addElement("TITLE").setText(a.attributeValue("title"));
						e.addElement("CONTENT").setText(a.elementText("content").trim());
						e.addElement("DATASOURCE").setText(a.attributeValue("source"));
						e.addElement("LOGOPATH").setText("");
					}
				}
			}
			return root.asXML();
		});
	}

	private static Element type(CampusServer s, String id) {
		for (Element t : s.root().element("news").elements("type")) {
			if (t.attributeValue("id").equals(id)) {
				return t;
			}
		}
		return null;
	}

}
