// Stand-in for AndBase's AbStrUtil (library not served): the one string check the app calls.
package com.ab.util;

public class AbStrUtil {

	/** true for null or text that is blank after trimming. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
