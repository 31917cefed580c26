// Stand-in for the campus SOAP web services: the OA mail of oa/EmailInformationXMLService (mailboxes, mail
// detail, delete, mark read, send, drafts, and the department tree of the receiver picker) on the <email> seed.
package standin;

import static standin.CampusServer.num;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Email {

	static final String SERVICE = "oa/EmailInformationXMLService";

	static void register(CampusServer s) {
		Element email = s.root().element("email");

		s.on(SERVICE, "getMailListByType", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			String type = p.get("type");
			List<Element> box = mails(email, u, type);
			box.sort((a, b) -> b.attributeValue("time").compareTo(a.attributeValue("time")));
			int size = num(p.get("size"));
			int from = (num(p.get("start")) - 1) * size;
			Element root = DocumentHelper.createElement("MailList");
			Element page = root.addElement("page");
			page.addElement("sum").setText(String.valueOf(box.size()));
			page.addElement("type").setText(type);
			for (int i = Math.max(from, 0); i < box.size() && i < from + size; i++) {
				Element m = box.get(i);
				Element e = root.addElement("mail");
				e.addElement("yjid").setText(m.attributeValue("id"));
				e.addElement("sffj").setText(m.attributeValue("atts").isEmpty() ? "0" : "1");
				e.addElement("sfyd").setText(m.attributeValue("read"));
				// the inbox names the sender, drafts and sent mails their receivers
				e.addElement("fsrxm").setText(m.attributeValue("1".equals(type) ? "fromName" : "toNames"));
				e.addElement("fssj").setText(m.attributeValue("time"));
				e.addElement("zt").setText(m.attributeValue("subject"));
			}
			return root.asXML();
		});
		s.on(SERVICE, "getMailInfoById", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			Element m = mail(email, u, p.get("eid"), null);
			if (m == null) {
				return CampusServer.resultInfo(false, "邮件不存在");
			}
			m.addAttribute("read", "1");
			return detail(email, m);
		});
		s.on(SERVICE, "getDraftInfoById", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			Element m = mail(email, u, p.get("yjid"), "2");
			return m == null ? CampusServer.resultInfo(false, "草稿不存在") : detail(email, m);
		});
		s.on(SERVICE, "deleteMailByID", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			int n = 0;
			for (String id : ids(p.get("eid"))) {
				Element m = mail(email, u, id, p.get("type"));
				if (m != null) {
					email.remove(m);
					n++;
				}
			}
			return CampusServer.resultInfo(n > 0, n > 0 ? "删除成功" : "邮件不存在");
		});
		s.on(SERVICE, "updateMailByID", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			int n = 0;
			for (String id : ids(p.get("eid"))) {
				Element m = mail(email, u, id, "1");
				if (m != null) {
					m.addAttribute("read", "1");
					n++;
				}
			}
			return CampusServer.resultInfo(n > 0, n > 0 ? "标记成功" : "邮件不存在");
		});
		s.on(SERVICE, "sendMail", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			String type = p.get("type");
			Element original = null;
			if ("2".equals(type) || "3".equals(type)) {
				original = mail(email, u, p.get("yjid"), null);
				if (original == null) {
					return CampusServer.resultInfo(false, "原邮件不存在");
				}
			} else if (!"1".equals(type)) {
				return CampusServer.resultInfo(false, "邮件类型错误");
			}
			if (p.get("title") == null || p.get("title").trim().isEmpty()) {
				return CampusServer.resultInfo(false, "主题不能为空");
			}
			Set<String> accounts = new LinkedHashSet<String>();
			for (String id : ids(p.get("sjrdm") + "," + p.get("csrdm"))) {
				if (!receivers(s, email, id, accounts)) {
					return CampusServer.resultInfo(false, "收件人不存在");
				}
			}
			if (accounts.isEmpty()) {
				return CampusServer.resultInfo(false, "请添加收件人");
			}
			// a forward carries the original's attachments
			String atts = "3".equals(type) ? original.attributeValue("atts") : "";
			for (String account : accounts) {
				write(email, null, account, "1", "0", u, p, atts);
			}
			write(email, null, u.attributeValue("account"), "3", "1", u, p, atts);
			return CampusServer.resultInfo(true, "发送成功");
		});
		s.on(SERVICE, "saveToDraft", p -> {
			Element u = me(s, p);
			if (u == null) {
				return denied();
			}
			Element draft = null;
			if (!p.get("yjid").isEmpty()) {
				draft = mail(email, u, p.get("yjid"), "2");
				if (draft == null) {
					return CampusServer.resultInfo(false, "草稿不存在");
				}
			}
			write(email, draft, u.attributeValue("account"), "2", "1", u, p, "");
			return CampusServer.resultInfo(true, "保存成功");
		});
		s.on(SERVICE, "getFirstDepInfo", p -> {
			if (me(s, p) == null) {
				return denied();
			}
			return deps(email.elements("dept"));
		});
		s.on(SERVICE, "getDepAndUserByDepNum", p -> {
			if (me(s, p) == null) {
				return denied();
			}
			Element dept = dept(email, p.get("depnum"));
			List<Element> list = new ArrayList<Element>();
			if (dept != null) {
				list.add(dept);
				list.addAll(dept.elements());
			}
			return deps(list);
		});
		s.on(SERVICE, "getDepAndUserInfoForSearch", p -> {
			if (me(s, p) == null) {
				return denied();
			}
			String name = p.get("name").trim();
			List<Element> found = new ArrayList<Element>();
			for (Element e : tree(email, new ArrayList<Element>())) {
				if (!name.isEmpty() && (e.attributeValue("name").contains(name)
						|| (e.attributeValue("account") != null && e.attributeValue("account").contains(name)))) {
					found.add(e);
				}
			}
			return deps(found);
		});
	}

	/** The user whose account and sign (the encoded password) the request carries, or null. */
	private static Element me(CampusServer s, Map<String, String> p) {
		return s.login(p.get("yhm"), CampusServer.decode(p.get("sign")));
	}

	private static String denied() {
		return CampusServer.resultInfo(false, "用户验证失败");
	}

	/** The user's mails in a box. */
	private static List<Element> mails(Element email, Element u, String box) {
		List<Element> list = new ArrayList<Element>();
		for (Element m : email.elements("mail")) {
			if (m.attributeValue("owner").equals(u.attributeValue("account")) && m.attributeValue("box").equals(box)) {
				list.add(m);
			}
		}
		return list;
	}

	/** The user's mail with this id (in this box when box is given), or null. */
	private static Element mail(Element email, Element u, String id, String box) {
		for (Element m : email.elements("mail")) {
			if (m.attributeValue("id").equals(id) && m.attributeValue("owner").equals(u.attributeValue("account"))
					&& (box == null || m.attributeValue("box").equals(box))) {
				return m;
			}
		}
		return null;
	}

	private static List<String> ids(String joined) {
		List<String> list = new ArrayList<String>();
		for (String id : Arrays.asList((joined == null ? "" : joined).split(","))) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	/** The detail the app's MailInfoParser and MailDraftParser read. */
	private static String detail(Element email, Element m) {
		Element root = DocumentHelper.createElement("root");
		Element e = root.addElement("mail");
		e.addElement("id").setText(m.attributeValue("id"));
		e.addElement("fsryhm").setText(m.attributeValue("from"));
		e.addElement("fsrxm").setText(m.attributeValue("fromName"));
		e.addElement("sjrdm").setText(m.attributeValue("to"));
		e.addElement("sjrlb").setText(m.attributeValue("toNames"));
		e.addElement("csrdm").setText(m.attributeValue("cc"));
		e.addElement("csrlb").setText(m.attributeValue("ccNames"));
		e.addElement("fssj").setText(m.attributeValue("time"));
		e.addElement("zt").setText(m.attributeValue("subject"));
		e.addElement("nr").setText(m.getText());
		List<String> attIds = ids(m.attributeValue("atts"));
		List<String> names = new ArrayList<String>();
		List<String> sizes = new ArrayList<String>();
		for (String id : attIds) {
			for (Element a : email.elements("att")) {
				if (a.attributeValue("id").equals(id)) {
					names.add(a.attributeValue("name"));
					sizes.add(a.attributeValue("size"));
				}
			}
		}
		e.addElement("fjid").setText(String.join(",", attIds));
		e.addElement("fjlb").setText(String.join(",", names));
		e.addElement("fjdx").setText(String.join(",", sizes));
		return root.asXML();
	}

	/** Writes a new mail (or over the given draft) into an owner's box from the send or save request. */
	private static void write(Element email, Element m, String owner, String box, String read, Element u,
			Map<String, String> p, String atts) {
		if (m == null) {
			int next = 1;
			for (Element e : email.elements("mail")) {
				next = Math.max(next, Integer.parseInt(e.attributeValue("id")) + 1);
			}
			m = email.addElement("mail").addAttribute("id", String.valueOf(next));
		}
		m.addAttribute("owner", owner).addAttribute("box", box).addAttribute("read", read)
				.addAttribute("from", u.attributeValue("account")).addAttribute("fromName", p.get("fsrxm"))
				.addAttribute("to", p.get("sjrdm")).addAttribute("toNames", p.get("sjrxm"))
				.addAttribute("cc", p.get("csrdm")).addAttribute("ccNames", p.get("csrxm"))
				.addAttribute("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.addAttribute("subject", p.get("title")).addAttribute("atts", atts);
		m.setText(p.get("content"));
	}

	/** Adds the accounts a receiver id names ("2-account" a person, "1-dept" everyone in it); false if unknown. */
	private static boolean receivers(CampusServer s, Element email, String id, Set<String> accounts) {
		String[] kv = id.split("-", 2);
		if (kv.length == 2 && kv[0].equals("2")) {
			boolean known = s.user(kv[1]) != null;
			for (Element e : tree(email, new ArrayList<Element>())) {
				known |= kv[1].equals(e.attributeValue("account"));
			}
			if (known) {
				accounts.add(kv[1]);
			}
			return known;
		}
		Element dept = kv.length == 2 && kv[0].equals("1") ? dept(email, kv[1]) : null;
		if (dept == null) {
			return false;
		}
		for (Element e : tree(dept, new ArrayList<Element>())) {
			if (e.getName().equals("person")) {
				accounts.add(e.attributeValue("account"));
			}
		}
		return true;
	}

	private static Element dept(Element email, String id) {
		for (Element e : tree(email, new ArrayList<Element>())) {
			if (e.getName().equals("dept") && e.attributeValue("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	/** The departments and persons under e, in document order. */
	private static List<Element> tree(Element e, List<Element> out) {
		for (Element c : e.elements()) {
			if (c.getName().equals("dept") || c.getName().equals("person")) {
				out.add(c);
				tree(c, out);
			}
		}
		return out;
	}

	/** dep0, dep1 ...: text the name, first attribute the receiver id, second the number of members. */
	private static String deps(List<Element> list) {
		Element root = DocumentHelper.createElement("root");
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			boolean isDept = e.getName().equals("dept");
			root.addElement("dep" + i)
					.addAttribute("value", isDept ? "1-" + e.attributeValue("id") : "2-" + e.attributeValue("account"))
					.addAttribute("num", isDept ? String.valueOf(e.elements().size()) : "0")
					.setText(e.attributeValue("name"));
		}
		return root.asXML();
	}

}
