/*
 * Configures a pricing rule that adjusts prices by item quantity. On creation the rule is marked
 * as an item rule. On each defaulting pass the shipment, carrier and item operator fields are
 * cleared, and a loaded, non-empty trigger item list is replaced with an empty one.
 * configureRuleAction checks each action's adjustment type, quantity, when-to-apply value and
 * qualifier amount type, and fills or clears the fields that depend on them. Conditions, targets
 * and triggers are checked through inherited helpers, which require that at least one target is
 * included and that no triggers are present.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMItemQtyPricingRuleConfigurator extends YPMPricingRuleConfigurator
{
	/**
	 * A class-level logger, used only for the verbose trace in configureRuleTarget.
	 */
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMItemQtyPricingRuleConfigurator.class);
    
    protected YPM_Pricing_Rule aRule = null;
    public YPMItemQtyPricingRuleConfigurator(YPM_Pricing_Rule aRule)
    {
        this.aRule = aRule;
    }



    public void doDefaultingForNewRecord()
    {
        aRule.setIs_Item_Rule("Y");
    }



    public void doDefaulting()
    {
        aRule.setMinimize_Number_Of_Shipments(null);
        aRule.setCarrier_Service_Code(null);
        aRule.setItem_Operator_Code(null);
        // A loaded, non-empty trigger item list is swapped for an empty list, because this rule
        // type takes no triggers; validateForNoTriggers later depends on this.
        if(aRule.isPricing_Rule_ItemListLoaded() && aRule.getPricing_Rule_ItemList().size() > 0)
            aRule.setPricing_Rule_ItemList(new ArrayList<>());
    }



    public void configureRuleAction()
    {
        // Actions are checked only for a new rule or when the action list was loaded, so an update
        // that does not touch actions skips all of these checks.
        if (aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded())
        {
            Iterator<YPM_Pricing_Rule_Action> iter = aRule.getPricing_Rule_ActionList().iterator();
            while (iter.hasNext())
            {
                YPM_Pricing_Rule_Action anAction = iter.next();
                // The adjustment type is checked only when it is new or has changed, and must be
                // ABSOLUTE, PERCENT or FIXED_LINE_PRICE.
                if (anAction.isNewRecord() || anAction.hasAttributeChanged("", "AdjustmentType"))
                {
                    if (!(YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE") || YFCObject.equals(anAction.getAdjustment_Type(), "PERCENT") || YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE")))
                    {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                        throwException(aRule, "YPM10047", errDtl);
                    }
                    if (YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE"))
                    {
                        // A fixed line price is refused on manual rules. Otherwise it clears the
                        // rule's Distribute_Adjustment, since a fixed price is not spread across
                        // lines.
                        if (aRule.isManualRule())
                        {
                            Map<String, String> errDtl = new HashMap<String, String>();
                            errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                            throwException(aRule, "YPM10110", errDtl);
                        }
                        aRule.setDistribute_Adjustment(null);
                    }
                }

                // A new action, or one whose quantity changed, must have a quantity. The continue
                // skips this action's remaining checks if throwException returns.
                if ((anAction.isNewRecord() || anAction.hasAttributeChanged("", "Quantity")) && YFCObject.isVoid(anAction.getQuantity()))
                {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                    errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                    throwException(aRule, "YPM10053", errDtl);
                    continue;
                }
                // A manual rule with no WhenToApply is given ALL before the checks below, so the
                // default always passes them.
                if (aRule.isManualRule() && YFCObject.isVoid(anAction.getWhen_To_Apply()))
                    anAction.setWhen_To_Apply("ALL");
                // All three checks use YPM10040. For example, a non-manual PERCENT action with
                // SINGLE_ITEM passes all three, while a manual rule with SINGLE_ITEM fails the
                // first check, and FIXED_LINE_PRICE with SINGLE_ITEM fails the second check.
                if (anAction.isNewRecord() || anAction.hasAttributeChanged("", "WhenToApply"))
                {
                    if (aRule.isManualRule() && !(YFCObject.equals(anAction.getWhen_To_Apply(), "ALL") || YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER")))
                    {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("IsManualRule", aRule.getIs_Manual_Rule());
                        errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                        throwException(aRule, "YPM10040", errDtl);
                    }
                    if (YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE") && YFCObject.equals(anAction.getWhen_To_Apply(), "SINGLE_ITEM"))
                    {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                        errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                        throwException(aRule, "YPM10040", errDtl);
                    }
                    if (!(YFCObject.equals(anAction.getWhen_To_Apply(), "ALL") || YFCObject.equals(anAction.getWhen_To_Apply(), "SINGLE_ITEM") || YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER")))
                    {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                        throwException(aRule, "YPM10040", errDtl);
                    }
                }
                // Validate Minimum Qualifier Amount Type 
                if(!YFCCommon.isVoid(anAction.getQualifier_Amount_Type())) 
                {
                    // QualifierAmountType is optional, but when it is set it must equal one of the
                    // three YPMConstants target-minimum types; otherwise YPM10135 is raised.
                    if(!YFCCommon.equals(anAction.getQualifier_Amount_Type(), YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE) &&
                            !YFCCommon.equals(anAction.getQualifier_Amount_Type(), YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE) &&
                            !YFCCommon.equals(anAction.getQualifier_Amount_Type(), YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE))
                    {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
                        throwException(aRule, "YPM10135", errDtl);
                    }
                }
                
                // Clear the order total
                anAction.setOrder_Total(null);
                
                // Maximum_Manual_Adjustment is kept only on manual rules.
                if(!aRule.isManualRule())
                    anAction.setMaximum_Manual_Adjustment(null);
                
                // Default the Target Item Determination Rule when mix and match is enabled and the action applies to a single item
                if(YFCObject.equals(aRule.getEnable_Mix_N_Match_Items(), "Y") && 
                		YFCObject.isVoid(anAction.getTarget_Item_Determination_Rule()) && 
                		YFCCommon.equals("SINGLE_ITEM", anAction.getWhen_To_Apply()))
                	anAction.setTarget_Item_Determination_Rule("HIGH_PRICED_ITEM");
            }
        }
    }



    public void configureRuleCondition()
    {
        // Validation is handed to the inherited mix-and-match check for manual item rules; this
        // rule type has no condition handling of its own.
        validateMixNMatchFor_Manual_ItemRule(aRule);
    }

    
    public void configureRuleTarget()
    {
        // Logs whether the rule is new and whether IsItemAttributeValueRule changed, to help trace
        // which target checks apply.
        _cat.verbose(" ItemQuantity Rule: aRule.isNewRecord() : "+ aRule.isNewRecord()+" aRule.hasAttributeChanged(\"\", YPM_Pricing_Rule.IS_ITEM_ATTRIBUTE_VALUE_RULE) : "+ aRule.hasAttributeChanged("", "IsItemAttributeValueRule"));
        
        // Requires at least one included target, because these actions apply only to target items.
        validateAtleastOneInclusionTarget(aRule);
    }



    public void configureRuleTrigger()
    {
        // Ensures the rule has no triggers, matching the clearing of the trigger item list in
        // doDefaulting.
        validateForNoTriggers(aRule);
    }
}
