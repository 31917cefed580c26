// Stand-in for the campus SOAP web services: attachment download info (getFileModel); the files
// themselves are served from stubs/data/files.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Attachments {

	static void register(CampusServer s) {
		s.on("oa/EmailInformationXMLService", "getFileModel", p -> {
			Element a = attachment(s, p.get("id"));
			if (a == null) {
				return CampusServer.resultInfo(false, "附件不存在!");
			}
			Element root = DocumentHelper.createElement("root");
			Element d = root.addElement("DOWNLOAD");
			d.addElement("FILENAME").setText(a.attributeValue("name"));
			d.addElement("ADJUNCTID").setText(a.attributeValue("id"));
			d.addElement("DOWNLOADURL").setText(s.fileUrl(a.attributeValue("file")));
			return root.asXML();
		});
	}

	static Element attachment(CampusServer s, String id) {
		for (Element a : s.root().element("attachments").elements("attachment")) {
			if (a.attributeValue("id").equals(id)) {
				return a;
			}
		}
		return null;
	}
}
