// Stand-in for the com.anysoft.webservicetest encoder library (not served by any registry here):
// a plain reversible encoding (UTF-8, then Base64 on one line) that the stand-in server reads back.
package com.anysoft.webservicetest.encoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DBEncrypt {

	public String eCode(String text) {
		return Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
	}
}
