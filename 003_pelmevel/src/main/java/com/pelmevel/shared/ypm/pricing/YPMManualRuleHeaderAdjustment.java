/*
 * Manual amount for one pricing rule, given by rule name and key, at order level.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMManualRuleHeaderAdjustment
{
	public String getPricing_Rule_Name();
	public String getPricing_Rule_Key();
	public Double getAdjustment();
}
