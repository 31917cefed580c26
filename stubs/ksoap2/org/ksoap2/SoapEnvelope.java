// Stand-in for the ksoap2 library (not served by any registry here): the members WebServiceUtil calls.
package org.ksoap2;

/** Base of a SOAP envelope; only SOAP 1.1 is spoken. */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public Object bodyOut;

	/** The first element of the answer's Body, as a DOM element. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
