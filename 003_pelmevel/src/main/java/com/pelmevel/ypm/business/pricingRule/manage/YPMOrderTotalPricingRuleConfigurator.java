/*
 * Applies defaults and validation to an order-total pricing rule, working on the rule object
 * passed to the constructor. doDefaulting clears fields that order-total rules do not use and
 * adjusts the exclusivity type. configureRuleAction defaults and checks each action, then hands it
 * to validateOrderTotalActionAttributes, and finally copies trigger inclusions and exclusions to
 * targets. configureRuleCondition defaults the item operator code and checks trigger quantity, and
 * configureRuleTarget requires an inclusion target for free-gift rules. Every rejection goes
 * through the inherited throwException with a message code and a map of the offending values.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMOrderTotalPricingRuleConfigurator extends YPMPricingRuleConfigurator {
    
    /**
     * The rule being configured, read and mutated by every method here; a subclass keeps its own
     * reference to the same object.
     */
    private YPM_Pricing_Rule aRule = null;
    
    public YPMOrderTotalPricingRuleConfigurator(YPM_Pricing_Rule aRule2) {
        aRule = aRule2;
    }

    /**
     * Order-total rules add no new-record defaults beyond what doDefaulting sets.
     */
    public void doDefaultingForNewRecord() {
    }

    /**
     * Clears shipment minimization, carrier service code and the price-lock flag, then raises the
     * exclusivity level when item-level exclusivity cannot hold for an order-total rule.
     */
    public void doDefaulting() {
        aRule.setMinimize_Number_Of_Shipments(null);
        aRule.setCarrier_Service_Code(null);
        aRule.setIgnore_Rule_On_Price_Lock(null);
        
        // Enum valueOf throws if the stored exclusivity type is null or does not exactly match a
        // constant name.
        ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType.valueOf(aRule.getExclusivity_Type());
        boolean isHighOrLowRule = false;
        // Only the first action is inspected; the rule counts as high/low when its target
        // determination is HIGH_PRICED_ITEM, LOW_PRICED_ITEM or SAME_LOW_PRICE_ITEM.
        if(! YFCCommon.isVoid(aRule.getPricing_Rule_ActionList()) && ! aRule.getPricing_Rule_ActionList().isEmpty()){
        	YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action)aRule.getPricing_Rule_ActionList().get(0);
        	String targetItemDeterminationRule = action.getTarget_Item_Determination_Rule();
        	isHighOrLowRule = (!YFCCommon.isVoid(targetItemDeterminationRule) && ("HIGH_PRICED_ITEM".equals(targetItemDeterminationRule) || "LOW_PRICED_ITEM".equals(targetItemDeterminationRule) || "SAME_LOW_PRICE_ITEM".equals(targetItemDeterminationRule))) ? true : false;
        }
        // Item-instance exclusivity is folded into item exclusivity, so the checks below see
        // RULE_TYPE_ITEM for both.
        if (exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ITEM_INST) == 0) {
            aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ITEM.toString());
            exclusivityType = ExclusivityType.RULE_TYPE_ITEM;
        }
        // compareTo uses enum declaration order, so an exclusive coupon is raised to
        // RULE_TYPE_ORDER when its type is declared before it. Otherwise item exclusivity becomes
        // order exclusivity unless the first action targets high/low items. Example: a non-coupon
        // rule stored as RULE_TYPE_ITEM_INST with an ALL_ITEMS target becomes ITEM above and ORDER
        // here.
        if(aRule.isCouponRule() && aRule.getCoupon().isExclusive() && exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ORDER) <0){
            aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ORDER.toString());  
    }
        else if ((exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ITEM) == 0 || 
                exclusivityType.compareTo(ExclusivityType.RULE_TYPE_ITEM_INST) == 0) &&
                !isHighOrLowRule) 
                //For order total promotion Item level can not be applied if target determination rule is on item characteristics
            aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ORDER.toString());

    }

    @SuppressWarnings("unchecked")
    public void configureRuleAction() {
        // For an existing rule whose action list is not loaded, the per-action work is skipped,
        // but copyTriggersToTargets below still runs.
        if (aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded()) {
            Iterator<YPM_Pricing_Rule_Action> iter = aRule
                    .getPricing_Rule_ActionList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Action anAction = (YPM_Pricing_Rule_Action)iter
                        .next();

                // Free-gift rules force each action to a 100% discount, expressed as a -100
                // PERCENT adjustment. Because of this, the adjustment-type check below always
                // passes for them.
                if (YFCCommon.equals(aRule.getIs_Free_Gift_Rule(), "Y")) {
                    // set adjustment to percentage and 100 % discount
                    anAction.setAdjustment(-100.00);
                    anAction.setAdjustment_Type("PERCENT");
                    if (aRule.getPricing_Rule_Target_ItemList().size() <= 0
                        && aRule.getPricing_Rule_Target_CategoryList().size() <= 0
                        && aRule.getPricing_Rule_Target_Attribute_ValueList().size() <= 0
                        ) {
                        }
                 }
                // The adjustment type is checked only on new actions or when it changed. It must
                // be ABSOLUTE or PERCENT, otherwise YPM10047 is raised carrying the rejected
                // value.
                if ((anAction.isNewRecord() || anAction.hasAttributeChanged("",
                        "AdjustmentType"))
                        && (!YFCObject.equals(anAction.getAdjustment_Type(),
                                "ABSOLUTE") && !YFCObject.equals(anAction
                                .getAdjustment_Type(), "PERCENT"))) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                    throwException(aRule, "YPM10047", errDtl);
                }

                // A void WhenToApply passes here and is defaulted below. A set value must be
                // SINGLE_ITEM, SPECIFIC_NUMBER or ALL.
                if (!YFCObject.isVoid(anAction.getWhen_To_Apply())
                        && (!YFCObject.equals(anAction.getWhen_To_Apply(),
                                "SINGLE_ITEM")
                                && !YFCObject.equals(anAction
                                        .getWhen_To_Apply(), "SPECIFIC_NUMBER")
                                && !YFCObject.equals(anAction
                                        .getWhen_To_Apply(), "ALL"))) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                    throwException(aRule, "YPM10040", errDtl);
                }

                // Order-total actions carry no quantity, so any supplied quantity is discarded.
                anAction.setQuantity(null);

                // With no trigger or target items, categories or attribute values, and an
                // all-items (or unset) target, SINGLE_ITEM overrides even an explicit WhenToApply.
                // In every other case only a void value is filled with ALL.
                if (aRule.getPricing_Rule_Target_ItemList().size() <= 0
                        && aRule.getPricing_Rule_Target_CategoryList().size() <= 0
                        && aRule.getPricing_Rule_Target_Attribute_ValueList().size() <= 0
                        && aRule.getPricing_Rule_ItemList().size() <= 0
                        && aRule.getPricing_Rule_CategoryList().size() <= 0
                        && aRule.getPricing_Rule_Attribute_ValueList().size() <= 0
                        && (YFCCommon.isVoid(anAction.getTarget_Item_Determination_Rule()) || 
                        		"ALL_ITEMS".equals(anAction.getTarget_Item_Determination_Rule()))) {
                    anAction.setWhen_To_Apply("SINGLE_ITEM");
                } else {
                	// Provide default value for WhenToApply field.
                	if (YFCCommon.isVoid(anAction.getWhen_To_Apply())){
                		anAction.setWhen_To_Apply("ALL");
                	}
                }
                // A maximum manual adjustment is kept only on manual rules.
                if (!aRule.isManualRule()) {
                	anAction.setMaximum_Manual_Adjustment(null);
                }
                // Passing false means this is not a shipping rule: the inclusion-copy flag is left
                // alone and the extra checks apply only to ABSOLUTE actions.
                validateOrderTotalActionAttributes(aRule, anAction, false);
            }
        }

        // Runs whether or not the actions were processed above.
        copyTriggersToTargets();
    }
    
    /**
     * Derives the two copy flags from the rule, copies the matching associate-category settings
     * from trigger to target, then delegates the list copying to the inherited overload.
     */
    public void copyTriggersToTargets() {

        // Inclusions copy only when the flag is exactly "Y", while exclusions copy unless it is
        // exactly "N". A void flag therefore copies exclusions but not inclusions.
        boolean copyTriggerInclusionsToTargets = YFCObject
                .equals("Y", aRule
                        .getCopy_Trigger_Inclusions_To_Target_Inclusions());
        boolean copyTriggerExclusionsToTargets = !YFCObject
                .equals("N", aRule
                        .getCopy_Trigger_Exclusions_To_Target_Exclusions());
        if (copyTriggerExclusionsToTargets) {
            aRule.setAssociate_Exclusion_Category_Attribute_For_Target(aRule.getAssociate_Exclusion_Category_Attribute_For_Trigger());
        }
        if (copyTriggerInclusionsToTargets) {
            aRule.setAssociate_Inclusion_Category_Attribute_For_Target(aRule.getAssociate_Inclusion_Category_Attribute_For_Trigger());
        }
        copyTriggersToTargets(aRule, copyTriggerInclusionsToTargets,
                copyTriggerExclusionsToTargets);
    }
    
    /**
     * Checks the attributes that order-total and shipping order-total actions share; the shipping
     * flag widens the extra checks to every adjustment type.
     */
    protected void validateOrderTotalActionAttributes(YPM_Pricing_Rule aRule,
            YPM_Pricing_Rule_Action anAction, boolean isShippingRule) {
        // An order total is required whenever the action is new or its order total changed;
        // YPM10054 reports the action key and adjustment type.
        if ((anAction.isNewRecord() || anAction.hasAttributeChanged("",
                "OrderTotal"))
                && YFCObject.isVoid(anAction.getOrder_Total())) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("PricingRuleActionKey", anAction
                    .getPricing_Rule_Action_Key());
            errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
            throwException(aRule, "YPM10054", errDtl);
        }

        // One detail map is shared by the checks below, and each check adds its own offending
        // field before raising.
        Map<String, String> errDtl = new HashMap<String, String>();
        errDtl.put("PricingRuleActionKey", anAction
                .getPricing_Rule_Action_Key());
        errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
        errDtl.put("RuleType", aRule.getRule_Type());
        errDtl.put("RuleCategory", aRule.getRule_Category());

        // Validate additional attributes applicable only for ABSOLUTE
        // AdjustmentType or shipping rules
        if (YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE")
                || isShippingRule) {

            // For shipping rules the inclusion-copy flag is forced to "N", so a later
            // copyTriggersToTargets call does not copy trigger inclusions to targets.
            if (isShippingRule && YFCObject.equals("Y", aRule.getCopy_Trigger_Inclusions_To_Target_Inclusions())) {
                aRule.setCopy_Trigger_Inclusions_To_Target_Inclusions("N");
            }

            // SPECIFIC_NUMBER is not allowed for ABSOLUTE or shipping actions (YPM10150).
            if (YFCObject.equals("SPECIFIC_NUMBER", anAction
                    .getWhen_To_Apply())) {
                errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                throwException(aRule, "YPM10150", errDtl);
            }

            // Any target occurrence limit is rejected here (YPM10151); the null guard only affects
            // the text put in the detail map.
            if (!YFCCommon.isVoid(anAction.getTarget_Occurrence_Limit())) {
                errDtl
                        .put(
                                "TargetOccurrenceLimit",
                                anAction.getTarget_Occurrence_Limit() != null ? anAction
                                        .getTarget_Occurrence_Limit()
                                        .toString()
                                        : "");
                throwException(aRule, "YPM10151", errDtl);
            }
            // The target determination may only be void or ALL_ITEMS, so high/low item targeting
            // is refused (YPM10152).
            if (!YFCCommon.isVoid(anAction.getTarget_Item_Determination_Rule()) &&
            		!YFCCommon.equals("ALL_ITEMS", anAction.getTarget_Item_Determination_Rule())) {
                errDtl.put("TargetItemDeterminationRule", anAction
                        .getTarget_Item_Determination_Rule());
                throwException(aRule, "YPM10152", errDtl);
            }
            String qualifierAmountType = anAction.getQualifier_Amount_Type();
            // The three qualifier amount types based on target minimum prices are rejected
            // (YPM10134); other or void types pass.
            if (!YFCCommon.isVoid(qualifierAmountType) && (YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE) || YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE) || YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE))) {
                errDtl.put("QualifierAmountType", anAction
                        .getQualifier_Amount_Type());
                throwException(aRule, "YPM10134", errDtl);
            }
        }

    }

    /**
     * When the rule includes any trigger items, attributes or categories, a missing item operator
     * code is set to ANY_ITEM. Trigger quantity is then validated in every case.
     */
    public void configureRuleCondition() {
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
        validateCommonTriggerQuantity(aRule);

    }

    /**
     * Order-total rules need no trigger-specific configuration.
     */
    public void configureRuleTrigger() {
    }

    public void configureRuleTarget() {
        // Only free-gift rules must name at least one inclusion target.
        if (aRule.isFreeGiftRule()) {
            validateAtleastOneInclusionTarget(aRule);
        }
    }

}
