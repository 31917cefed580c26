/*
 * Logs every message at error level through Log.e, whatever its content.
 */
package com.belsario.core.utils;

import android.util.Log;

/**
 * 功能描述：通信日志类
 *
 */
public class Logger
{
	public static void print(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
