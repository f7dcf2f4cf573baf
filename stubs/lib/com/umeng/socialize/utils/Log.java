// Stand-in for umeng share's utils.Log (share SDK not available here): writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}
}
