// Stand-in for the ksoap2 library (not served by any registry here): posts a SOAP 1.1 envelope and
// reads the answer's Body.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts toXml's request over a fresh connection and keeps the answer's first Body element in
 * bodyIn as a DOM element, where ksoap2 parses the answer into a SoapObject or SoapFault.
 */
public class HttpTransportSE {

	public String url;

	public int timeout = 20000;

	public boolean debug;

	public String requestDump;

	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url, timeout);
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		if (debug) {
			requestDump = new String(request, "UTF-8");
		}
		ServiceConnection connection = getServiceConnection();
		try {
			// A null soapAction goes out here as the word null in quotes, where ksoap2 sends empty
			// quotes; this stub also sets no User-Agent header, which ksoap2 does set.
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Content-Length", String.valueOf(request.length));
			connection.setRequestMethod("POST");
			OutputStream os = connection.openOutputStream();
			os.write(request);
			os.close();
			InputStream is;
			int code = connection.getResponseCode();
			if (code == 500 && connection.getErrorStream() != null) {
				is = connection.getErrorStream(); // a SOAP fault comes with status 500
			} else if (code != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + code);
			} else {
				is = connection.openInputStream();
			}
			byte[] response = readAll(is);
			if (debug) {
				responseDump = new String(response, "UTF-8");
			}
			envelope.bodyIn = parseBody(response);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	private static Element parseBody(byte[] response) throws XmlPullParserException, IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(response)).getDocumentElement();
			Element body = firstElement(env.getFirstChild(), "Body");
			if (body == null) {
				throw new XmlPullParserException("no SOAP Body in the response");
			}
			return firstElement(body.getFirstChild(), null);
		} catch (SAXException e) {
			throw new XmlPullParserException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
	}

	private static Element firstElement(Node n, String localName) {
		for (; n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
