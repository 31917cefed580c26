// Stand-in for the OA login: checkLogin on the portal's and the OA mail service's paths (OaLoginPage and LoadingFun call different ones).
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Oa {

	static void register(CampusServer s) {
		CampusServer.Method checkLogin = p -> {
			// sign: the app's reversible encoding of the password
			Element u = s.login(p.get("yhm"), CampusServer.decode(p.get("sign")));
			if (u == null) {
				return CampusServer.resultInfo(false, "用户名或密码错误!");
			}
			Element root = DocumentHelper.createElement("root");
			root.addElement("xm").setText(u.attributeValue("name"));
			return root.asXML();
		};
		s.on("mh/MobileManageXMLService", "checkLogin", checkLogin);
		s.on("oa/EmailInformationXMLService", "checkLogin", checkLogin);
	}
}
