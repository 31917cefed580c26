// Stand-in for the campus SOAP web services (the school's portal, OA, academic and version servers,
// which can't be had here). A small working SOAP 1.1 server on 127.0.0.1: it dispatches on the
// service path and the method name, does the work on the seed data (stubs/data/campus-seed.xml) kept
// in memory for the run, and answers the XML string the app's parsers read inside <return>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Node;

public class CampusServer {

	public static final String PORT_PATH = "/zfmobile_port/webservice/";
	public static final String VERSION_PATH = "/zfmobile_versionMB/webservice/";
	/** GET /files/name serves stubs/data/files/name (pictures, attachments, downloads). */
	public static final String FILES_PATH = "/files/";

	/** One SOAP method: the request's parameters in, the XML string for return out. */
	public interface Method {
		String call(Map<String, String> params) throws Fault;
	}

	/** Answered as a SOAP fault. */
	public static class Fault extends Exception {
		public Fault(String message) {
			super(message);
		}
	}

	/** The seed data, changed by the write methods for the rest of the run. */
	public final Document data;

	private final HttpServer http;
	private final Map<String, Method> methods = new HashMap<String, Method>();

	private CampusServer(int port) throws Exception {
		data = new SAXReader().read(CampusServer.class.getResourceAsStream("/campus-seed.xml"));
		System.setProperty("sun.net.httpserver.nodelay", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		Portal.register(this);
		Mh.register(this);
		Attachments.register(this);
		Schedule.register(this);
		Syllabus.register(this);
		Exam.register(this);
		Coursetask.register(this);
		Introduce.register(this);
		News.register(this);
		Score.register(this);
		StudentInfo.register(this);
		Contact.register(this);
		Meeting.register(this);
		Affairs.register(this);
		Notice.register(this);
		Scenery.register(this);
		Email.register(this);
		Oa.register(this);
		Jw.register(this);
		http.start();
	}

	/** Starts on the given port; 0 takes a free one. */
	public static CampusServer start(int port) throws Exception {
		return new CampusServer(port);
	}

	/** Base address for the app's settings, http://127.0.0.1:port. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a method of a service, e.g. on("mh/MobileManageXMLService", "getTicket", ...). */
	public void on(String service, String method, Method m) {
		methods.put(service + "#" + method, m);
	}

	public Element root() {
		return data.getRootElement();
	}

	/** The user with this account, or null. */
	public Element user(String account) {
		for (Element u : root().element("users").elements("user")) {
			if (u.attributeValue("account").equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose account and password match, or null. */
	public Element login(String account, String password) {
		Element u = user(account);
		return u != null && u.attributeValue("password").equals(password) ? u : null;
	}

	/** The password behind a sign (the app's reversible DBEncrypt encoding). */
	public static String decode(String sign) {
		try {
			return new String(java.util.Base64.getDecoder().decode(sign == null ? "" : sign.trim()),
					StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** A request's number, 0 when it is missing or not a number. */
	public static int num(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The common failure answer the app's ResultInfoParser reads. */
	public static String resultInfo(boolean success, String message) {
		Element e = DocumentHelper.createElement("ResultInfo");
		e.addElement("Code").setText(success ? "1" : "0");
		e.addElement("Message").setText(message);
		return e.asXML();
	}

	/** Address of a file under stubs/data/files, as the answers give it. */
	public String fileUrl(String name) {
		return url() + FILES_PATH + name;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith(FILES_PATH) && "GET".equals(ex.getRequestMethod())) {
			InputStream in = CampusServer.class.getResourceAsStream("/files/" + path.substring(FILES_PATH.length()));
			byte[] file = in == null ? new byte[0] : readAll(in);
			ex.sendResponseHeaders(in == null ? 404 : 200, file.length == 0 ? -1 : file.length); // -1: an empty body with its length
			ex.getResponseBody().write(file);
			ex.close();
			return;
		}
		String service = path.startsWith(PORT_PATH) ? path.substring(PORT_PATH.length())
				: path.startsWith(VERSION_PATH) ? path.substring(VERSION_PATH.length()) : null;
		String ns = "";
		String name = "";
		int status = 200;
		String body;
		try {
			if (service == null || !"POST".equals(ex.getRequestMethod())) {
				throw new Fault("no such service: " + path);
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			org.w3c.dom.Element env = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			org.w3c.dom.Element call = firstElement(firstElement(env.getFirstChild()).getFirstChild());
			name = call.getLocalName();
			ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			Method m = methods.get(service + "#" + name);
			if (m == null) {
				throw new Fault("no method " + name + " on " + service);
			}
			String result;
			synchronized (this) {
				result = m.call(params);
			}
			body = "<ns2:" + name + "Response xmlns:ns2=\"" + escape(ns) + "\"><return>" + escape(result)
					+ "</return></ns2:" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static org.w3c.dom.Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (org.w3c.dom.Element) n;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
