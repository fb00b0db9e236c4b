/*
 * Configures shipping rules priced on order total by reusing order-total validation in shipping
 * mode. The constructor gives both this class and its parent the same rule object, so overridden
 * and inherited methods mutate one rule. configureRuleAction mirrors the parent but also admits
 * FLAT_FEE and skips free-gift and WhenToApply-value checks. It calls
 * validateOrderTotalActionAttributes with the shipping flag before copyTriggersToTargets.
 * configureRuleCondition adds a carrier service code check ahead of the item operator default.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMShippingOrderTotalPricingRuleConfigurator extends
		YPMOrderTotalPricingRuleConfigurator {

	/**
	 * Holds the same object passed to super, so the parent's copyTriggersToTargets sees changes
	 * made here.
	 */
	private YPM_Pricing_Rule aRule = null;

	public YPMShippingOrderTotalPricingRuleConfigurator(YPM_Pricing_Rule aRule2) {
		super(aRule2);
		aRule = aRule2;
	}

	/**
	 * Unlike the parent, this keeps the carrier service code and shipment minimization. Only the
	 * price-lock flag is cleared before the exclusivity is adjusted.
	 */
	public void doDefaulting() {
		aRule.setIgnore_Rule_On_Price_Lock(null);

		ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType
				.valueOf(aRule.getExclusivity_Type());
		// compareTo follows enum declaration order: an exclusive coupon below RULE_TYPE_ORDER is
		// raised to it, otherwise RULE_TYPE_ITEM alone is raised to order level.
		if (aRule.isCouponRule()
				&& aRule.getCoupon().isExclusive()
				&& exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0) {
			aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ORDER
					.toString());
		} else if (exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ITEM) == 0) {
			//For shipping total promotion Item level can not be applied
			aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ORDER
					.toString());

		}

	}

	@SuppressWarnings("unchecked")
	public void configureRuleAction() {
		if (aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded()) {
			Iterator<YPM_Pricing_Rule_Action> iter = aRule
					.getPricing_Rule_ActionList().iterator();
			while (iter.hasNext()) {
				YPM_Pricing_Rule_Action anAction = (YPM_Pricing_Rule_Action) iter
						.next();

				// FLAT_FEE is accepted alongside ABSOLUTE and PERCENT, still only checked on new
				// actions or when the adjustment type changed.
				if ((anAction.isNewRecord() || anAction.hasAttributeChanged("",
						"AdjustmentType"))
						&& (!YFCObject.equals(anAction.getAdjustment_Type(),
								"ABSOLUTE") && !YFCObject.equals(anAction.getAdjustment_Type(), "PERCENT")) &&
								 !YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE")) {
					Map<String, String> errDtl = new HashMap<String, String>();
					errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
					throwException(aRule, "YPM10047", errDtl);
				}

				anAction.setQuantity(null);

				// Unlike the parent, SINGLE_ITEM is chosen from empty item, category and attribute
				// lists alone, whatever the target determination rule.
				if (aRule.getPricing_Rule_Target_ItemList().size() <= 0
						&& aRule.getPricing_Rule_Target_CategoryList().size() <= 0
						&& aRule.getPricing_Rule_Target_Attribute_ValueList().size() <= 0
						&& aRule.getPricing_Rule_ItemList().size() <= 0
						&& aRule.getPricing_Rule_CategoryList().size() <= 0
						&& aRule.getPricing_Rule_Attribute_ValueList().size() <= 0) {
					anAction.setWhen_To_Apply("SINGLE_ITEM");
				} else {
					// Provide default value for WhenToApply field.
					if (YFCCommon.isVoid(anAction.getWhen_To_Apply())){
						anAction.setWhen_To_Apply("ALL");
					}
				}
				if (!aRule.isManualRule()) {
					anAction.setMaximum_Manual_Adjustment(null);
				}				
				// With the shipping flag set, the extra checks apply to every adjustment type. The
				// inclusion-copy flag is also forced to "N" before copyTriggersToTargets runs.
				validateOrderTotalActionAttributes(aRule, anAction, true);
			}
		}

		copyTriggersToTargets();
	}

	public void configureRuleCondition() {
		// Validate the Carrier Service Code, defaulted or passed
		if ((aRule.isNewRecord() || aRule.hasAttributeChanged("",
				"CarrierServiceCode"))
				&& !YFCObject.isVoid(aRule.getCarrier_Service_Code())) {
			YPMPricingBrigeUtil.validateCarrierServiceCode(
					(YFSContext) aRule.getDBContext(), aRule);
		}
		// scenario where a rule has trigger items or item categories
		if ((!YFCObject.isVoid(aRule.getIncludedPricingRuleItemList()) && aRule
				.getIncludedPricingRuleItemList().size() > 0)
				|| (!YFCObject.isVoid(aRule
						.getIncludedPricingRuleAttributeList()) && aRule
						.getIncludedPricingRuleAttributeList().size() > 0)
				|| (!YFCObject.isVoid(aRule
						.getIncludedPricingRuleCategoryList()) && aRule
						.getIncludedPricingRuleCategoryList().size() > 0)) {

			// we need to default Item Operator Code to ANY Item
			if (YFCObject.isVoid(aRule.getItem_Operator_Code())) {
				aRule.setItem_Operator_Code("ANY_ITEM");
			}
		}
	}

}
