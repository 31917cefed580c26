/*
 * Reports that a string has content by negating MyCommonUtils.isStrEmpty.
 */
package com.belsario.core.utils;

/**
 * 功能描述：对象取值判断
 */
public class BeansUtil {

	/**
	 * 字符串不为null且不为空
	 */
	public static boolean isNotEmpty(String str) {
		return !MyCommonUtils.isStrEmpty(str);
	}
}
