// Stand-in for the OA address book (oa/EmailInformationXMLService getAddressList, getAddressInfo)
// on the seed's <contacts>.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Contact {

	static final String SERVICE = "oa/EmailInformationXMLService";

	static void register(CampusServer s) {
		// contacts changed after updatetime, sorted by pinyin as the letter grouping needs
		s.on(SERVICE, "getAddressList", p -> {
			checkSign(s, p.get("yhm"), p.get("sign"));
			String since = p.get("updatetime") == null ? "" : p.get("updatetime");
			List<Element> list = new ArrayList<Element>();
			for (Element c : s.root().element("contacts").elements("contact")) {
				if (c.attributeValue("updated", "").compareTo(since) > 0) {
					list.add(c);
				}
			}
			list.sort(Comparator.comparing(c -> c.attributeValue("pybs")));
			Element root = DocumentHelper.createElement("root");
			for (Element c : list) {
				Element u = root.addElement("user");
				u.addElement("yhm").setText(c.attributeValue("yhm"));
				u.addElement("xm").setText(c.attributeValue("xm"));
				u.addElement("pybs").setText(c.attributeValue("pybs"));
				u.addElement("sybm").setText(c.attributeValue("sybm"));
			}
			return root.asXML();
		});
		s.on(SERVICE, "getAddressInfo", p -> {
			checkSign(s, p.get("yhm"), p.get("sign"));
			Element root = DocumentHelper.createElement("root");
			for (Element c : s.root().element("contacts").elements("contact")) {
				if (c.attributeValue("yhm").equals(p.get("yhid"))) {
					Element a = root.addElement("address");
					a.addElement("yhm").setText(c.attributeValue("yhm"));
					a.addElement("xm").setText(c.attributeValue("xm"));
					a.addElement("mobiletel").setText(c.attributeValue("mobiletel", ""));
					a.addElement("cornet").setText(c.attributeValue("cornet", ""));
					a.addElement("unittel").setText(c.attributeValue("unittel", ""));
					a.addElement("depname").setText(c.attributeValue("sybm", ""));
					a.addElement("unitaddress").setText(c.attributeValue("unitaddress", ""));
				}
			}
			return root.asXML();
		});
	}

	/** The OA calls carry the account and the sign of its password. */
	static void checkSign(CampusServer s, String yhm, String sign) throws CampusServer.Fault {
		if (s.login(yhm, CampusServer.decode(sign)) == null) {
			throw new CampusServer.Fault("sign check failed for " + yhm);
		}
	}
}
