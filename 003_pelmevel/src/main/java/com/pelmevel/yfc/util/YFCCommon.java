package com.pelmevel.yfc.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;

import java.text.SimpleDateFormat;

/**
 * Null-safe checks, comparisons and conversions for strings and numbers, and SQL literals for
 * dates.
 */
public class YFCCommon {

	public static final String EMPTY_STRING = "";

	/**
	 * As YFCObject: null or only white space.
	 */
	public static boolean isVoid(String s) {
		return YFCObject.isVoid(s);
	}

	/**
	 * As YFCObject: null, a blank string, or an empty collection or map.
	 */
	public static boolean isVoid(Object o) {
		return YFCObject.isVoid(o);
	}

	/**
	 * An unset number reads as zero.
	 */
	public static boolean isVoid(long l) {
		// 0 stands for unset, so a real zero is void as well.
		return l == 0;
	}

	public static boolean isVoid(double d) {
		return d == 0;
	}

	/**
	 * An unset or zero amount.
	 */
	public static boolean isDoubleVoid(Double d) {
		return d == null || d.doubleValue() == 0;
	}

	public static boolean isStringVoid(String s) {
		return isVoid(s);
	}

	public static boolean isObjectVoid(Object o) {
		return isVoid(o);
	}

	/**
	 * Two void strings are equal: a key stored blank (' ' for none) equals one never set.
	 */
	public static boolean equals(String s1, String s2) {
		// For example, equals(null, " ") and equals("", null) are both true.
		if (isVoid(s1) && isVoid(s2))
			return true;
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static boolean equals(String s1, String s2, boolean bIgnoreCase) {
		if (bIgnoreCase)
			return equalsIgnoreCase(s1, s2);
		return equals(s1, s2);
	}

	public static boolean equals(Object o1, Object o2) {
		// Arguments typed as Object land here, where null and " " are unequal.
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	public static boolean equals(long l1, long l2) {
		return l1 == l2;
	}

	public static boolean equals(double d1, double d2) {
		return d1 == d2;
	}

	/**
	 * An unset amount equals no number.
	 */
	public static boolean equals(Double d1, double d2) {
		// A null Double is unequal even to 0, although isDoubleVoid treats it as zero.
		return d1 != null && d1.doubleValue() == d2;
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
	}

	/**
	 * Compares as String.compareTo does; null sorts before any string.
	 */
	public static int compareStrings(String s1, String s2) {
		if (s1 == null)
			return s2 == null ? 0 : -1;
		if (s2 == null)
			return 1;
		return s1.compareTo(s2);
	}

	/**
	 * A void string gives 0.
	 */
	public static int intfromString(String s) {
		// Surrounding spaces are trimmed; any other non-digit text throws NumberFormatException.
		return isVoid(s) ? 0 : Integer.parseInt(s.trim());
	}

	public static long longfromString(String s) {
		return isVoid(s) ? 0L : Long.parseLong(s.trim());
	}

	/**
	 * A null number gives the empty string.
	 */
	public static String stringfromDouble(Double d) {
		return d == null ? EMPTY_STRING : d.toString();
	}

	/**
	 * The SQL literal of the date and time, TIMESTAMP 'yyyy-MM-dd HH:mm:ss.SSS'; NULL for no
	 * date.
	 */
	public static String formatTimestampForSQL(YFCDate date) {
		if (date == null)
			return "NULL";
		// A new formatter is made on each call, as SimpleDateFormat is not thread-safe; the JVM's
		// default time zone applies.
		return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date) + "'";
	}

	public static String formatTimestampForSQL(YFCDBContext ctx, YFCDate date) {
		// The context is not used, so the literal is the same for every database.
		return formatTimestampForSQL(date);
	}

	/**
	 * The SQL literal of the day, DATE 'yyyy-MM-dd'; NULL for no date.
	 */
	public static String formatDateForSQL(YFCDate date) {
		if (date == null)
			return "NULL";
		return "DATE '" + new SimpleDateFormat("yyyy-MM-dd").format(date) + "'";
	}

	public static String formatDateForSQL(YFCDBContext ctx, YFCDate date) {
		return formatDateForSQL(date);
	}
}
