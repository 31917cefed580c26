// Stand-in for the school introduction service (backmh/SchoolIntroduceXmlService): the categories,
// a category's titles page by page, and one introduction's body, from <introduce> in the seed.
package standin;

import static standin.CampusServer.num;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Introduce {

	static final String SERVICE = "backmh/SchoolIntroduceXmlService";

	static void register(CampusServer s) {
		s.on(SERVICE, "getRootSchoolIntroduceTypeList", p -> {
			Element root = DocumentHelper.createElement("INTRODUCE_TYPELIST");
			for (Element t : s.root().element("introduce").elements("type")) {
				Element e = root.addElement("INTRODUCE_TYPE");
				e.addElement("ID").setText(t.attributeValue("id"));
				e.addElement("TITLE").setText(t.attributeValue("title"));
			}
			return root.asXML();
		});
		// id = category, start = page (from 1), size = titles a page; the root's attributes are read by
		// position: total pages, category, page, size
		s.on(SERVICE, "getSchoolIntroduceTitleList", p -> {
			int start = num(p.get("start"));
			int size = num(p.get("size"));
			if (start < 1 || size < 1) {
				throw new CampusServer.Fault("start and size must be positive");
			}
			Element type = find(s, "type", p.get("id"));
			List<Element> items = type == null ? java.util.Collections.<Element>emptyList() : type.elements("item");
			Element root = DocumentHelper.createElement("INTRODUCE_LIST");
			root.addAttribute("PAGESIZE", String.valueOf((items.size() + size - 1) / size));
			root.addAttribute("TYPEID", String.valueOf(p.get("id")));
			root.addAttribute("START", String.valueOf(start));
			root.addAttribute("SIZE", String.valueOf(size));
			for (int i = (start - 1) * size; i < Math.min(start * size, items.size()); i++) {
				Element e = root.addElement("INTRODUCE_TYPE");
				e.addElement("ID").setText(items.get(i).attributeValue("id"));
				e.addElement("TITLE").setText(items.get(i).attributeValue("title"));
			}
			return root.asXML();
		});
		s.on(SERVICE, "getSchoolIntroduceById", p -> {
			Element root = DocumentHelper.createElement("INTRODUCE");
			Element item = find(s, "item", p.get("tid"));
			if (item != null) {
				Element e = root.addElement("INTRODUCE_TYPE");
				e.addElement("ID").setText(item.attributeValue("id"));
				e.addElement("TIMECREATE").setText(item.attributeValue("time"));
				e.addElement("TITLE").setText(item.attributeValue("title"));
				e.addElement("CONTENT").setText(item.getText().trim());
			}
			return root.asXML();
		});
	}

	/** The category (kind "type") or introduction (kind "item") with this id, or null. */
	private static Element find(CampusServer s, String kind, String id) {
		for (Element t : s.root().element("introduce").elements("type")) {
			if (kind.equals("type") && t.attributeValue("id").equals(id)) {
				return t;
			}
			for (Element i : t.elements("item")) {
				if (kind.equals("item") && i.attributeValue("id").equals(id)) {
					return i;
				}
			}
		}
		return null;
	}

}
