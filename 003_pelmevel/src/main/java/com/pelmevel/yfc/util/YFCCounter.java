package com.pelmevel.yfc.util;

/**
 * A mutable count, kept as a double so it can total quantities as well as occurrences.
 */
public class YFCCounter {

	private double dValue;

	public YFCCounter(double dValue) {
		// The starting value may be fractional or negative; no range is enforced.
		this.dValue = dValue;
	}

	public void increment() {
		dValue++;
	}

	public void increment(double dBy) {
		dValue += dBy;
	}

	public int intValue() {
		// Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int) dValue;
	}

	public double doubleValue() {
		return dValue;
	}
}
