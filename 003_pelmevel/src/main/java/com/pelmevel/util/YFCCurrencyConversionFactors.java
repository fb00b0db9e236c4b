package com.pelmevel.util;

/**
 * How an amount converts to another currency: amount times both multiplication factors, divided
 * by the division factor.
 */
public class YFCCurrencyConversionFactors {

	private final double dMultiplicationFactor1;
	private final double dMultiplicationFactor2;
	private final double dDivisionFactor;

	/**
	 * Package-private, so only classes of com.pelmevel.util create factors. Factors (1.1, 1, 1)
	 * turn 100 into 110.
	 */
	YFCCurrencyConversionFactors(double dMultiplicationFactor1, double dMultiplicationFactor2, double dDivisionFactor) {
		this.dMultiplicationFactor1 = dMultiplicationFactor1;
		this.dMultiplicationFactor2 = dMultiplicationFactor2;
		this.dDivisionFactor = dDivisionFactor;
	}

	public double getMultiplicationFactor1() {
		return dMultiplicationFactor1;
	}

	public double getMultiplicationFactor2() {
		return dMultiplicationFactor2;
	}

	public double getDivisionFactor() {
		return dDivisionFactor;
	}
}
