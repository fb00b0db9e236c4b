/*
 * Adds to the pricing item a settable, possibly null day count and six boolean switches for
 * skipping constraints and merging same-item lines.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMLowestPricingItem extends YPMPricingItem 
{
	public Integer getNumber_Of_Days_InPast();
	public void setNumber_Of_Days_InPast(Integer _number_Of_Days_InPast_);

	public boolean ignorePriceListQuantityTiers();
	public boolean ignoreCustomerAssignments();
	public boolean ignoreSellerAssignments();
	public boolean ignoreCombinationRules();
	public boolean ignoreRuleQuantity();
	public boolean canMergeSameItemLines();
}
