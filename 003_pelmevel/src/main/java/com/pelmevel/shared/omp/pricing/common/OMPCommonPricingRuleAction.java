package com.pelmevel.shared.omp.pricing.common;

/**
 * The charge a pricing rule action books its adjustment under, whether it is stored or only
 * priced.
 */
public interface OMPCommonPricingRuleAction {

	public String getPricing_Rule_Action_Key();

	/**
	 * Category and name together give the charge the adjustment is booked under.
	 */
	public String getCharge_Category();

	public String getCharge_Name();

	public String getReference();
}
