// Stand-in for the academic (jw) student record: StudentInfoSearch on <studentinfo> of the seed.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class StudentInfo {

	static void register(CampusServer s) {
		s.on(Score.JW, "StudentInfoSearch", p -> {
			if (!Score.signed(p, p.get("sid"))) {
				return "执行错误";
			}
			Element root = DocumentHelper.createElement("root");
			for (Element r : s.root().element("studentinfo").elements("record")) {
				if (r.attributeValue("account").equals(p.get("sid"))) {
					for (Element item : r.elements("item")) {
						Score.data(root, item.attributeValue("name"), item.attributeValue("value"));
					}
				}
			}
			return root.asXML();
		});
	}
}
