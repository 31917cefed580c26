// Stand-in for the campus SOAP web services: the version server and the portal's ticket login.
package standin;

import static standin.CampusServer.num;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Portal {

	static void register(CampusServer s) {
		s.on("version/VersionVerifyXmlService", "versionCompare", p -> {
			Element v = s.root().element("version");
			String latest = v.attributeValue("latest");
			if (compare(p.get("v"), latest) >= 0) {
				return "<NOUPDATE/>";
			}
			Element e = DocumentHelper.createElement("VERSIONCOMPARE");
			e.addElement("VERSION").setText(latest);
			e.addElement("STATUS").setText(compare(p.get("v"), v.attributeValue("minimum")) < 0 ? "1" : "2");
			e.addElement("URL").setText(s.url() + v.attributeValue("url"));
			e.addElement("DESCRIPTION").setText(v.attributeValue("prompt"));
			e.addElement("SERVERADDRESS").setText(v.attributeValue("serverAddress"));
			return e.asXML();
		});
		s.on("mh/MobileManageXMLService", "getTicket", p -> {
			Element u = s.login(p.get("userName"), p.get("passWord"));
			if (u == null) {
				return CampusServer.resultInfo(false, "用户名或密码错误!");
			}
			Element root = DocumentHelper.createElement("root");
			Element mh = root.addElement("MH");
			mh.addElement("CACHECK").setText("true");
			mh.addElement("YHM").setText(u.attributeValue("account"));
			mh.addElement("XM").setText(u.attributeValue("name"));
			mh.addElement("JSNAME").setText(u.attributeValue("role"));
			mh.addElement("BM").setText(u.attributeValue("department"));
			return root.asXML();
		});
	}

	/** Compares dotted version numbers, "1.10" after "1.9". */
	static int compare(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

}
