// Stand-in for the ksoap2 library (not served by any registry here): writes the request envelope and
// reads the response's return value.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** True for .NET services: properties are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The SOAP 1.1 request for bodyOut. */
	public String toXml() {
		SoapObject rpc = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append("<n0:").append(rpc.getName()).append(" xmlns:n0=\"").append(escape(rpc.getNamespace())).append("\">");
		for (String[] p : rpc.getProperties()) {
			String tag = dotNet ? "n0:" + p[0] : p[0];
			if (p[1] == null) {
				sb.append('<').append(tag).append("/>");
			} else {
				sb.append('<').append(tag).append('>').append(escape(p[1])).append("</").append(tag).append('>');
			}
		}
		sb.append("</n0:").append(rpc.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** The text of the first child of the response element; a SOAP fault is thrown. */
	public Object getResponse() throws SoapFault {
		Element body = (Element) bodyIn;
		if (body == null) {
			return null;
		}
		if ("Fault".equals(body.getLocalName())) {
			throw new SoapFault(childText(body, "faultcode"), childText(body, "faultstring"));
		}
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return n.getTextContent();
			}
		}
		return null;
	}

	private static String childText(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
				return n.getTextContent();
			}
		}
		return "";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
