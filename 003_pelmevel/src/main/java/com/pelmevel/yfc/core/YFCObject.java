package com.pelmevel.yfc.core;

import java.util.Collection;
import java.util.Map;

import com.pelmevel.yfc.util.YFCException;

/**
 * Base class of the framework and business objects, with the null, void and equality helpers
 * that they use.
 */
public class YFCObject {

	/**
	 * A string is void when it is null or holds only white space.
	 */
	public static boolean isVoid(String s) {
		// trim drops every char up to U+0020, so a string of only tabs or control characters is
		// void too.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Null is void; so are blank character sequences, empty collections and maps, and a date at
	 * the null date (the value stored for "no date"). Any other object is not.
	 */
	public static boolean isVoid(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof com.pelmevel.yfc.date.YDate) {
			// Compared to the millisecond, so a null date with a time of day set is not void; the
			// null timestamp of YTimestamp, a YDate parsed from the same string, is void too.
			return ((com.pelmevel.yfc.date.YDate) o).getTime() == com.pelmevel.yfc.date.YDate.getNullDate().getTime();
		}
		if (o instanceof CharSequence) {
			return isVoid(o.toString());
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return false;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	/**
	 * Two nulls are equal; a null is not equal to a non-null value.
	 */
	public static boolean equals(Object o1, Object o2) {
		if (o1 == null) {
			return o2 == null;
		}
		return o1.equals(o2);
	}

	public static boolean equals(long l1, long l2) {
		return l1 == l2;
	}

	public static boolean equals(double d1, double d2) {
		// Plain ==: NaN never equals itself, and 0.0 equals -0.0.
		return d1 == d2;
	}

	/**
	 * Throws a YFCException with the given error code when the condition does not hold.
	 */
	public static void assertThat(boolean condition, String errorCode) {
		if (!condition) {
			throw new YFCException(errorCode);
		}
	}
}
