// Stand-in for the academic service's exam arrangements (jw/EducationalPortXMLService): a student's regular, make-up and graduation make-up exams and a teacher's duties, from the seed's <exams>.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Exam {

	static final String SERVICE = "jw/EducationalPortXMLService";

	static void register(CampusServer s) {
		s.on(SERVICE, "ExamArrange", p -> exams(s, p, "1"));
		s.on(SERVICE, "MakeUpExamArrange", p -> exams(s, p, "2"));
		s.on(SERVICE, "GraduationMakeUpExamArrange", p -> exams(s, p, "3"));
		s.on(SERVICE, "TeacherSuperviseArrangementSearch", p -> {
			String sid = p.get("sid");
			String type = p.get("type");
			// strKey is the JW sign of "sid&type"
			if (sid == null || !CampusServer.decode(p.get("strKey")).equals(sid + "&" + type)) {
				return "执行错误";
			}
			Element root = DocumentHelper.createElement("root");
			for (Element d : s.root().element("exams").elements("duty")) {
				if (sid.equals(d.attributeValue("account")) && d.attributeValue("type").equals(type)) {
					Element row = root.addElement("row");
					for (String f : new String[] { "kcmc", "ksjtsj", "jsxm", "jsmc", "sjrs", "jkjs1", "jkjs2", "jkjs3",
							"jkjs4", "ccdd1", "ccdd2", "ccdd3", "ccdd4", "zxkjsxm", "fxkjsxm", "ksqjdd", "bjmc", "kkxy" }) {
						row.addElement(f).setText(d.attributeValue(f, ""));
					}
				}
			}
			return root.asXML();
		});
	}

	/** The student's exams of one kind (1 regular, 2 make-up, 3 graduation make-up); lx is the kind. */
	private static String exams(CampusServer s, java.util.Map<String, String> p, String kind) {
		String sid = p.get("sid");
		// strKey is the JW sign of sid
		if (sid == null || !CampusServer.decode(p.get("strKey")).equals(sid)) {
			return "执行错误";
		}
		Element root = DocumentHelper.createElement("root");
		for (Element e : s.root().element("exams").elements("exam")) {
			if (sid.equals(e.attributeValue("account")) && e.attributeValue("kind").equals(kind)) {
				Element row = root.addElement("row");
				for (String f : new String[] { "kcmc", "kssj", "jsmc", "zwh" }) {
					row.addElement(f).setText(e.attributeValue(f));
				}
				row.addElement("lx").setText(kind);
			}
		}
		return root.asXML();
	}
}
