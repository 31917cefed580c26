// Stand-in for the campus SOAP web services: the portal's home page (recommendations of
// backmh/HomeRecommendXMLService, the index news list on the <news> seed), its feedback method and the
// new-mail count of oa/EmailInformationXMLService, on the <mh> seed.
package standin;

import static standin.CampusServer.num;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Mh {

	static final String RECOMMEND = "backmh/HomeRecommendXMLService";

	static void register(CampusServer s) {
		Element mh = s.root().element("mh");

		// start = page (from 1), size = recommendations a page
		s.on(RECOMMEND, "getMhRecommendPage", p -> {
			List<Element> all = mh.elements("recommend");
			int size = num(p.get("size"));
			int from = (num(p.get("start")) - 1) * size;
			if (from < 0 || size < 1) {
				throw new CampusServer.Fault("start and size must be positive");
			}
			return recommends(s, all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
		});
		s.on(RECOMMEND, "getMhRecommendList", p -> recommends(s, mh.elements("recommend")));
		s.on(RECOMMEND, "getRecommendInfo", p -> {
			Element root = DocumentHelper.createElement("root");
			for (Element r : mh.elements("recommend")) {
				if (r.attributeValue("id").equals(p.get("id"))) {
					Element e = root.addElement("MHRECOMMEND");
					e.addElement("ID").setText(r.attributeValue("id"));
					e.addElement("TIMECREATE").setText(r.attributeValue("time"));
					e.addElement("TITLE").setText(r.attributeValue("title"));
					e.addElement("CONTENT").setText(r.getText().trim());
					e.addElement("LOGOPATH").setText(s.fileUrl(r.attributeValue("logo")));
					e.addElement("DATASOURCE").setText(r.attributeValue("source"));
				}
			}
			return root.asXML();
		});

		// the home page's news: every category's articles, newest first; start = page (from 1), size =
		// articles a page; the root's attributes are read by position: total pages, page, articles in it
		s.on(News.SERVICE, "getIndexNewsListNew", p -> {
			int start = num(p.get("start"));
			int size = num(p.get("size"));
			if (start < 1 || size < 1) {
				throw new CampusServer.Fault("start and size must be positive");
			}
			List<Element> articles = new ArrayList<Element>();
			for (Element t : s.root().element("news").elements("type")) {
				articles.addAll(t.elements("article"));
			}
			articles.sort((a, b) -> b.attributeValue("time").compareTo(a.attributeValue("time")));
			int from = Math.min((start - 1) * size, articles.size());
			int to = Math.min(start * size, articles.size());
			Element root = DocumentHelper.createElement("NEWSLIST");
			root.addAttribute("PAGESIZE", String.valueOf((articles.size() + size - 1) / size));
			root.addAttribute("START", String.valueOf(start));
			root.addAttribute("SIZE", String.valueOf(to - from));
			for (Element a : articles.subList(from, to)) {
				Element e = root.addElement("NEWS");
				e.addElement("ID").setText(a.attributeValue("id"));
				e.addElement("TIMECREATE").setText(a.attributeValue("time"));
				e.addElement("TITLE").setText(a.attributeValue("title"));
				e.addElement("LOGOPATH").setText("");
				e.addElement("INTRODUCE").setText(a.elementText("summary"));
			}
			return root.asXML();
		});

		// a guest sends no account
		s.on("mh/MobileManageXMLService", "submitFeedBack", p -> {
			String content = p.get("content") == null ? "" : p.get("content").trim();
			if (content.isEmpty()) {
				return CampusServer.resultInfo(false, "反馈内容不能为空");
			}
			Element f = mh.element("feedbacks").addElement("feedback");
			f.addAttribute("account", p.get("yhm") == null ? "" : p.get("yhm"));
			f.addAttribute("contact", p.get("contact") == null ? "" : p.get("contact"));
			f.addAttribute("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			f.setText(content);
			return CampusServer.resultInfo(true, "提交成功");
		});

		// the user's unread mails in the inbox of the <email> seed
		s.on("oa/EmailInformationXMLService", "getNewMailCount", p -> {
			Element u = s.login(p.get("yhm"), CampusServer.decode(p.get("sign")));
			if (u == null) {
				return CampusServer.resultInfo(false, "用户验证失败");
			}
			int count = 0;
			for (Element m : s.root().element("email").elements("mail")) {
				if (m.attributeValue("owner").equals(u.attributeValue("account")) && "1".equals(m.attributeValue("box"))
						&& "0".equals(m.attributeValue("read"))) {
					count++;
				}
			}
			Element root = DocumentHelper.createElement("root");
			root.addElement("num").setText(String.valueOf(count));
			root.addElement("msg");
			return root.asXML();
		});
	}

	private static String recommends(CampusServer s, List<Element> list) {
		Element root = DocumentHelper.createElement("root");
		for (Element r : list) {
			Element e = root.addElement("MHRECOMMEND");
			e.addElement("ID").setText(r.attributeValue("id"));
			e.addElement("LINKID").setText("");
			e.addElement("TITLE").setText(r.attributeValue("title"));
			e.addElement("LINKURL").setText("");
			e.addElement("TYPE").setText(r.attributeValue("type"));
			e.addElement("LOGOPATH").setText(s.fileUrl(r.attributeValue("logo")));
		}
		return root.asXML();
	}

}
