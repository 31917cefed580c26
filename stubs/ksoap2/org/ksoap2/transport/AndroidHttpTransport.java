// Stand-in for the ksoap2 library (not served by any registry here): the Android flavour of the transport.
package org.ksoap2.transport;

public class AndroidHttpTransport extends HttpTransportSE {

	public AndroidHttpTransport(String url) {
		super(url);
	}

	public AndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
