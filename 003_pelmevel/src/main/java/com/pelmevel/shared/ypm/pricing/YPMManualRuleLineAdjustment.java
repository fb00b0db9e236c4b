/*
 * Same three getters as YPMManualRuleHeaderAdjustment, but a separate type, so the two are not
 * interchangeable.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMManualRuleLineAdjustment
{
	public String getPricing_Rule_Name();
	public String getPricing_Rule_Key();
	public Double getAdjustment();
}
