package com.pelmevel.yfc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Double comparisons that treat values closer than EPSILON as equal, and half-up rounding.
 */
public class YFCDoubleUtils {

	/** Well below the four decimals that quantities are stored with. */
	private static final double EPSILON = 0.00001;

	/** Decimal places of amounts and prices. */
	private static final int PRICE_PRECISION = 2;

	public static boolean equal(double d1, double d2) {
		// Differences under 0.00001 count as equal: 1.000004 equals 1.0.
		return Math.abs(d1 - d2) < EPSILON;
	}

	public static boolean equals(double d1, double d2) {
		return equal(d1, d2);
	}

	public static boolean greaterThan(double d1, double d2) {
		// A margin of at least EPSILON is needed, so equal and greaterThan never both hold.
		// greaterThanEqualTo is exactly their union.
		return d1 - d2 >= EPSILON;
	}

	public static boolean greaterThanEqualTo(double d1, double d2) {
		return d1 - d2 > -EPSILON;
	}

	public static boolean lessThan(double d1, double d2) {
		return d2 - d1 >= EPSILON;
	}

	public static boolean lessThanEqualTo(double d1, double d2) {
		return d2 - d1 > -EPSILON;
	}

	public static double max(double d1, double d2) {
		// When the two are equal within EPSILON, d1 is returned.
		return greaterThan(d2, d1) ? d2 : d1;
	}

	public static double min(double d1, double d2) {
		return lessThan(d2, d1) ? d2 : d1;
	}

	/** Rounds half up to two decimals. */
	public static double roundOff(double d) {
		return roundOff(d, PRICE_PRECISION);
	}

	/** Rounds half up to the given number of decimals, from the value's shortest decimal form. */
	public static double roundOff(double d, int iDecimals) {
		// BigDecimal.valueOf rejects NaN and infinities, so they are returned as they are.
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return d;
		}
		// valueOf works from Double.toString, so 2.675 rounds to 2.68 even though the stored
		// double lies just below 2.675.
		return BigDecimal.valueOf(d).setScale(iDecimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** Rounds half up to price precision (two decimals). */
	public static double roundOffPrice(double d) {
		return roundOff(d, PRICE_PRECISION);
	}

	/** Decimals in the value's shortest decimal form, trailing zeros dropped: 2.50 gives 1, 2.0 gives 0. */
	public static int getScale(double d) {
		// Math.max is needed because stripping 1500.0 gives scale -2; the result is 0.
		return Math.max(0, BigDecimal.valueOf(d).stripTrailingZeros().scale());
	}
}
