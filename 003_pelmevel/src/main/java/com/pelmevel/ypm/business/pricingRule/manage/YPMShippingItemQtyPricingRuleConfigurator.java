/*
 * Configures shipping rules priced by item quantity, reusing the rule held by the item-quantity
 * configurator it extends. doDefaulting clears shipment minimization, the item operator code and
 * any loaded trigger items, and lowers exclusive-coupon exclusivity from ALL to item level.
 * configureRuleAction first requires at least one action, then runs a fixed sequence of per-action
 * validators. configureRuleCondition validates the carrier service code through the bridge
 * utility. Each rejection calls throwException with a message code and a detail map.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor.ExclusivityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMShippingItemQtyPricingRuleConfigurator extends
        YPMItemQtyPricingRuleConfigurator {

    public YPMShippingItemQtyPricingRuleConfigurator(YPM_Pricing_Rule aRule) {
        super(aRule);
    }

    /**
     * Shipping item-quantity rules use no trigger items or item operator, so both are cleared.
     */
    public void doDefaulting() {
        aRule.setMinimize_Number_Of_Shipments(null);
        aRule.setItem_Operator_Code(null);
        // The trigger item list is replaced only when it is loaded and non-empty, so an unloaded
        // list is left as it is.
        if(aRule.isPricing_Rule_ItemListLoaded() && aRule.getPricing_Rule_ItemList().size()>0)
            aRule.setPricing_Rule_ItemList(new ArrayList());
        
        ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType.valueOf(aRule.getExclusivity_Type());
        // An exclusive coupon whose exclusivity is ALL is narrowed to RULE_TYPE_ITEM; every other
        // exclusivity type is kept.
        if(aRule.isCouponRule() && aRule.getCoupon().isExclusive() && exclusivityType.compareTo(ExclusivityType.ALL) == 0 )
        {
            aRule.setExclusivity_Type(ExclusivityType.RULE_TYPE_ITEM.toString());  
    }

    }

    /**
     * The action-count check runs before any per-action validation, so an empty list is reported
     * as YPM10045.
     */
    public void configureRuleAction() {
        if (aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded()) {
            validateNumberOfActions();
            ArrayList action_list = (ArrayList) aRule.getPricing_Rule_ActionList();
            validateActions(action_list);
        }
    }

    /**
     * For each action, the checks run in this order: adjustment type, WhenToApply, quantity,
     * target determination, occurrence limit and qualifier amount type. After them, the maximum
     * manual adjustment is cleared on non-manual rules.
     */
    protected void validateActions(ArrayList action_list) {
        YPM_Pricing_Rule_Action anAction;
        Iterator iter = action_list.iterator();
        while (iter.hasNext()) {
            anAction = (YPM_Pricing_Rule_Action) iter
                    .next();

            validateAdjustmentType(anAction);
            validateWhenToApply(anAction);
            validateQty(anAction);
            validateTargetHighLow(anAction);
            validateTargetOccur(anAction);        	
            validateQualifierAmountType(anAction);

            if (!aRule.isManualRule()) {
            	anAction.setMaximum_Manual_Adjustment(null);
            }
        }
    }

    /**
     * Shipping item-quantity actions may not set a target occurrence limit; any value raises
     * YPM10173 with the action key.
     */
    private void validateTargetOccur(YPM_Pricing_Rule_Action anAction) {
		if (!YFCCommon.isVoid(anAction.getTarget_Occurrence_Limit())) {
	        Map<String, String> errDtl = new HashMap<String, String>();
	        errDtl.put("PricingRuleActionKey", anAction
	                .getPricing_Rule_Action_Key());
	        errDtl.put("TargetOccurrenceLimit", anAction.getTarget_Occurrence_Limit()
	                .toString());
	        throwException(aRule, "YPM10173", errDtl);
		}
	}

	/**
	 * The target determination must be void or ALL_ITEMS, otherwise YPM10172 is raised.
	 */
	private void validateTargetHighLow(YPM_Pricing_Rule_Action anAction) {
		if (!YFCCommon.isVoid(anAction.getTarget_Item_Determination_Rule()) &&
                !YFCCommon.equals("ALL_ITEMS", anAction.getTarget_Item_Determination_Rule())) {
	        Map<String, String> errDtl = new HashMap<String, String>();
	        errDtl.put("PricingRuleActionKey", anAction
	                .getPricing_Rule_Action_Key());
	        errDtl.put("TargetItemDeterminationRule", anAction.getTarget_Item_Determination_Rule());
	        throwException(aRule, "YPM10172", errDtl);
		}
	}

	/**
	 * This is the reverse of the order-total check: a void type or one of the two target-minimum
	 * types (unit price or total extended price) passes. Anything else raises YPM10135.
	 */
	protected void validateQualifierAmountType(
            YPM_Pricing_Rule_Action anAction) {
        String qualifierAmountType = anAction.getQualifier_Amount_Type();
        if (!YFCCommon.isVoid(qualifierAmountType) && 
                (!YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE) && 
                !YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE))) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("PricingRuleActionKey", anAction
                    .getPricing_Rule_Action_Key());
            errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
            throwException(aRule, "YPM10135", errDtl);
        }
    }

	/**
	 * The detail map is keyed by the action entity's XML name, and its value is the list size,
	 * which here is always "0".
	 */
	protected void validateNumberOfActions() {
        if (aRule.getPricing_Rule_ActionList().isEmpty()) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance()
                    .getXMLName(), Integer.toString(aRule
                    .getPricing_Rule_ActionList().size()));
            throwException(aRule, "YPM10045", errDtl);
        }
    }

    /**
     * A quantity is required on new actions or when the quantity changed (YPM10053).
     */
    protected void validateQty(YPM_Pricing_Rule_Action anAction) {
        if ((anAction.isNewRecord() || anAction.hasAttributeChanged("",
                "Quantity"))
                && YFCObject.isVoid(anAction.getQuantity())) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("PricingRuleActionKey", anAction
                    .getPricing_Rule_Action_Key());
            errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
            throwException(aRule, "YPM10053", errDtl);
        }
    }

    /**
     * Only ALL or a void value is accepted (YPM10040). The field is then set to ALL, so a void
     * value becomes ALL.
     */
    protected void validateWhenToApply(YPM_Pricing_Rule_Action anAction) {
        if (!YFCObject.isVoid(anAction.getWhen_To_Apply())
                && (!YFCObject.equals(anAction.getWhen_To_Apply(),
                        "ALL"))) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
            throwException(aRule, "YPM10040", errDtl);
        }
        anAction.setWhen_To_Apply("ALL");
    }

    /**
     * Five adjustment types are allowed: ABSOLUTE, ABSOLUTE_TOTAL, PERCENT, FLAT_FEE and
     * FLAT_FEE_TOTAL. Unlike the order-total check, this runs on every action, not only on new or
     * changed ones.
     */
    protected void validateAdjustmentType(YPM_Pricing_Rule_Action anAction) {
        if (!YFCObject.equals(anAction.getAdjustment_Type(),
                "ABSOLUTE")
                && !YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE_TOTAL")
                && !YFCObject.equals(anAction.getAdjustment_Type(), "PERCENT")
                && !YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE")
                && !YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE_TOTAL")) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
            throwException(aRule, "YPM10047", errDtl);
        }
    }

    /**
     * The carrier service code is validated only when it is set and the rule is new or the code
     * changed.
     */
    public void configureRuleCondition() {
        // Validate the Carrier Service Code, defaulted or passed
        if ((aRule.isNewRecord() || aRule.hasAttributeChanged("",
                "CarrierServiceCode"))
                && !YFCObject.isVoid(aRule.getCarrier_Service_Code())) {
            YPMPricingBrigeUtil.validateCarrierServiceCode(
                    (YFSContext) aRule.getDBContext(), aRule);
        }
    }

}
