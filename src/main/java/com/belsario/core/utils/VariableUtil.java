/*
 * Static string helpers that treat null as empty: comma joining, integer parsing with a 0
 * fallback, extracting digit runs, splitting and HTML tag detection.
 */
package com.belsario.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 功能描述：字符串变量处理
 */
public class VariableUtil {

	/**
	 * A tag is "<" followed by a letter, "/" or "!", then anything up to ">". So "<br>" and "</p>"
	 * match, but "a < b" does not.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

	/** null转为"" */
	public static String stringFormat(String value) {
		return value == null ? "" : value;
	}

	/** 转为整数，不是数字时为0 */
	public static int stringToInteger(String value) {
		try {
			// Catching RuntimeException covers both null input and NumberFormatException, so " 12
			// " gives 12 while "1.5" gives 0.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 以","连接 */
	public static String arrayToString(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++) {
			// Null elements join as empty, so {"a", null, "b"} gives "a,,b".
			sb.append(i == 0 ? "" : ",").append(stringFormat(values[i]));
		}
		return sb.toString();
	}

	/** 以","连接 */
	public static String vectorToString(Vector<String> values) {
		return values == null ? "" : arrayToString(values.toArray(new String[values.size()]));
	}

	/** 取出其中的数字，如周次"1-16"得到{"1","16"} */
	public static String[] stringToArray(String value) {
		List<String> list = new ArrayList<String>();
		// A leading non-digit run produces an empty first piece that is skipped; "week 1-16"
		// splits to "", "1", "16" and keeps "1" and "16".
		for (String s : stringFormat(value).split("[^0-9]+")) {
			if (s.length() > 0) {
				list.add(s);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public static String[] stringSplitToArray(String value, String regex) {
		// Null or "" gives an empty array instead of the one-element {""} that split would return.
		return value == null || value.equals("") ? new String[0] : value.split(regex);
	}

	/** 是否含HTML标签 */
	public static boolean containsHtmlTag(String value) {
		return value != null && HTML_TAG.matcher(value).find();
	}
}
