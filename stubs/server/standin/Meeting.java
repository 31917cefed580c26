// Stand-in for the OA meetings (oa/EmailInformationXMLService getNewConferenceList, getConferenceInfo)
// on the seed's <meetings>.
package standin;

import static standin.CampusServer.num;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Meeting {

	static void register(CampusServer s) {
		// type 1: the meetings the account takes part in, type 2: all; newest first, page start (from 1) of size
		s.on(Contact.SERVICE, "getNewConferenceList", p -> {
			Contact.checkSign(s, p.get("yhm"), p.get("sign"));
			String type = p.get("type");
			List<Element> list = new ArrayList<Element>();
			for (Element m : s.root().element("meetings").elements("meeting")) {
				if ("2".equals(type) || ("1".equals(type) && accounts(m).contains(p.get("yhm")))) {
					list.add(m);
				}
			}
			list.sort(Comparator.comparing((Element m) -> m.attributeValue("time")).reversed());
			int size = Math.max(1, num(p.get("size")));
			int from = Math.max(0, (num(p.get("start")) - 1) * size);
			Element root = DocumentHelper.createElement("root");
			for (Element m : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
				Element c = root.addElement("conference");
				c.addElement("id").setText(m.attributeValue("id"));
				c.addElement("title").setText(m.attributeValue("title"));
				c.addElement("time").setText(m.attributeValue("time"));
			}
			Element page = root.addElement("page");
			page.addElement("sum").setText(String.valueOf(list.size()));
			page.addElement("type").setText(type == null ? "" : type);
			return root.asXML();
		});
		s.on(Contact.SERVICE, "getConferenceInfo", p -> {
			Contact.checkSign(s, p.get("yhm"), p.get("sign"));
			Element root = DocumentHelper.createElement("root");
			for (Element m : s.root().element("meetings").elements("meeting")) {
				if (m.attributeValue("id").equals(p.get("id"))) {
					List<String> names = new ArrayList<String>();
					for (String a : accounts(m)) {
						names.add(name(s, a));
					}
					Element c = root.addElement("conference");
					c.addElement("zt").setText(m.attributeValue("title"));
					c.addElement("cjry").setText(String.join(",", names));
					c.addElement("time").setText(m.attributeValue("time"));
					c.addElement("hydd").setText(m.attributeValue("place"));
					c.addElement("zw").setText(m.attributeValue("content"));
				}
			}
			return root.asXML();
		});
	}

	private static List<String> accounts(Element m) {
		return Arrays.asList(m.attributeValue("participants", "").split(","));
	}

	/** A participant's name from the address book, else from the users, else the account. */
	private static String name(CampusServer s, String account) {
		for (Element c : s.root().element("contacts").elements("contact")) {
			if (c.attributeValue("yhm").equals(account)) {
				return c.attributeValue("xm");
			}
		}
		Element u = s.user(account);
		return u != null ? u.attributeValue("name") : account;
	}

}
