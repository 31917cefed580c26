// Stand-in for the academic service's course-task methods (jw/EducationalPortXMLService): search conditions, course-task search and detail.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Coursetask {

	static final String JW = "jw/EducationalPortXMLService";
	static final String FAIL = "执行错误";

	static void register(CampusServer s) {
		s.on(JW, "GetInstituteList", p -> {
			Element root = DocumentHelper.createElement("root");
			for (Element i : data(s).elements("institute")) {
				Element row = root.addElement("row");
				row.addElement("xydm").setText(i.attributeValue("xydm"));
				row.addElement("xymc").setText(i.attributeValue("xymc"));
			}
			return root.asXML();
		});
		s.on(JW, "GetGradeList", p -> {
			Element root = DocumentHelper.createElement("root");
			for (Element g : data(s).elements("grade")) {
				root.addElement("row").addElement("nj").setText(g.attributeValue("nj"));
			}
			return root.asXML();
		});
		s.on(JW, "GetMajorList", p -> {
			String code = p.getOrDefault("schoolCode", "");
			if (!CampusServer.decode(p.get("strKey")).equals(code)) {
				return FAIL;
			}
			Element root = DocumentHelper.createElement("root");
			for (Element i : data(s).elements("institute")) {
				if (code.equals(i.attributeValue("xydm"))) {
					for (Element m : i.elements("major")) {
						Element row = root.addElement("row");
						row.addElement("zydm").setText(m.attributeValue("zydm"));
						row.addElement("zymc").setText(m.attributeValue("zymc"));
					}
				}
			}
			return root.asXML();
		});
		s.on(JW, "CourseTaskSearch", p -> {
			String zydm = p.getOrDefault("specialtyCode", "");
			String nj = p.getOrDefault("grade", "");
			String xq = p.getOrDefault("inTerm", "");
			if (!CampusServer.decode(p.get("strKey")).equals(zydm + "&" + nj + "&" + xq)) {
				return FAIL;
			}
			Element root = DocumentHelper.createElement("root");
			for (Element t : data(s).elements("task")) {
				// 空条件表示不限
				if (matches(zydm, t.attributeValue("zydm")) && matches(nj, t.attributeValue("nj"))
						&& matches(xq, t.attributeValue("xq"))) {
					Element row = root.addElement("row");
					row.addElement("id").setText(t.attributeValue("id"));
					row.addElement("kcmc").setText(t.attributeValue("kcmc"));
					row.addElement("xf").setText(t.attributeValue("xf"));
				}
			}
			return root.asXML();
		});
		s.on(JW, "CourseTaskInfo", p -> {
			String id = p.getOrDefault("courseId", "");
			if (!CampusServer.decode(p.get("strKey")).equals(id)) {
				return FAIL;
			}
			Element root = DocumentHelper.createElement("root");
			for (Element t : data(s).elements("task")) {
				if (id.equals(t.attributeValue("id"))) {
					Element row = root.addElement("row");
					for (String f : new String[] { "kcdm", "xf", "zks", "qzz", "zxs", "khfs", "kcxz" }) {
						row.addElement(f).setText(t.attributeValue(f, ""));
					}
				}
			}
			return root.asXML();
		});
	}

	private static Element data(CampusServer s) {
		return s.root().element("coursetask");
	}

	private static boolean matches(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}
}
