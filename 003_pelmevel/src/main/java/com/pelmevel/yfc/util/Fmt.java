package com.pelmevel.yfc.util;

/**
 * Message formatting with %s style placeholders.
 */
public class Fmt {

	public static String fmt(String sFormat, Object... args) {
		// String.format rules apply: "%d" with a string argument throws instead of printing.
		return String.format(sFormat, args);
	}
}
