// Stand-in for the OA schedule methods of oa/EmailInformationXMLService: own and shared schedule lists, detail, add, delete.
package standin;

import static standin.CampusServer.num;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class Schedule {

	static final String SERVICE = "oa/EmailInformationXMLService";

	static void register(CampusServer s) {
		// yhid's entries, newest first, page start (from 1) of size; sum = all of yhid's entries, type = yhid
		s.on(SERVICE, "getScheduleList", p -> {
			String yhid = p.get("yhid");
			if (!mayRead(s, user(s, p), yhid)) {
				throw new CampusServer.Fault("无权查看该日程");
			}
			List<Element> list = entries(s, yhid);
			int size = num(p.get("size"));
			int from = (num(p.get("start")) - 1) * size;
			Element root = DocumentHelper.createElement("root");
			for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
				Element e = list.get(i);
				Element x = root.addElement("schedule");
				x.addElement("id").setText(e.attributeValue("id"));
				x.addElement("title").setText(e.attributeValue("zt"));
				x.addElement("time").setText(time(e, "starttime"));
			}
			Element page = root.addElement("page");
			page.addElement("sum").setText(String.valueOf(list.size()));
			page.addElement("type").setText(yhid);
			return root.asXML();
		});
		// the people who share their schedule with the user
		s.on(SERVICE, "getSharePerson", p -> {
			String yhm = user(s, p);
			Element root = DocumentHelper.createElement("root");
			for (Element sh : schedules(s).elements("share")) {
				if (yhm.equals(sh.attributeValue("with"))) {
					Element x = root.addElement("user");
					x.addElement("yhm").setText(sh.attributeValue("owner"));
					x.addElement("xm").setText(s.user(sh.attributeValue("owner")).attributeValue("name"));
				}
			}
			return root.asXML();
		});
		s.on(SERVICE, "getScheduleInfo", p -> {
			Element e = entry(s, p.get("id"));
			if (e == null || !mayRead(s, user(s, p), e.attributeValue("owner"))) {
				throw new CampusServer.Fault("日程不存在");
			}
			Element root = DocumentHelper.createElement("root");
			Element x = root.addElement("schedule");
			x.addElement("id").setText(e.attributeValue("id"));
			x.addElement("zt").setText(e.attributeValue("zt"));
			x.addElement("zw").setText(e.getText());
			x.addElement("starttime").setText(time(e, "starttime"));
			x.addElement("endtime").setText(time(e, "endtime"));
			return root.asXML();
		});
		s.on(SERVICE, "addSchedule", p -> {
			String yhm = user(s, p);
			String zt = p.get("zt") == null ? "" : p.get("zt").trim();
			String start = p.get("starttime");
			String end = p.get("endtime");
			if (zt.isEmpty() || zt.length() > 50 || p.get("date") == null || !p.get("date").matches("\\d{4}-\\d{2}-\\d{2}")
					|| start == null || end == null || !start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")
					|| start.compareTo(end) >= 0) {
				return CampusServer.resultInfo(false, "日程信息不完整或时间有误!");
			}
			int id = 0;
			for (Element e : schedules(s).elements("schedule")) {
				id = Math.max(id, num(e.attributeValue("id")));
			}
			Element e = schedules(s).addElement("schedule");
			e.addAttribute("id", String.valueOf(id + 1)).addAttribute("owner", yhm).addAttribute("zt", zt)
					.addAttribute("date", p.get("date")).addAttribute("starttime", start).addAttribute("endtime", end)
					.setText(p.get("content") == null ? "" : p.get("content"));
			return CampusServer.resultInfo(true, "保存成功");
		});
		// id: the ids joined with ","; all must be the user's own, or nothing is deleted
		s.on(SERVICE, "deleteSchedule", p -> {
			String yhm = user(s, p);
			List<Element> gone = new ArrayList<Element>();
			for (String id : (p.get("id") == null ? "" : p.get("id")).split(",")) {
				Element e = entry(s, id.trim());
				if (e == null || !yhm.equals(e.attributeValue("owner"))) {
					return CampusServer.resultInfo(false, "日程不存在或无权删除!");
				}
				gone.add(e);
			}
			for (Element e : gone) {
				schedules(s).remove(e);
			}
			return CampusServer.resultInfo(true, "删除成功");
		});
	}

	/** The account of yhm when sign is its password's sign. */
	private static String user(CampusServer s, java.util.Map<String, String> p) throws CampusServer.Fault {
		if (s.login(p.get("yhm"), CampusServer.decode(p.get("sign"))) == null) {
			throw new CampusServer.Fault("用户验证失败");
		}
		return p.get("yhm");
	}

	/** The user's own schedule, or one whose owner shares it with the user. */
	private static boolean mayRead(CampusServer s, String yhm, String owner) {
		if (yhm.equals(owner)) {
			return true;
		}
		for (Element sh : schedules(s).elements("share")) {
			if (yhm.equals(sh.attributeValue("with")) && sh.attributeValue("owner").equals(owner)) {
				return true;
			}
		}
		return false;
	}

	private static List<Element> entries(CampusServer s, String owner) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : schedules(s).elements("schedule")) {
			if (e.attributeValue("owner").equals(owner)) {
				list.add(e);
			}
		}
		list.sort((a, b) -> time(b, "starttime").compareTo(time(a, "starttime")));
		return list;
	}

	private static Element entry(CampusServer s, String id) {
		for (Element e : schedules(s).elements("schedule")) {
			if (e.attributeValue("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	private static Element schedules(CampusServer s) {
		return s.root().element("schedules");
	}

	/** "yyyy-MM-dd HH:mm" of the entry's start or end. */
	private static String time(Element e, String which) {
		return e.attributeValue("date") + " " + e.attributeValue(which);
	}

}
