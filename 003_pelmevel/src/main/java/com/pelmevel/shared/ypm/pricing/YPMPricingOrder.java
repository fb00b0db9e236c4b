/*
 * Order-level pricing request built on the pricing item: ship info, flags that suppress or limit
 * rule execution, coupon, manual, payment and external adjustment lists, and lists of violations,
 * rejected rules, header taxes and modification types.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;

import java.util.List;

public interface YPMPricingOrder extends YPMPricingItem
{
	/**
	 * Restates a getter already inherited from YPMPricingItem, so one implementing method
	 * satisfies both.
	 */
	public String getOrder_Reference();
	public String getDocumentType();
	public YPMPricingShipInfo getPricing_Ship_Info();
	public boolean isShippingRuleExecutionSuppressed();
	public boolean isAutomaticRuleExecutionSuppressed();
	public boolean isManagerOverridesEnabled();
	public boolean suggestManualRuleAdjustments();
	public boolean runCatalogOnlyRules();
	public boolean applyOnlyItemLevelPricingRules();
	public boolean repriceAllLines();
	/**
	 * Active coupons and deleted promotions share the YPMPricingCouponLine type, so code that
	 * reads a coupon line works on either list.
	 */
	public List<YPMPricingCouponLine> getCouponLineList();
	public List<YPMManualHeaderAdjustment> getManualAdjustmentList();
	public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList();
	public List<YPMPaymentType> getPaymentTypeList();
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList();
	public List<YPMPricingCouponLine> getDeletedPromotionList();

	public List<YFS_Transaction_Violation> getTransactionViolationList();
	public List<RejectedPricingRule> getRejectedPricingRules();
	public List<YPMViolationStruct> getViolationStructList();
	/**
	 * This is the only setter in this interface or the interfaces it extends, so the violation
	 * list is the one collection a caller can replace.
	 */
	public void setViolationStructList(List<YPMViolationStruct> oViolationStructList);
	public List<YPMPricedTax> getHeaderTaxList();
	public String getShipNode();
	public boolean getCoupons();

	public boolean getOrderRules();

	public boolean getShippingRules();
	public Integer getMaximumRecords();

	public List<YPMModificationType> getHeaderModTypeList();
}
