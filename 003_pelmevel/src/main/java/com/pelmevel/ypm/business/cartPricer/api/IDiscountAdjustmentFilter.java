package com.pelmevel.ypm.business.cartPricer.api;

/**
 * Discount filter whose limits can be overridden per application and reset between lines.
 */
public interface IDiscountAdjustmentFilter extends IAdjustmentFilter {

	/*
	 * updateOverrideValues - updates the override and maximum adjustment values.
	 */
	public void updateOverrideValues(Double dOverRide_Adj, Double dMax_Adj);

	/**
	 * Sets only the override value; the maximum adjustment is left as it was.
	 */
	public void setOverride_Adjustment(Double dOverRide_Adj);

	public Double getMaxAdjustment();

	/**
	 * gets the appicable discount amount after applying all constraints
	 */
	public double getApplicableDiscount(double dAdjustmentAmount);

	/**
	 * Same as the single-argument form, with a flag that controls whether the minimum adjustment
	 * check is applied.
	 */
	public double getApplicableDiscount(double d, boolean isCheckMinAdj);
	/*
	 * Gets the initial state we started with...this is used for applying the
	 * same filter to mutiple lines
	 */
	public void reset();

}
