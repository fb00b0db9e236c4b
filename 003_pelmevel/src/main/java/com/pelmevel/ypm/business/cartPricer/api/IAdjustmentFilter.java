package com.pelmevel.ypm.business.cartPricer.api;

/**
 * description An IAdjustment Filter is a filter which applies an adjustment;
 */
public interface IAdjustmentFilter extends IFilter {

	/*****************************************************************
	 * During BR execution, this checks if an adjustment can be applied,
	 * depending the required constraints
	 *****************************************************************/
	public boolean canApply(double d);

	/*****************************************************************
	 * During BR execution, this instructs a custom filter to update itself with
	 * the constraints
	 *****************************************************************/
	public void updateState(double d);

	/*****************************************************************
	 * get the remaining total / number of times the adjustment can be applied
	 *****************************************************************/
	public double getRemaining();

}
