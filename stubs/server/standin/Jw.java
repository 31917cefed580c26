// Stand-in for the academic (JW) portal service: Login of the old and new JW apps, and the web app configuration whose SSO page is served from files/<jw webapps>.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Jw {

	/** The answer the JW login conns take as a failure. */
	static final String NO_ROWS = "<table></table>";

	static void register(CampusServer s) {
		s.on("jw/EducationalPortXMLService", "Login", p -> {
			String user = p.get("userName");
			String pass = p.get("passWord");
			String alone = p.get("alone");
			// strKey signs "user&pass&alone" as the app sent them
			if (!CampusServer.decode(p.get("strKey")).equals(user + "&" + pass + "&" + alone)) {
				return NO_ROWS;
			}
			// alone=Y: the raw password; N: the password's JW sign
			Element u = s.login(user, "Y".equals(alone) ? pass : CampusServer.decode(pass));
			String role = p.get("role");
			if (u == null || (role != null && !role.isEmpty() && !role.equals(u.attributeValue("jwRole")))) {
				return NO_ROWS;
			}
			Element jw = s.root().element("jw");
			String term = u.attributeValue("xn") != null
					? u.attributeValue("xn") + "-" + u.attributeValue("xq") : jw.attributeValue("term");
			Element root = DocumentHelper.createElement("root");
			Element row = root.addElement("row");
			row.addElement("dqxnxq").setText(term);
			row.addElement("xy").setText(u.attributeValue("xy", ""));
			row.addElement("zymc").setText(u.attributeValue("zy", ""));
			row.addElement("zydm").setText(u.attributeValue("zydm", ""));
			row.addElement("bj").setText(u.attributeValue("bj", ""));
			row.addElement("nj").setText(u.attributeValue("nj", ""));
			row.addElement("xm").setText(u.attributeValue("name"));
			return root.asXML();
		});
		s.on("jw/EducationalPortXMLService", "GetJwWebAppConfigInfo", p -> {
			Element root = DocumentHelper.createElement("root");
			root.addElement("row").addElement("serviceIp").setText(s.fileUrl(s.root().element("jw").attributeValue("webapps")));
			return root.asXML();
		});
	}
}
