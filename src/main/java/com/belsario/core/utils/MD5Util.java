/*
 * Digests a string's UTF-8 bytes with MD5 and writes the 16 digest bytes as two lowercase hex
 * digits each, 32 characters in all.
 */
package com.belsario.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 */
public class MD5Util {

	/**
	 * 字符串的MD5摘要（UTF-8），32位小写十六进制
	 */
	public static String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking stops sign extension, so byte -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these branches are not
			// expected to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
