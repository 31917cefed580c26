// Stand-in for the academic service's timetable (jw/EducationalPortXMLService CourseScheduleSearch): a user's courses of one term from the seed's <syllabus>.
package standin;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Syllabus {

	static void register(CampusServer s) {
		s.on("jw/EducationalPortXMLService", "CourseScheduleSearch", p -> {
			String user = p.get("userName");
			String year = p.get("year");
			String term = p.get("term");
			// strKey is the JW sign of "userName&year&term"
			if (user == null || !CampusServer.decode(p.get("strKey")).equals(user + "&" + year + "&" + term)) {
				return "执行错误";
			}
			Element root = DocumentHelper.createElement("root");
			for (Element t : s.root().element("syllabus").elements("term")) {
				if (!user.equals(t.attributeValue("account")) || !t.attributeValue("xn").equals(year)
						|| !t.attributeValue("xq").equals(term)) {
					continue;
				}
				// one row per session; the app merges the rows of a course by kcdm
				for (Element c : t.elements("course")) {
					for (Element x : c.elements("session")) {
						Element row = root.addElement("row");
						row.addElement("dqz").setText(t.attributeValue("currentWeek"));
						row.addElement("kcmc").setText(c.attributeValue("kcmc"));
						row.addElement("rkjs").setText(c.attributeValue("rkjs"));
						row.addElement("kcdm").setText(c.attributeValue("kcdm"));
						row.addElement("kcxz").setText(c.attributeValue("kcxz"));
						row.addElement("xf").setText(c.attributeValue("xf"));
						row.addElement("skz").setText(x.attributeValue("skz"));
						row.addElement("xqj").setText(x.attributeValue("xqj"));
						row.addElement("js").setText(x.attributeValue("js"));
						row.addElement("skjs").setText(x.attributeValue("skjs"));
					}
				}
			}
			return root.asXML();
		});
	}
}
