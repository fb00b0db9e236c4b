package com.pelmevel.shared.omp.pricing.common;

/**
 * The outcome of a manual pricing rule on a line, whether it is stored or only priced.
 */
public interface OMPCommonPricedManualRuleAdjustment {

	/**
	 * The rule is named only; unlike OMPCommonAdjustment, no adjustment id is given.
	 */
	public String getPricing_Rule_Name();

	public String getStatus_Msg_Code();
}
