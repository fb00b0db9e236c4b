/*
 * Stand-in for the utilities of the maker's platform, which no registry serves; only the members
 * pelmevel calls.
 */
package com.ibm.sterling;

public class Utils {

	private Utils() {
	}

	/** Whether the flag says yes: Y, YES, TRUE or 1, in any case. */
	public static boolean isTrue(String flag) {
		if (flag == null)
			return false;
		String s = flag.trim();
		return "Y".equalsIgnoreCase(s) || "YES".equalsIgnoreCase(s) || "TRUE".equalsIgnoreCase(s) || "1".equals(s);
	}

	/** Whether the flag says no: N, NO, FALSE or 0, in any case. */
	public static boolean isFalse(String flag) {
		if (flag == null)
			return false;
		String s = flag.trim();
		return "N".equalsIgnoreCase(s) || "NO".equalsIgnoreCase(s) || "FALSE".equalsIgnoreCase(s) || "0".equals(s);
	}
}
