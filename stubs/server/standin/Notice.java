// Stand-in for the notices: platform notices (oa/EmailInformationXMLService getNoticeList, getNoticeInfo)
// and academic notices (jw/EducationalPortXMLService GetPostList, PostInfoSearch) on the seed's <notices>.
package standin;

import static standin.CampusServer.num;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Notice {

	static final String JW_SERVICE = "jw/EducationalPortXMLService";

	static void register(CampusServer s) {
		// the platform notices the account may read: pinned first, then newest first; page start (from 1)
		// of size; sum is the total
		s.on(Contact.SERVICE, "getNoticeList", p -> {
			String audience = platformAudience(s, p);
			List<Element> list = notices(s, "1", audience);
			list.sort(Comparator.comparing((Element n) -> n.attributeValue("top", "0"))
					.thenComparing(n -> n.attributeValue("time")).reversed());
			int size = Math.max(1, num(p.get("size")));
			int from = Math.max(0, (num(p.get("start")) - 1) * size);
			Element root = DocumentHelper.createElement("root");
			for (Element n : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
				Element e = root.addElement("notice");
				e.addElement("id").setText(n.attributeValue("id"));
				e.addElement("title").setText(n.attributeValue("title"));
				e.addElement("time").setText(n.attributeValue("time"));
				e.addElement("istop").setText(n.attributeValue("top", "0"));
				e.addElement("isnew").setText(n.attributeValue("new", "0"));
				e.addElement("lybm").setText(n.attributeValue("source"));
			}
			root.addElement("page").addElement("sum").setText(String.valueOf(list.size()));
			return root.asXML();
		});
		// one platform notice with its attachments: names joined by '|', ids and sizes by ','
		s.on(Contact.SERVICE, "getNoticeInfo", p -> {
			String audience = platformAudience(s, p);
			Element root = DocumentHelper.createElement("root");
			for (Element n : notices(s, "1", audience)) {
				if (n.attributeValue("id").equals(p.get("id"))) {
					Element e = root.addElement("notice");
					e.addElement("id").setText(n.attributeValue("id"));
					e.addElement("zt").setText(n.attributeValue("title"));
					e.addElement("time").setText(n.attributeValue("time"));
					e.addElement("zw").setText(n.getText());
					e.addElement("fbbm").setText(n.attributeValue("source"));
					String atts = n.attributeValue("attachments");
					if (atts != null) {
						List<String> names = new ArrayList<String>();
						List<String> sizes = new ArrayList<String>();
						for (String id : atts.split(",")) {
							Element a = Attachments.attachment(s, id);
							names.add(a.attributeValue("name"));
							sizes.add(a.attributeValue("size", ""));
						}
						e.addElement("fjlb").setText(String.join("|", names));
						e.addElement("fjid").setText(atts);
						e.addElement("fjsize").setText(String.join(",", sizes));
					}
				}
			}
			return root.asXML();
		});
		// the academic notices of the role, newest first; count is how many the app holds already: when
		// nothing changed the list comes back empty and the app keeps its own
		s.on(JW_SERVICE, "GetPostList", p -> {
			String user = p.get("userName");
			// strKey is the JW sign of userName
			if (s.user(user) == null || !CampusServer.decode(p.get("strKey")).equals(user)) {
				throw new CampusServer.Fault("strKey check failed for " + user);
			}
			List<Element> list = notices(s, "2", audience(p.get("role")));
			list.sort(Comparator.comparing((Element n) -> n.attributeValue("time")).reversed());
			Element root = DocumentHelper.createElement("root");
			if (num(p.get("count")) != list.size()) {
				for (Element n : list) {
					Element e = root.addElement("row");
					e.addElement("id").setText(n.attributeValue("id"));
					e.addElement("ggbt").setText(n.attributeValue("title"));
					e.addElement("fbsj").setText(n.attributeValue("time"));
					e.addElement("fbdw").setText(n.attributeValue("source"));
				}
			}
			return root.asXML();
		});
		s.on(JW_SERVICE, "PostInfoSearch", p -> {
			String id = p.get("noticeId");
			// strKey is the JW sign of noticeId
			if (id == null || !CampusServer.decode(p.get("strKey")).equals(id)) {
				throw new CampusServer.Fault("strKey check failed for " + id);
			}
			Element root = DocumentHelper.createElement("root");
			for (Element n : notices(s, "2", null)) {
				if (n.attributeValue("id").equals(id)) {
					Element e = root.addElement("row");
					e.addElement("id").setText(id);
					e.addElement("ggbt").setText(n.attributeValue("title"));
					e.addElement("fbsj").setText(n.attributeValue("time"));
					e.addElement("ggsm").setText(n.getText());
					e.addElement("fbdw").setText(n.attributeValue("source"));
				}
			}
			return root.asXML();
		});
	}

	/** The audience of a platform request: the signed-in account's role; no account (a guest) reads those for all. */
	private static String platformAudience(CampusServer s, Map<String, String> p) throws CampusServer.Fault {
		String yhm = p.get("yhm");
		if (yhm == null || yhm.isEmpty()) {
			return "all";
		}
		Contact.checkSign(s, yhm, p.get("sign"));
		return audience(s.user(yhm).attributeValue("role"));
	}

	/** teacher or student from a portal role (teacher/student) or an academic one (JS/XS). */
	private static String audience(String role) {
		return "XS".equals(role) || "student".equals(role) ? "student"
				: "JS".equals(role) || "teacher".equals(role) ? "teacher" : "all";
	}

	/** The notices of a type meant for all or for the audience (any audience when null). */
	private static List<Element> notices(CampusServer s, String type, String audience) {
		List<Element> list = new ArrayList<Element>();
		for (Element n : s.root().element("notices").elements("notice")) {
			String to = n.attributeValue("to", "all");
			if (n.attributeValue("type").equals(type) && (audience == null || "all".equals(to) || to.equals(audience))) {
				list.add(n);
			}
		}
		return list;
	}

}
