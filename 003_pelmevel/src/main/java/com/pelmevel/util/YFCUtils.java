package com.pelmevel.util;

import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * String helpers: void checks, comparisons, padding, number parsing and timestamps read in a
 * given format.
 */
public class YFCUtils {

	/**
	 * The application timestamp format, for example 25000101000000.
	 */
	public static final String APP_FORMAT = YFCDate.APP_FORMAT;

	/**
	 * The XML timestamp format, for example 2500-01-01T00:00:00.
	 */
	public static final String XML_FORMAT = YFCDate.XML_DATE_FORMAT;

	public static boolean isVoid(String s) {
		return YFCCommon.isVoid(s);
	}

	public static boolean equals(String s1, String s2) {
		return YFCCommon.equals(s1, s2);
	}

	public static int compareStrings(String s1, String s2) {
		return YFCCommon.compareStrings(s1, s2);
	}

	/**
	 * Replaces each occurrence of the old text in the string; a void string or old text leaves
	 * the string as it is.
	 */
	public static String replace(String s, String sOld, String sNew) {
		if (isVoid(s) || isVoid(sOld))
			return s;
		// A null new text deletes the old: replace("a-b", "-", null) gives "ab".
		return s.replace(sOld, sNew == null ? "" : sNew);
	}

	/**
	 * Pads with blanks on the right up to the length; a null string pads from empty, a longer
	 * one is kept whole.
	 */
	public static String RPAD(String s, int iLength) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		// RPAD("ab", 4) gives "ab  ". A zero or negative length returns the string unchanged.
		while (sb.length() < iLength)
			sb.append(' ');
		return sb.toString();
	}

	/**
	 * Pads with the character on the left up to the length; a null string pads from empty, a
	 * longer one is kept whole.
	 */
	public static String LPAD(String s, char cPad, int iLength) {
		String sValue = s == null ? "" : s;
		StringBuilder sb = new StringBuilder();
		// LPAD("7", '0', 3) gives "007".
		for (int i = sValue.length(); i < iLength; i++)
			sb.append(cPad);
		return sb.append(sValue).toString();
	}

	/**
	 * The text of a value: empty for null, the formatted date for a date.
	 */
	public static String getStringValue(Object o) {
		if (o == null)
			return "";
		if (o instanceof YFCDate)
			return ((YFCDate) o).getString();
		return o.toString();
	}

	public static double doublefromString(String s) {
		// Void text gives 0. Other text is trimmed and parsed; non-numeric text raises
		// NumberFormatException.
		return isVoid(s) ? 0 : Double.parseDouble(s.trim());
	}

	public static int intfromString(String s) {
		return YFCCommon.intfromString(s);
	}

	/**
	 * Reads the text in the format; null when it is void or does not match.
	 */
	public static YFCDate StringToTimestamp(String sFormat, String sValue) {
		if (isVoid(sValue))
			return null;
		try {
			// A new SimpleDateFormat per call, as instances are not thread-safe. parse ignores
			// text after the matched part, and by default it is lenient, rolling out-of-range
			// fields over. An invalid pattern raises IllegalArgumentException, which is not
			// caught.
			return new YFCDate(new SimpleDateFormat(sFormat).parse(sValue));
		} catch (ParseException e) {
			return null;
		}
	}
}
