package com.pelmevel.shared.omp.pricing;

/**
 * The pricing rule behind an adjustment, as the order side keeps it.
 */
public interface OMPPricingRule {

	public String getPricing_Rule_Name();

	public String getRule_Category();

	public String getCouponID();

	public String getDescription();

	/**
	 * The three rule flags are separate booleans; nothing here makes them exclusive.
	 */
	public boolean isManualRule();

	public boolean isCouponRule();

	public boolean isFreeGiftRule();
}
