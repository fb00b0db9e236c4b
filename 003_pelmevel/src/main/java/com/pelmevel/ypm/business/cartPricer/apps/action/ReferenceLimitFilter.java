/*
 * A target limit filter whose occurrence limit can be given as either a Double or an Integer.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

public class ReferenceLimitFilter extends TargetLimitAdjustmentFilter
{
	public ReferenceLimitFilter(Double targetOccurence) {
		super(targetOccurence);
	}

	public ReferenceLimitFilter(Integer targetOccurence) {
		super(Double.valueOf(targetOccurence.doubleValue()));
	}
}
