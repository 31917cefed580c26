// Stand-in for the academic (jw) score inquiry: level exams, course scores by term and a score's detail, on <scores> of the seed.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Score {

	static final String JW = "jw/EducationalPortXMLService";

	static void register(CampusServer s) {
		s.on(JW, "GradeScoreInfoSearch", p -> {
			if (!signed(p, p.get("sid"))) {
				return "执行错误";
			}
			Element root = DocumentHelper.createElement("root");
			for (Element g : s.root().element("scores").elements("grade")) {
				if (g.attributeValue("account").equals(p.get("sid"))) {
					Element row = root.addElement("row");
					row.addElement("xn").setText(g.attributeValue("xn"));
					row.addElement("xq").setText(g.attributeValue("xq"));
					row.addElement("ksmc").setText(g.attributeValue("ksmc"));
					row.addElement("cj").setText(g.attributeValue("cj"));
				}
			}
			return root.elements().isEmpty() ? "<Empty></Empty>" : root.asXML();
		});
		s.on(JW, "ScoreSearch", p -> {
			if (!signed(p, p.get("sid"))) {
				return "执行错误";
			}
			List<Element> rows = scores(s, p.get("sid"));
			// count is the number of scores the client holds in its cache: the same number means
			// nothing new, answered as empty so the cached list stays
			if (rows.isEmpty() || String.valueOf(rows.size()).equals(p.get("count"))) {
				return "<Empty></Empty>";
			}
			Element root = DocumentHelper.createElement("root");
			for (Element e : rows) {
				Element row = root.addElement("row");
				row.addElement("id").setText(e.attributeValue("id"));
				row.addElement("xnxq").setText(e.attributeValue("xnxq"));
				row.addElement("kcmc").setText(e.attributeValue("kcmc"));
				row.addElement("zscj").setText(e.attributeValue("zscj"));
				row.addElement("xf").setText(e.attributeValue("xf"));
			}
			return root.asXML();
		});
		s.on(JW, "ScoreInfoSearch", p -> {
			if (!signed(p, p.get("sid") + "&" + p.get("classId"))) {
				return "执行错误";
			}
			for (Element e : scores(s, p.get("sid"))) {
				if (e.attributeValue("id").equals(p.get("classId"))) {
					Element root = DocumentHelper.createElement("root");
					data(root, "课程代码", e.attributeValue("kcdm"));
					data(root, "课程性质", e.attributeValue("kcxz"));
					data(root, "任课教师", e.attributeValue("teacher"));
					for (Element item : e.elements("item")) {
						data(root, item.attributeValue("name"), item.attributeValue("value"));
					}
					return root.asXML();
				}
			}
			return "执行错误";
		});
	}

	/** The account's scores, grouped by term (oldest first) as the app's list expects. */
	static List<Element> scores(CampusServer s, String account) {
		List<Element> rows = new ArrayList<Element>();
		for (Element e : s.root().element("scores").elements("score")) {
			if (e.attributeValue("account").equals(account)) {
				rows.add(e);
			}
		}
		rows.sort(Comparator.comparing(e -> e.attributeValue("xnxq")));
		return rows;
	}

	/** The JW sign (strKey) must decode to the parameters as the app joins them. */
	static boolean signed(Map<String, String> p, String payload) {
		return p.get("sid") != null && !p.get("sid").isEmpty() && CampusServer.decode(p.get("strKey")).equals(payload);
	}

	static void data(Element root, String name, String value) {
		Element d = root.addElement("data");
		d.addElement("name").setText(name);
		d.addElement("value").setText(value);
	}
}
