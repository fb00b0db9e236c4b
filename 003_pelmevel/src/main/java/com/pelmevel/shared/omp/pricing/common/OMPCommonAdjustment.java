/*
 * Exposes the amount and quantity of an adjustment, the rule and rule action behind it, whether
 * and how it was made manually, its status message code and the coupon references it was applied
 * for.
 */
package com.pelmevel.shared.omp.pricing.common;

import com.pelmevel.shared.omp.pricing.OMPPricingRule;

import java.util.Collection;

/**
 * One adjustment of a priced line, whether it is stored or only priced.
 */
public interface OMPCommonAdjustment {

	public String getAdjustment_Id();

	public Double getAdjustment_Applied();

	public OMPPricingRule getPricing_Rule();

	public OMPCommonPricingRuleAction getPricing_Rule_Action();

	public boolean isManualAdjustment();

	public String getManual_Adjustment_Operation();

	public Double getAdjustment_Quantity();

	public String getStatus_Msg_Code();

	public Collection<? extends OMPCommonPricedCouponLineReference> getApplied_Reference_List();

	public boolean hasAdjustmentOrderLineInfoList();
}
