/*
 * Declares, over the generated base class, the abstract contract a pricing rule must offer:
 * rule-kind flags, customer and seller assignment lookups keyed by a purType string, included and
 * excluded trigger and target lists with Long-keyed attribute maps, coupon linkage, and price-type
 * trigger and target names. No state or behaviour lives here, and every concrete subclass must
 * implement all of it.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class YPM_Pricing_Rule extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_RuleBase {

	/**
	 * Raw Map with no declared key or value types, so callers must cast what they read from it.
	 */
	public abstract Map getTarget_ItemUOMStruct_Map();

	public abstract String getXTargetItemID();

	public abstract String getXTargetUom();

	/**
	 * Re-declared abstract so the base class version cannot be inherited; each concrete subclass
	 * must return its own YPM_Coupon.
	 */
	@Override
	public abstract YPM_Coupon getCoupon();

	public abstract boolean isCouponRule();

	public abstract boolean isItemRule();

	public abstract boolean isItemAttributeValueRule();

	public abstract boolean ignoreRuleOnPriceLock();

	public abstract boolean isManualRule();

	public abstract boolean ignoreRuleOnManualAdjustment();

	// Distribution of trigger item related adjustment on the target item
	public abstract boolean distributeAdjustment();

	/**
	 * Customer-side lookups take the same purType argument as the seller-side lookups below, so
	 * both sides can be queried for one purType.
	 */
	public abstract List<YPM_Pricing_Rule_Assignment> getPricingRuleAssignmentList(final String purType);

	public abstract List<YPM_Pricing_Rule_Assignment> getNonCustomerSpecificAssignmentList(final String purType);

	public abstract boolean isCustomRule();

	public abstract List<YPM_Pricing_Rule_Seller_Assignment> getPricingRuleSellerAssignmentList(String purType);

	public abstract List<YPM_Pricing_Rule_Seller_Assignment> getNonSellerSpecificSellerAssignmentList(final String purType);

	/**
	 * Per-purType checks for a global seller or customer assignment, declared apart from the
	 * assignment lists above.
	 */
	public abstract boolean hasGlobalSellerAssignment(String purType);

	public abstract boolean hasGlobalCustomerAssignment(String purType);


	
	//<Includes/Excludes Object List>

	public abstract List<YPM_Pricing_Rule_Item> getIncludedPricingRuleItemList();

	/**
	 * Trigger-side lists come in included and excluded pairs for items, categories and attribute
	 * values, and the target-side lists below follow the same three kinds.
	 */
	public abstract List<YPM_Pricing_Rule_Item> getExcludedPricingRuleItemList();

	public abstract List<YPM_Pricing_Rule_Category> getIncludedPricingRuleCategoryList();

	public abstract List<YPM_Pricing_Rule_Category> getExcludedPricingRuleCategoryList();

	public abstract List<YPM_Pricing_Rule_Attribute_Value> getIncludedPricingRuleAttributeList();

	public abstract List<YPM_Pricing_Rule_Attribute_Value> getExcludedPricingRuleAttributeList();


	public abstract List<YPM_Pricing_Rule_Target_Category> getExcludedTargetCategoryList();

	public abstract List<YPM_Pricing_Rule_Target_Category> getIncludedTargetCategoryList();

	public abstract List<YPM_Pricing_Rule_Target_Item> getExcludedTargetItemList();

	public abstract List<YPM_Pricing_Rule_Target_Item> getIncludedTargetItemList();

	public abstract List<YPM_Pricing_Rule_Target_Attribute_Value> getExcludedTargetAttributeValueList();

	public abstract List<YPM_Pricing_Rule_Target_Attribute_Value> getIncludedTargetAttributeValueList();

	public abstract boolean isIncludedTriggerItemsDefined();

	public abstract boolean isExcludedTriggerItemsDefined();

	public abstract boolean isIncludedTargetItemsDefined();

	public abstract boolean isExcludedTargetItemsDefined();

	/**
	 * Six checks, one for each included or excluded list of items, categories and attribute
	 * values.
	 */
	public abstract boolean hasSameExcludedAttributeValueElements();
	public abstract boolean hasSameExcludedItemElements();
	public abstract boolean hasSameExcludedCategoryElements();

	public abstract boolean hasSameIncludedItemElements();
	public abstract boolean hasSameIncludedCategoryElements();
	public abstract boolean hasSameIncludedAttributeValueElements();

	/**
	 * Attribute-value lists grouped under a Long key, one map for each of the four included or
	 * excluded, trigger or target combinations.
	 */
	public abstract Map<Long,List<YPM_Pricing_Rule_Target_Attribute_Value>> getExcludedTargetAttributeValueMap();
	public abstract Map<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> getIncludedTargetAttributeValueMap();
	public abstract Map<Long,List<YPM_Pricing_Rule_Attribute_Value>> getIncludedPricingRuleAttributeMap();

	public abstract Map<Long,List<YPM_Pricing_Rule_Attribute_Value>> getExcludedPricingRuleAttributeMap();

	/**
	 * Raw Sets whose element type is not declared, so callers must cast each element.
	 */
	public abstract Set getExcludedTriggerItem_RemovedStructList();

	public abstract Set getExcludedTriggerCategory_RemovedStructList();

	public abstract Set getExcludedTriggerAttribute_RemovedStructList();

	public abstract Set getExcludedItemsForIdenticalTriggerTargetItem();
	public abstract Set getExcludedItemsForIdenticalTriggerTargetCategory();
	public abstract Set getExcludedItemsForIdenticalTriggerTargetAttributeValue();

	/**
	 * Returns nothing and takes a coupon line object, so its effect falls on this rule's state.
	 */
	public abstract void readCouponLineObject(YPMPricingCouponLine couponLineObj);

	/**
	 * Getter and setter pair, so the external-coupon flag can be changed on a live rule instance.
	 */
	public abstract boolean getIs_External_Coupon();

	public abstract void setIs_External_Coupon(boolean bIsExternalCoupon);

	public abstract boolean isFreeGiftRule();

	public abstract boolean hasOnlySingleTargetItem();

	public abstract void copyPriceTypeTriggersToTargets();


	public abstract boolean allowAdjustmentGreaterThanUnitPrice();

	//Price Type Pricing
	public abstract Set<String> getTriggerPriceTypeNames();
	/**
	 * Trigger price-type names and configuration target price-type names come back as String sets,
	 * each paired with a boolean for additional price types.
	 */
	public abstract boolean getHasAddnlPriceTypeTriggers();
	public abstract Set<String> getConfigurationTargetPriceTypeNames();
	public abstract boolean getConfigurationTargetsAddnlPriceTypes();

}
