package com.pelmevel.yfc.util;

/**
 * Void check and null-safe comparison of string values.
 */
public class YFCStringUtil {

	public static boolean isVoid(Object o) {
		// Delegates, so the rule of what is void stays YFCCommon's alone.
		return YFCCommon.isVoid(o);
	}

	public static boolean equals(String s1, String s2) {
		return YFCCommon.equals(s1, s2);
	}
}
