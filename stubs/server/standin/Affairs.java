// Stand-in for the OA to-do affairs (oa/EmailInformationXMLService getTodoTaskList, getTableInfo, getFlowInfo,
// doSubmitBefore, doSubmitFlowNew) on the seed's <affairs>: processes of steps, and affairs that sit at a step in
// their operators' to-do lists until a submit writes the opinion into the form and moves them on.
package standin;

import static standin.CampusServer.num;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Affairs {

	static final String SERVICE = "oa/EmailInformationXMLService";

	static void register(CampusServer s) {
		// the affairs in the account's to-do list, newest first; start is the offset of the first row, size the page
		s.on(SERVICE, "getTodoTaskList", p -> {
			if (!signOk(s, p)) {
				return error("用户验证失败");
			}
			List<Element> list = new ArrayList<Element>();
			for (Element a : affairs(s)) {
				if (todo(a).contains(p.get("yhm"))) {
					list.add(a);
				}
			}
			list.sort(Comparator.comparing((Element a) -> a.attributeValue("time")).reversed());
			int from = Math.min(Math.max(0, num(p.get("start"))), list.size());
			int to = Math.min(from + Math.max(1, num(p.get("size"))), list.size());
			Element root = DocumentHelper.createElement("root");
			for (Element a : list.subList(from, to)) {
				Element t = root.addElement("task");
				t.addElement("id").setText(a.attributeValue("id"));
				t.addElement("title").setText(a.attributeValue("title"));
				t.addElement("type").setText(process(s, a).attributeValue("name"));
				t.addElement("writer").setText(name(s, a.attributeValue("writer")));
				t.addElement("time").setText(a.attributeValue("time"));
				t.addElement("tablename").setText(process(s, a).attributeValue("table"));
			}
			return root.asXML();
		});
		// the form: every field of the process with the affair's value, the attachments, and where the current
		// step writes its opinion
		s.on(SERVICE, "getTableInfo", p -> {
			if (!signOk(s, p)) {
				return error("用户验证失败");
			}
			Element a = affair(s, p.get("id"));
			if (a == null || !process(s, a).attributeValue("table").equals(p.get("tablename"))) {
				return error("该事务的表单不存在");
			}
			Element node = node(s, a, a.attributeValue("node"));
			Element root = DocumentHelper.createElement("affair");
			root.addElement("id").setText(a.attributeValue("id"));
			root.addElement("title").setText(a.attributeValue("title"));
			root.addElement("tablename").setText(process(s, a).attributeValue("table"));
			root.addElement("zid").setText(a.attributeValue("zid"));
			root.addElement("ftzd").setText(node.attributeValue("ftzd", ""));
			root.addElement("ftfs").setText(node.attributeValue("ftfs", ""));
			for (Element f : process(s, a).elements("field")) {
				Element c = root.addElement("column");
				c.addElement("name").setText(f.attributeValue("name"));
				c.addElement("value").setText(value(a, f.attributeValue("code")));
			}
			for (Element ref : a.elements("attachment")) {
				Element att = Attachments.attachment(s, ref.attributeValue("id"));
				Element e = root.addElement("attachment");
				e.addElement("id").setText(att.attributeValue("id"));
				e.addElement("name").setText(att.attributeValue("name"));
				e.addElement("size").setText(att.attributeValue("size", ""));
			}
			return root.asXML();
		});
		// the steps done, then the step the affair waits at (an ended flow has none)
		s.on(SERVICE, "getFlowInfo", p -> {
			if (!signOk(s, p)) {
				return error("用户验证失败");
			}
			Element a = affair(s, p.get("id"));
			if (a == null) {
				return error("该事务不存在");
			}
			Element root = DocumentHelper.createElement("root");
			for (Element step : a.elements("step")) {
				flowinfo(root, node(s, a, step.attributeValue("node")).attributeValue("name"),
						name(s, step.attributeValue("person")), step.attributeValue("state", "已办理"),
						step.attributeValue("time"), step.attributeValue("opinion", ""));
			}
			if (!todo(a).isEmpty()) {
				List<String> names = new ArrayList<String>();
				for (String u : todo(a)) {
					names.add(name(s, u));
				}
				flowinfo(root, node(s, a, a.attributeValue("node")).attributeValue("name"), String.join(",", names),
						"待办理", "", "");
			}
			return root.asXML();
		});
		// the steps the current one may pass to, with their operators
		s.on(SERVICE, "doSubmitBefore", p -> {
			if (!signOk(s, p)) {
				return error("用户验证失败");
			}
			Element a = affair(s, p.get("id"));
			if (a == null || !todo(a).contains(p.get("yhm"))) {
				return error("该事务已办理或不存在");
			}
			Element info = DocumentHelper.createElement("info");
			for (String next : list(node(s, a, a.attributeValue("node")).attributeValue("next"))) {
				Element n = node(s, a, next);
				List<String> names = new ArrayList<String>();
				for (String u : list(n.attributeValue("users"))) {
					names.add(name(s, u));
				}
				Element lx = info.addElement("lx");
				lx.addElement("nextid").setText(n.attributeValue("id"));
				lx.addElement("nextname").setText(n.attributeValue("name"));
				lx.addElement("hjlx").setText(n.attributeValue("hjlx", "10"));
				lx.addElement("sfdx").setText(n.attributeValue("sfdx", "1"));
				lx.addElement("yhm").setText(n.attributeValue("users", ""));
				lx.addElement("xm").setText(String.join(",", names));
			}
			return info.asXML();
		});
		// writes the opinion into the form field ftzd (ftfs 1 appends), records the step and hands the affair to
		// the chosen operators of the next step; a step of type 20 ends it
		s.on(SERVICE, "doSubmitFlowNew", p -> {
			if (!signOk(s, p)) {
				return CampusServer.resultInfo(false, "用户验证失败");
			}
			String yhm = p.get("yhm");
			Element a = affair(s, p.get("id"));
			if (a == null || !todo(a).contains(yhm)) {
				return CampusServer.resultInfo(false, "该事务已办理或不存在");
			}
			if (!process(s, a).attributeValue("table").equals(p.get("tablename")) || !a.attributeValue("zid").equals(p.get("zid"))) {
				return CampusServer.resultInfo(false, "该事务的表单不存在");
			}
			Element cur = node(s, a, a.attributeValue("node"));
			if (!list(cur.attributeValue("next")).contains(p.get("nextid"))) {
				return CampusServer.resultInfo(false, "流向不存在");
			}
			Element next = node(s, a, p.get("nextid"));
			boolean end = "20".equals(next.attributeValue("hjlx"));
			List<String> users = list(p.get("nextuser"));
			if (!end && (users.isEmpty() || !list(next.attributeValue("users")).containsAll(users)
					|| ("1".equals(next.attributeValue("sfdx", "1")) && users.size() > 1))) {
				return CampusServer.resultInfo(false, "操作人无效");
			}
			String comment = p.get("comment") == null ? "" : p.get("comment");
			String ftzd = p.get("ftzd") == null ? "" : p.get("ftzd");
			if (!ftzd.isEmpty()) {
				String entry = name(s, yhm) + "：" + comment;
				String old = value(a, ftzd);
				setValue(a, ftzd, "1".equals(p.get("ftfs")) && !old.isEmpty() ? old + "；" + entry : entry);
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			a.addElement("step").addAttribute("node", cur.attributeValue("id")).addAttribute("person", yhm)
					.addAttribute("time", now).addAttribute("opinion", comment);
			if (end) {
				a.addElement("step").addAttribute("node", next.attributeValue("id")).addAttribute("person", yhm)
						.addAttribute("state", "已办结").addAttribute("time", now);
			}
			a.addAttribute("node", next.attributeValue("id"));
			a.addAttribute("todo", end ? "" : String.join(",", users));
			return CampusServer.resultInfo(true, "提交成功");
		});
	}

	private static List<Element> affairs(CampusServer s) {
		return s.root().element("affairs").elements("affair");
	}

	static Element affair(CampusServer s, String id) {
		for (Element a : affairs(s)) {
			if (a.attributeValue("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static Element process(CampusServer s, Element affair) {
		for (Element pr : s.root().element("affairs").elements("process")) {
			if (pr.attributeValue("id").equals(affair.attributeValue("process"))) {
				return pr;
			}
		}
		throw new IllegalStateException("no process " + affair.attributeValue("process"));
	}

	private static Element node(CampusServer s, Element affair, String id) {
		for (Element n : process(s, affair).elements("node")) {
			if (n.attributeValue("id").equals(id)) {
				return n;
			}
		}
		throw new IllegalStateException("no node " + id);
	}

	/** The accounts whose to-do list holds the affair. */
	static List<String> todo(Element affair) {
		return list(affair.attributeValue("todo"));
	}

	private static String value(Element affair, String code) {
		for (Element v : affair.elements("value")) {
			if (v.attributeValue("code").equals(code)) {
				return v.getText();
			}
		}
		return "";
	}

	private static void setValue(Element affair, String code, String text) {
		for (Element v : affair.elements("value")) {
			if (v.attributeValue("code").equals(code)) {
				v.setText(text);
				return;
			}
		}
		affair.addElement("value").addAttribute("code", code).setText(text);
	}

	private static void flowinfo(Element root, String name, String person, String state, String time, String opinion) {
		Element f = root.addElement("flowinfo");
		f.addElement("name").setText(name);
		f.addElement("person").setText(person);
		f.addElement("state").setText(state);
		f.addElement("time").setText(time);
		f.addElement("opinion").setText(opinion);
	}

	/** A name from the address book, else from the users, else the account. */
	private static String name(CampusServer s, String account) {
		for (Element c : s.root().element("contacts").elements("contact")) {
			if (c.attributeValue("yhm").equals(account)) {
				return c.attributeValue("xm");
			}
		}
		Element u = s.user(account);
		return u != null ? u.attributeValue("name") : account;
	}

	/** The affairs' own failure answer, which the app's BeforeSubmitAffairParser reads. */
	private static String error(String message) {
		Element e = DocumentHelper.createElement("result");
		e.addElement("code").setText("0");
		e.addElement("message").setText(message);
		return e.asXML();
	}

	private static boolean signOk(CampusServer s, java.util.Map<String, String> p) {
		return s.login(p.get("yhm"), CampusServer.decode(p.get("sign"))) != null;
	}

	private static List<String> list(String csv) {
		List<String> l = new ArrayList<String>();
		for (String v : Arrays.asList(csv == null ? new String[0] : csv.split(","))) {
			if (!v.trim().isEmpty()) {
				l.add(v.trim());
			}
		}
		return l;
	}

}
