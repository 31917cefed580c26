// Stand-in for the com.anysoft.webservicetest encoder library (not served by any registry here):
// MIME Base64 text, 76 characters a line.
package com.anysoft.webservicetest.encoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encodeBuffer(byte[] data) {
		return Base64.getMimeEncoder().encodeToString(data) + "\n";
	}
}
