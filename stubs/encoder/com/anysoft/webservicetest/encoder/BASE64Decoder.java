// Stand-in for the com.anysoft.webservicetest encoder library (not served by any registry here):
// reads Base64 text, line breaks allowed.
package com.anysoft.webservicetest.encoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
