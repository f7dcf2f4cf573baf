/*
 * Wraps android.util.Log for info and error output behind the compile-time DEBUG flag; the flag is
 * true here, so every call logs.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.util.Log;

/**
 * 调试日志工具类，DEBUG 为 false 时不输出
 */
public class DebugUtil {

	private static final boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
}
