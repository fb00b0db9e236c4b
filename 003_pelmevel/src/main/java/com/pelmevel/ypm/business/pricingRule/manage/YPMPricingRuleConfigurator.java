/*
 * Checks and normalizes one pricing rule before it is saved. The static factory picks a concrete
 * configurator from the rule's category and type. configure() then runs a fixed sequence on the
 * rule held in the private field: defaulting hooks, subclass configuration hooks, shared
 * validations, and finally derivation of the attribute and category flags plus checks on flag
 * combinations. Every failure goes through throwException, which always throws a YFCException
 * carrying an error code and the rule's identity, so the first failing check ends the run.
 * Protected helpers let subclasses check trigger and target inclusions, mix-and-match and common
 * trigger quantity. copyTriggersToTargets turns trigger items, categories and attribute values
 * into target records, replacing or merging the existing targets.
 */
package com.pelmevel.ypm.business.pricingRule.manage;

import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryBase;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemBase;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.pricingRule.manage.coupon.YPMItemQtyCouponConfigurator;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Base for the rule-specific configurators; subclasses supply the abstract defaulting and
 * configure hooks, while the flow in configure, the shared validations and the error reporting
 * live here and read the single rule stored in ruleToConfigure.
 */
public abstract class YPMPricingRuleConfigurator {
    /**
     * The rule that every instance method reads and changes; getInstance sets it right after
     * constructing the subclass, so it is null only while a subclass constructor is running.
     */
    private YPM_Pricing_Rule ruleToConfigure = null;

    /**
     * Chooses the subclass by Rule_Category first and Rule_Type second. Example: category PRICING,
     * type ITEM_QUANTITY with isCouponRule true gives the coupon configurator, and the same rule
     * without a coupon gives the plain item-quantity one. Under SHIPPING, SURCHARGE is taken only
     * for non-coupon rules; a coupon rule of that type falls to the ITEM_QUANTITY test, fails it,
     * and ends with no configurator. Any other category or type combination also leaves the
     * variable null.
     */
    public static YPMPricingRuleConfigurator getInstance(YPM_Pricing_Rule aRule) {

        YPMPricingRuleConfigurator ruleConfigurator = null;
        if (YFCObject.equals(aRule.getRule_Category(), "PRICING")) {
            if (YFCObject.equals(aRule.getRule_Type(), "COMBINATION")) {
                ruleConfigurator = new YPMCombinationPricingRuleConfigurator(aRule);
            }
            else if (YFCObject.equals(aRule.getRule_Type(), "ITEM_QUANTITY")) {
                if (aRule.isCouponRule()) {
                    ruleConfigurator = new YPMItemQtyCouponConfigurator(aRule);
                } else {
                    ruleConfigurator = new YPMItemQtyPricingRuleConfigurator(aRule);    
                }
            }else if (YFCObject.equals(aRule.getRule_Type(), "ORDER_TOTAL")) {
                ruleConfigurator = new YPMOrderTotalPricingRuleConfigurator(aRule);
            }else if (YFCObject.equals(aRule.getRule_Type(), "GLOBAL_EXCLUSION")) {
                ruleConfigurator = new YPMGlobalExclusionPricingRuleConfigurator(aRule);
            }
        }
        else if (YFCObject.equals(aRule.getRule_Category(), "SHIPPING")) {
            if (YFCObject.equals(aRule.getRule_Type(), "ORDER_TOTAL")) {
                ruleConfigurator = new YPMShippingOrderTotalPricingRuleConfigurator(aRule);
            }else if (!aRule.isCouponRule() && YFCObject.equals(aRule.getRule_Type(), "SURCHARGE")) {
                ruleConfigurator = new YPMShippingSurchargePricingRuleConfigurator(aRule);
            }else if (YFCObject.equals(aRule.getRule_Type(), "ITEM_QUANTITY")) {
                ruleConfigurator = new YPMShippingItemQtyPricingRuleConfigurator(aRule);
            }
        }
        
        // throwException always throws, so execution reaches setPricingRule only with a non-null
        // configurator; the null case is reported with the rule's identity and no extra details.
        if(ruleConfigurator == null){
            throwException(aRule, "YPM10038", null);
        }
        // The rule is stored through the private setter even though the constructor also receives
        // it, because getPricingRule and every validation in this class read only this field.
        ruleConfigurator.setPricingRule(aRule);
        return ruleConfigurator;
    }

    private void setPricingRule(YPM_Pricing_Rule aRule) {
        ruleToConfigure = aRule;

    }

    /**
     * Subclasses reach the rule through this accessor since the field is private to this class.
     */
    protected YPM_Pricing_Rule getPricingRule() {
        return ruleToConfigure;
    }

    /**
     * Runs the whole configuration in a fixed order: defaulting comes before any configure hook so
     * that hooks and validations see defaulted values. The four abstract hooks run condition,
     * target, trigger, then action, followed by the two price-type hooks. The shared validations
     * run next, and doCommonSettings runs last. Any step may throw, and changes made by earlier
     * steps stay on the rule objects; examples are a charge name cleared in validateRuleActions
     * and target quantities set to null there.
     */
    public void configure() {    

        // Only new records get the extra defaulting pass; existing records go straight to
        // doDefaulting.
        if (getPricingRule().isNewRecord()) {
            doDefaultingForNewRecord();
        }
        doDefaulting();
        configureRuleCondition();
        configureRuleTarget();
        configureRuleTrigger();
        configureRuleAction();
        configureRulePriceTypeTriggers();
        configureRulePriceTypeTargets();
        // Validations run before doCommonSettings, so values that doCommonSettings writes
        // afterwards, such as the forced 1.0 attribute quantities, are not checked again in the
        // same run.
        doCommonValidations();
        doCommonSettings();
    }

/**
 * Derives the attribute-value and category flags from the rule's child lists, forces some trigger
 * quantities to 1.0, and rejects flag combinations that conflict with the rule type or its
 * actions. It is the last step of configure.
 */
protected void doCommonSettings() {
        // An ITEM_QUANTITY rule whose stored attribute-value flag is already Y must have at least
        // one target or trigger attribute value. This test counts entries marked Delete, and it
        // uses the flag as it was before the recomputation below overwrites it.
        if (YFCCommon.equals("ITEM_QUANTITY", ruleToConfigure.getRule_Type()) 
                && YFCCommon.equals("Y", ruleToConfigure.getIs_Item_Attribute_Value_Rule())) {
            if (ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList().size() <= 0 &&
                    ruleToConfigure.getPricing_Rule_Attribute_ValueList().size() <= 0) {
                throwException(ruleToConfigure, "YPM10048", null); 
            }
        }
    
        // The flag is recomputed from scratch. It becomes Y if any target attribute value is not
        // marked Delete, or failing that any trigger attribute value is not. It stays N when both
        // lists are empty or hold only deletions.
        String is_Item_Attribute_Value_Rule = "N"; 
    
        for (YPM_Pricing_Rule_Target_Attribute_Value target : ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList()) {
            if (!YFCObject.equals("Delete", target.getDBAction())) {
                is_Item_Attribute_Value_Rule = "Y";
                break;
            }
        }
        
    
        // The trigger list is scanned only when no live target entry already settled the flag to
        // Y.
        if("N".equals(is_Item_Attribute_Value_Rule)){
            for(YPM_Pricing_Rule_Attribute_Value target : ruleToConfigure.getPricing_Rule_Attribute_ValueList()){
                if(!YFCObject.equals("Delete", target.getDBAction())){
                    is_Item_Attribute_Value_Rule = "Y";
                    break; 
                }
            }
        }
    
        // Overwrites whatever flag value the rule carried, including one set by the caller.
        ruleToConfigure.setIs_Item_Attribute_Value_Rule(is_Item_Attribute_Value_Rule);
    
        // Same derivation for categories: Y when any target category, or failing that any trigger
        // category, is not marked Delete.
        String is_Category_Rule = "N"; 
        
        for (YPM_Pricing_Rule_Target_Category target : ruleToConfigure.getPricing_Rule_Target_CategoryList()) {
            if (!YFCObject.equals("Delete", target.getDBAction())) {
                is_Category_Rule = "Y";
                break;
            }
        }
        
    
        if("N".equals(is_Category_Rule)){
            for(YPM_Pricing_Rule_Category target : ruleToConfigure.getPricing_Rule_CategoryList()){
                if(!YFCObject.equals("Delete", target.getDBAction())){
                    is_Category_Rule = "Y";
                    break; 
                }
            }
        }
    
        // The category flag is likewise overwritten unconditionally with the derived value.
        ruleToConfigure.setIs_Category_Rule(is_Category_Rule);
    
    
        // Attribute triggers associated with category triggers get a quantity of 1.0
        if(!YFCObject.isVoid(ruleToConfigure.getAssociate_Exclusion_Category_Attribute_For_Trigger()) && 
                "Y".equals(ruleToConfigure.getAssociate_Exclusion_Category_Attribute_For_Trigger())){
            // Every excluded trigger attribute value gets quantity 1.0, replacing any quantity the
            // user entered. Included values are handled separately by the next block under their
            // own flag.
            for(YPM_Pricing_Rule_Attribute_Value target : ruleToConfigure.getExcludedPricingRuleAttributeList()){
                    target.setQuantity(1.0);
            }
        }
    
        if(!YFCObject.isVoid(ruleToConfigure.getAssociate_Inclusion_Category_Attribute_For_Trigger()) && 
                "Y".equals(ruleToConfigure.getAssociate_Inclusion_Category_Attribute_For_Trigger())){
            // Included trigger attribute values are forced to 1.0 only when the inclusion
            // association flag is Y, independently of the exclusion flag above.
            for(YPM_Pricing_Rule_Attribute_Value target : ruleToConfigure.getIncludedPricingRuleAttributeList()){
                    target.setQuantity(1.0);
            }
        }
    
        // Check if prorated adjustment is possible
        if("Y".equals(ruleToConfigure.getApply_Prorated_Adjustment())){
            // isOkay starts false, so prorated adjustment on any rule type other than COMBINATION
            // always fails. For COMBINATION it starts true and stays true only if every action's
            // target item determination rule is HIGH_PRICED_ITEM, LOW_PRICED_ITEM or
            // SAME_LOW_PRICE_ITEM. A combination rule with no actions passes. Example: actions
            // with HIGH_PRICED_ITEM and then null; the second action is recorded in rAction and
            // the scan stops with failure.
            boolean isOkay = false; 
            YPM_Pricing_Rule_Action rAction = null;
            if("COMBINATION".equals(ruleToConfigure.getRule_Type())){
                isOkay = true;
                if(ruleToConfigure.getPricing_Rule_ActionList().size() > 0){
                    List actionList = ruleToConfigure.getPricing_Rule_ActionList();
                    Iterator itr = actionList.iterator();
                    while(itr.hasNext()){
                        YPM_Pricing_Rule_Action action =  (YPM_Pricing_Rule_Action)itr.next();
                        if(!YFCObject.isVoid(action.getTarget_Item_Determination_Rule()) && 
                                ("HIGH_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule()) || 
                                        "LOW_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule()) ||
                                        "SAME_LOW_PRICE_ITEM".equals(action.getTarget_Item_Determination_Rule()))){
                            // Do nothing; the set is good.
                        }
                        else{
                            rAction = action;
                            isOkay = false;
                            break;
                        }
                    }
                }
            }

            // The detail map always carries the rule's name, organization, type and proration
            // flag; the determination rule is added only when a specific action caused the
            // failure.
            if(!isOkay){
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put("PricingRuleName", ruleToConfigure.getPricing_Rule_Name());
                errDtl.put("OrganizationCode", ruleToConfigure.getOrganization_Code());
                errDtl.put("RuleType", ruleToConfigure.getRule_Type());
                errDtl.put("ApplyProratedAdjustment", ruleToConfigure.getApply_Prorated_Adjustment());
                // rAction stays null when the failure comes from a non-COMBINATION rule type, so
                // no action value is reported in that case.
                if(rAction != null){
                errDtl.put("TargetItemDeterminationRule", rAction.getTarget_Item_Determination_Rule());
                }
              throwException(ruleToConfigure, "YPM10198", errDtl); 
            }
        }
        
        // Discount-all-combination-items collects problems before throwing: any action with a
        // missing or other determination rule, any FIXED_LINE_PRICE action, Distribute_Adjustment
        // set to Y, or a non-COMBINATION rule type. Keys repeat across actions, so only the last
        // offending action's values remain in the map. Example: an ORDER_TOTAL rule whose actions
        // all use LOW_PRICED_ITEM still fails, because RuleType is recorded.
        if("Y".equals(ruleToConfigure.getDiscount_All_Combination_Items())){
            Map<String, String> errDtl = new HashMap<String, String>();
            if(ruleToConfigure.getPricing_Rule_ActionList().size() > 0){
                List actionList = ruleToConfigure.getPricing_Rule_ActionList();
                Iterator itr = actionList.iterator();
                while(itr.hasNext()){
                    YPM_Pricing_Rule_Action action =  (YPM_Pricing_Rule_Action)itr.next();
                    if(YFCObject.isVoid(action.getTarget_Item_Determination_Rule()) || 
                                    ((!"HIGH_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule()) &&
                                    !"LOW_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule())) &&
                                    !"SAME_LOW_PRICE_ITEM".equals(action.getTarget_Item_Determination_Rule()))){
                        // A missing determination rule is stored as null here, which still makes
                        // the map non-empty and so still fails the check.
                        errDtl.put("TargetItemDeterminationRule", action.getTarget_Item_Determination_Rule());
                    }
                    if("FIXED_LINE_PRICE".equals(action.getAdjustment_Type())){
                        errDtl.put("AdjustmentType", action.getAdjustment_Type());
                    }
                }
            }
            if("Y".equals(ruleToConfigure.getDistribute_Adjustment())){
               
                errDtl.put("DistributeAdjustment", ruleToConfigure.getDistribute_Adjustment());
            }
            if(!"COMBINATION".equals(ruleToConfigure.getRule_Type())){
              
                errDtl.put("RuleType", ruleToConfigure.getRule_Type());
            }
            // The rule name and organization are added only after the map is known to hold a
            // problem; adding them first would make the map non-empty every time.
            if(!errDtl.isEmpty()){
                errDtl.put("PricingRuleName", ruleToConfigure.getPricing_Rule_Name());
                errDtl.put("OrganizationCode", ruleToConfigure.getOrganization_Code());
                throwException(ruleToConfigure, "YPM10199", errDtl);
            }
        }
        // Distributing the adjustment across the combination requires every action to be ABSOLUTE.
        // The first action of any other type stops the scan and fails, and a rule with no actions
        // passes.
        if("Y".equals(ruleToConfigure.getDistribute_Adjustment_Across_Combo())){
            Map<String, String> errDtl = new HashMap<String, String>();
            if(ruleToConfigure.getPricing_Rule_ActionList().size() > 0){
                List actionList = ruleToConfigure.getPricing_Rule_ActionList();
                Iterator itr = actionList.iterator();
                while(itr.hasNext()){
                    YPM_Pricing_Rule_Action action =  (YPM_Pricing_Rule_Action)itr.next();
                    // A null adjustment type also counts as not ABSOLUTE and is stored as a null
                    // value, which still makes the map non-empty.
                    if(!"ABSOLUTE".equals(action.getAdjustment_Type())){
                        errDtl.put("AdjustmentType", action.getAdjustment_Type());
                        break;
                    }
                }
            }
            if(!errDtl.isEmpty()){
                errDtl.put("PricingRuleName", ruleToConfigure.getPricing_Rule_Name());
                errDtl.put("OrganizationCode", ruleToConfigure.getOrganization_Code());
                throwException(ruleToConfigure, "YPM10201", errDtl);
            }
            
        }

    }

    /**
     * Subclass hook that configure calls only for new records, before doDefaulting.
     */
    public abstract void doDefaultingForNewRecord();
    
    /**
     * Subclass hook that configure calls for every rule, ahead of all configure hooks.
     */
    public abstract void doDefaulting();


    /**
     * The four hooks below are called by configure in the order condition, target, trigger,
     * action, which differs from their declaration order.
     */
    public abstract void configureRuleCondition();

    public abstract void configureRuleAction();

    public abstract void configureRuleTarget();

    public abstract void configureRuleTrigger();
    
    /**
     * Default no-op; configure calls it after configureRulePriceTypeTriggers, so an override sees
     * triggers already configured.
     */
    public void configureRulePriceTypeTargets()
    {
// Do nothing.
    }

    /**
     * Default no-op, called by configure right after configureRuleAction.
     */
    public void configureRulePriceTypeTriggers()
    {
// Do nothing.
    }
    
    /**
     * Actions are validated first, so an action error is reported ahead of any item, attribute,
     * category or price-type error. validateRuleActions may also set target quantities to null
     * before the later target quantity checks run, and those checks then skip the nulled entries.
     */
    protected void doCommonValidations() {
        validateRuleActions();
        validateRuleItems();
        validateAttributeValues();
        validateCategories();
        validatePriceTypes();
    }

    /**
     * Checks target attribute values first and then trigger attribute values. Each list is checked
     * only when the rule is new or that list is already loaded, so an existing rule whose list was
     * never loaded skips that part.
     */
    private void validateAttributeValues() {
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_Target_Attribute_ValueListLoaded()) {
            Iterator<YPM_Pricing_Rule_Target_Attribute_Value> iter = ruleToConfigure
                    .getPricing_Rule_Target_Attribute_ValueList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Target_Attribute_Value oAttrValue = iter.next();

                // Each entry is linked to the rule before isAttributeValidForPricing and
                // isAssignedValueValid are asked, since those checks run on the entry object.
                oAttrValue.setPricingRule(ruleToConfigure);

                // The checks run in order: the attribute must resolve, be usable for pricing, hold
                // a valid assigned value, and finally have a positive quantity if one is given.
                // The first failure throws.
                if (YFCObject.isVoid(oAttrValue.getAttribute())) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleTargetAttributeValueKey", oAttrValue.getPricing_Rule_Target_Attribute_Value_Key());
                    errDtl.put("TargetAttributeDomainID", oAttrValue.getTarget_Attribute_Domain_ID());
                    errDtl.put("TargetAttributeGroupID", oAttrValue.getTarget_Attribute_Group_ID());
                    errDtl.put("TargetAttributeID", oAttrValue.getTarget_Attribute_ID());
                    throwException(ruleToConfigure, "YPM10064", errDtl);
                }
                if (!oAttrValue.isAttributeValidForPricing()) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleTargetAttributeValueKey", oAttrValue.getPricing_Rule_Target_Attribute_Value_Key());
                    errDtl.put("TargetAttributeDomainID", oAttrValue.getTarget_Attribute_Domain_ID());
                    errDtl.put("TargetAttributeGroupID", oAttrValue.getTarget_Attribute_Group_ID());
                    errDtl.put("TargetAttributeID", oAttrValue.getTarget_Attribute_ID());
                    errDtl.put("TargetAttributeValue", oAttrValue.getTarget_Attribute_Value());
                    // Null numeric values are reported as empty strings, so the detail map never
                    // receives a null for these keys.
                    errDtl.put("TargetAttributeDoubleValue", (oAttrValue.getTarget_Attribute_Double_Value() == null) ? "" : oAttrValue
                            .getTarget_Attribute_Double_Value().toString());
                    errDtl.put("TargetAttributeIntegerValue", (oAttrValue.getTarget_Attribute_Integer_Value() == null) ? "" : oAttrValue
                            .getTarget_Attribute_Integer_Value().toString());
                    throwException(ruleToConfigure, "YPM10074", errDtl);
                }
                if (!oAttrValue.isAssignedValueValid()) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleTargetAttributeValueKey", oAttrValue.getPricing_Rule_Target_Attribute_Value_Key());
                    errDtl.put("TargetAttributeDomainID", oAttrValue.getTarget_Attribute_Domain_ID());
                    errDtl.put("TargetAttributeGroupID", oAttrValue.getTarget_Attribute_Group_ID());
                    errDtl.put("TargetAttributeID", oAttrValue.getTarget_Attribute_ID());
                    errDtl.put("TargetAttributeValue", oAttrValue.getTarget_Attribute_Value());
                    errDtl.put("TargetAttributeDoubleValue", (oAttrValue.getTarget_Attribute_Double_Value() == null) ? "" : oAttrValue
                            .getTarget_Attribute_Double_Value().toString());
                    errDtl.put("TargetAttributeIntegerValue", (oAttrValue.getTarget_Attribute_Integer_Value() == null) ? "" : oAttrValue
                            .getTarget_Attribute_Integer_Value().toString());
                    throwException(ruleToConfigure, "YPM10065", errDtl);
                }
                
                // Quantity is optional for targets. A value that is present must be strictly
                // positive: 0.0 and -2 fail with YPM10157, while 0.5 passes.
                if(!YFCObject.isVoid(oAttrValue.getQuantity())){
                    if(YFCDoubleUtils.lessThanEqualTo(oAttrValue.getQuantity(), 0.0)){
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleTargetAttributeValueKey", oAttrValue.getPricing_Rule_Target_Attribute_Value_Key());
                        errDtl.put("TargetAttributeDomainID", oAttrValue.getTarget_Attribute_Domain_ID());
                        errDtl.put("TargetAttributeGroupID", oAttrValue.getTarget_Attribute_Group_ID());
                        errDtl.put("TargetAttributeID", oAttrValue.getTarget_Attribute_ID());
                        errDtl.put("TargetAttributeValue", oAttrValue.getTarget_Attribute_Value());
                        errDtl.put("TargetAttributeDoubleValue", (oAttrValue.getTarget_Attribute_Double_Value() == null) ? "" : oAttrValue
                                .getTarget_Attribute_Double_Value().toString());
                        errDtl.put("TargetAttributeIntegerValue", (oAttrValue.getTarget_Attribute_Integer_Value() == null) ? "" : oAttrValue
                                .getTarget_Attribute_Integer_Value().toString());
                        errDtl.put("Quantity", (oAttrValue.getQuantity() == null) ? "" : oAttrValue
                                .getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10157", errDtl);
                    }
                }
            }
        }

        // Trigger attribute values get the same resolve, pricing and assigned-value checks under
        // their own error codes, plus a per-group quantity consistency check.
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_Attribute_ValueListLoaded()) {
            // One map for inclusions and one for exclusions, each holding the first quantity seen
            // for a group id; the list size is used only as an initial capacity.
            Map<Long, Double> attributeGroupQty = new HashMap<Long, Double>(ruleToConfigure.getPricing_Rule_Attribute_ValueList().size());
            Map<Long, Double> excludedAttributeGroupQty = new HashMap<Long, Double>(ruleToConfigure.getPricing_Rule_Attribute_ValueList().size());
            Iterator<YPM_Pricing_Rule_Attribute_Value> iter = ruleToConfigure.getPricing_Rule_Attribute_ValueList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Attribute_Value oAttrValue = iter.next();

                // As with targets, the trigger entry is linked to the rule before its attribute
                // and value are checked.
                oAttrValue.setPricingRule(ruleToConfigure);

                if (YFCObject.isVoid(oAttrValue.getAttribute())) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                    errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                    errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                    errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                    throwException(ruleToConfigure, "YPM10118", errDtl);
                }

                if (!oAttrValue.isAttributeValidForPricing()) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                    errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                    errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                    errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                    errDtl.put("TriggerAttributeValue", oAttrValue.getTrigger_Attribute_Value());
                    errDtl.put("TriggerAttributeDoubleValue", (oAttrValue.getTrigger_Attribute_Double_Value() == null) ? "" : oAttrValue
                            .getTrigger_Attribute_Double_Value().toString());
                    errDtl.put("TriggerAttributeIntegerValue", (oAttrValue.getTrigger_Attribute_Integer_Value() == null) ? "" : oAttrValue
                            .getTrigger_Attribute_Integer_Value().toString());
                    throwException(ruleToConfigure, "YPM10120", errDtl);
                }
                if (!oAttrValue.isAssignedValueValid()) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                    errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                    errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                    errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                    errDtl.put("TriggerAttributeValue", oAttrValue.getTrigger_Attribute_Value());
                    errDtl.put("TriggerAttributeDoubleValue", (oAttrValue.getTrigger_Attribute_Double_Value() == null) ? "" : oAttrValue
                            .getTrigger_Attribute_Double_Value().toString());
                    errDtl.put("TriggerAttributeIntegerValue", (oAttrValue.getTrigger_Attribute_Integer_Value() == null) ? "" : oAttrValue
                            .getTrigger_Attribute_Integer_Value().toString());
                    throwException(ruleToConfigure, "YPM10119", errDtl);

                }

              //Check that each group has the same quantity for all its inclusions, and for all its exclusions
                
                Long groupId = (oAttrValue.getGroup_Id() == null) ? 0L : oAttrValue.getGroup_Id() ;
                // A missing group id counts as group 0 and a missing quantity as 1.0. Entries
                // without a group therefore share one bucket, and a null quantity matches an
                // explicit 1.0.
                Double quantity = (oAttrValue.getQuantity() == null) ? 1.0 : oAttrValue.getQuantity();
                
                // Anything not EXCLUDE, including a null flag, counts as an inclusion. Example:
                // inclusions in group 5 with quantities 2, 2 and 3. The first 2 is stored, the
                // second matches it, and the 3 fails with YPM10121. An exclusion in group 5 with
                // quantity 3 is compared only with other exclusions of that group.
                if(!YFCCommon.equals(oAttrValue.getInclude_Or_Exclude(), "EXCLUDE")){
                    if(attributeGroupQty.get(groupId) != null){
                        if(!YFCCommon.equals(attributeGroupQty.get(groupId), quantity)){
                            Map<String, String> errDtl = new HashMap<String, String>();
                            errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                            errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                            errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                            errDtl.put("GroupId", (oAttrValue.getGroup_Id() == null) ? "" : oAttrValue.getGroup_Id().toString());
                            errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                            errDtl.put("TriggerAttributeValue", oAttrValue.getTrigger_Attribute_Value());
                            errDtl.put("TriggerAttributeDoubleValue", (oAttrValue.getTrigger_Attribute_Double_Value() == null) ? "" : oAttrValue
                                    .getTrigger_Attribute_Double_Value().toString());
                            errDtl.put("TriggerAttributeIntegerValue", (oAttrValue.getTrigger_Attribute_Integer_Value() == null) ? "" : oAttrValue
                                    .getTrigger_Attribute_Integer_Value().toString());
                            throwException(ruleToConfigure, "YPM10121", errDtl);
                        }
                    }else{
                        // The first entry of a group sets the quantity that all later same-kind
                        // entries in that group must equal.
                        attributeGroupQty.put(groupId, quantity);
                    }
                }else{
                    if(excludedAttributeGroupQty.get(groupId) != null){
                        if(!YFCCommon.equals(excludedAttributeGroupQty.get(groupId), quantity)){
                            Map<String, String> errDtl = new HashMap<String, String>();
                            errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                            errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                            errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                            errDtl.put("GroupId", (oAttrValue.getGroup_Id() == null) ? "" : oAttrValue.getGroup_Id().toString());
                            errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                            errDtl.put("TriggerAttributeValue", oAttrValue.getTrigger_Attribute_Value());
                            errDtl.put("TriggerAttributeDoubleValue", (oAttrValue.getTrigger_Attribute_Double_Value() == null) ? "" : oAttrValue
                                    .getTrigger_Attribute_Double_Value().toString());
                            errDtl.put("TriggerAttributeIntegerValue", (oAttrValue.getTrigger_Attribute_Integer_Value() == null) ? "" : oAttrValue
                                    .getTrigger_Attribute_Integer_Value().toString());
                            throwException(ruleToConfigure, "YPM10121", errDtl);
                        }
                    }else{
                        excludedAttributeGroupQty.put(groupId, quantity);
                    }
                }
                //Check for valid quantity
                if(!YFCObject.isVoid(quantity)){
                    // This check runs after the group comparison. If a group's first entry has
                    // quantity 0, that 0 is stored and the entry fails here with YPM10159. A later
                    // non-positive entry that differs from the stored value fails earlier, with
                    // YPM10121.
                    if(YFCDoubleUtils.lessThanEqualTo(quantity, 0.0)){
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleAttributeValueKey", oAttrValue.getPricing_Rule_Attribute_Value_Key());
                        errDtl.put("TriggerAttributeDomainID", oAttrValue.getTrigger_Attribute_Domain_ID());
                        errDtl.put("TriggerAttributeGroupID", oAttrValue.getTrigger_Attribute_Group_ID());
                        errDtl.put("GroupId", (oAttrValue.getGroup_Id() == null) ? "" : oAttrValue.getGroup_Id().toString());
                        errDtl.put("TriggerAttributeID", oAttrValue.getTrigger_Attribute_ID());
                        errDtl.put("TriggerAttributeValue", oAttrValue.getTrigger_Attribute_Value());
                        errDtl.put("TriggerAttributeDoubleValue", (oAttrValue.getTrigger_Attribute_Double_Value() == null) ? "" : oAttrValue
                                .getTrigger_Attribute_Double_Value().toString());
                        errDtl.put("TriggerAttributeIntegerValue", (oAttrValue.getTrigger_Attribute_Integer_Value() == null) ? "" : oAttrValue
                                .getTrigger_Attribute_Integer_Value().toString());
                        errDtl.put("Quantity", (oAttrValue.getQuantity() == null) ? "" : oAttrValue
                                .getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10159", errDtl);
                    }
                }
            }
        }
    }

    /**
     * Checks trigger items, then target items, under the same new-or-loaded guard as the other
     * validations. Trigger item checks run only on new items or on items whose field changed, so
     * an unchanged stored item is not rechecked.
     */
    private void validateRuleItems() {
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_ItemListLoaded()) {
            Iterator<YPM_Pricing_Rule_Item> iter = ruleToConfigure.getPricing_Rule_ItemList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Item anItem = iter.next();
                // An item ID is required whenever the item is new or its ItemID attribute changed;
                // the detail map reports the key, UOM and quantity alongside the empty ID.
                if (anItem.isNewRecord() || anItem.hasAttributeChanged("", "ItemID")) {
                    if (YFCObject.isVoid(anItem.getItem_ID())) {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleItemKey", anItem.getPricing_Rule_Item_Key());
                        errDtl.put("ItemID", anItem.getItem_ID());
                        errDtl.put("UnitOfMeasure", anItem.getUnit_Of_Measure());
                        errDtl.put("Quantity", (anItem.getQuantity() == null) ? "" : anItem.getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10058", errDtl);
                    }
                }
                // A missing or non-positive quantity is accepted for exclusion items, and for
                // inclusion items only when the rule has a common trigger quantity. Example: an
                // included item with quantity 0 passes when the common trigger quantity is 3, and
                // fails with YPM10059 when it is absent.
                if ((anItem.isNewRecord() || anItem.hasAttributeChanged("", "Quantity"))) {
                    if (YFCObject.isVoid(anItem.getQuantity()) || YFCDoubleUtils.lessThanEqualTo(anItem.getQuantity(), 0.0)) {
                        if (!YFCCommon.equals(anItem.getInclude_Or_Exclude(), "EXCLUDE")) {
                            if (YFCCommon.isVoid(ruleToConfigure.getCommon_Trigger_Quantity())) {
                                Map<String, String> errDtl = new HashMap<String, String>();
                                errDtl.put("PricingRuleItemKey", anItem.getPricing_Rule_Item_Key());
                                errDtl.put("ItemID", anItem.getItem_ID());
                                errDtl.put("UnitOfMeasure", anItem.getUnit_Of_Measure());
                                errDtl.put("Quantity", (anItem.getQuantity() == null) ? "" : anItem.getQuantity().toString());
                                throwException(ruleToConfigure, "YPM10059", errDtl);
                            }
                        }
                    }
                }
            }
        }
        // Target items reuse YPM10058 for a missing ID. Their quantity is optional but must be
        // positive when present, and this quantity test runs for every entry, not only new or
        // changed ones.
        if(ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_Target_ItemListLoaded()){
            Iterator<YPM_Pricing_Rule_Target_Item> iter = ruleToConfigure.getPricing_Rule_Target_ItemList().iterator();
            while(iter.hasNext()){
                YPM_Pricing_Rule_Target_Item anItem = iter.next();
                
                if(anItem.isNewRecord() || anItem.hasAttributeChanged("", "ItemID")){
                    if(YFCObject.isVoid(anItem.getTarget_Item_ID())){
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleTargetItemKey", anItem.getPricing_Rule_Target_Item_Key());
                        errDtl.put("TargetItemID", anItem.getTarget_Item_ID());
                        errDtl.put("TargetUnitOfMeasure", anItem.getTarget_UOM());
                        throwException(ruleToConfigure, "YPM10058", errDtl);
                    }
                }
                // By this point validateRuleActions may already have set target quantities to
                // null, in which case this test is skipped.
                if(!YFCObject.isVoid(anItem.getQuantity())){
                    if(YFCDoubleUtils.lessThanEqualTo(anItem.getQuantity(), 0.0)){
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleTargetItemKey", anItem.getPricing_Rule_Target_Item_Key());
                        errDtl.put("TargetItemID", anItem.getTarget_Item_ID());
                        errDtl.put("TargetUnitOfMeasure", anItem.getTarget_UOM());
                        errDtl.put("Quantity", (anItem.getQuantity() == null) ? "" : anItem.getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10157", errDtl);
                    }
                }                
            }
        }
    }

    /**
     * Walks the actions once. The first action (index 1) supplies reference values that later
     * actions must match. Along the way it counts FIXED_LINE_PRICE actions, collects distinct
     * qualifier amounts and quantities, and checks each action's amounts, charges and limits.
     * After the loop it checks that fixed-price actions are consistent and that their occurrence
     * limit splits into their quantities. It also changes data: it clears charge names that have
     * no category and may set target quantities to null.
     */
    protected void validateRuleActions() {
        // The shipping charge name is looked up lazily, at most once per call, on the first action
        // that needs charge validation.
        boolean shippingChargeNameLoaded = false;
        YFS_Charge_Name shippingChargeName = null;

        // Counts FIXED_LINE_PRICE actions; after the loop this must be 0 or equal to the number of
        // actions.
        int fixedPriceActionCount = 0;
        // When-to-apply and occurrence limit taken from the first fixed-price action; every later
        // fixed-price action must match both.
        String fixedWhenToApply = null;
        Double fixedTargetOccurenceLimit = null;
        String targetItemDetermination = null;
        Double maxAbsoluteAdjustment = null;
        Double qualifierAmount = null;
        // Distinct qualifier amounts and distinct quantities across actions; quantities are order
        // totals for ORDER_TOTAL rules. Actions may vary in one of the two, but both lists may not
        // exceed one entry.
        List<Double> qualifierAmountList = new ArrayList<Double>();
        List<Double> quantityList = new ArrayList<Double>();
        String qualifierAmountType = null;
        // These hold the first action's values for comparison with every later action.
        String applyAdjustmentToRemainder = null;
        // One-based position of the current action; the value 1 marks the reference action.
        int index = 0;
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_ActionListLoaded()) {
            // Having no actions at all is an error; the count, which is 0 or less, is reported
            // under the action table's XML name.
            if (ruleToConfigure.getPricing_Rule_ActionList().size() <= 0) {
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance().getXMLName(), Integer.toString(ruleToConfigure.getPricing_Rule_ActionList()
                        .size()));
                throwException(ruleToConfigure, "YPM10045", errDtl);
            }
            // Sorted set of fixed-price action quantities, with a missing quantity counted as 1.0.
            // Duplicates collapse, and last() gives the highest quantity.
            TreeSet<Double> actionQuantities = new TreeSet<Double>();
            Iterator<YPM_Pricing_Rule_Action> iter = ruleToConfigure.getPricing_Rule_ActionList().iterator();
            while (iter.hasNext()) {
                index++;
                YPM_Pricing_Rule_Action anAction = iter.next();

                // Base details for this action; individual checks add their own keys just before
                // throwing, and since each throw ends the call, only one check ever reports.
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                errDtl.put("OrderTotal", (anAction.getOrder_Total() == null) ? "" : anAction.getOrder_Total().toString());
                errDtl.put("Quantity", (anAction.getQuantity() == null) ? "" : anAction.getQuantity().toString());
                errDtl.put("Adjustment", (anAction.getAdjustment() == null) ? "" : anAction.getAdjustment().toString());

                // A charge name without a charge category is dropped instead of rejected. The
                // change stays on the action even if a later check throws.
                if (!YFCObject.isVoid(anAction.getCharge_Name()) && YFCObject.isVoid(anAction.getCharge_Category())) {
                    anAction.setCharge_Name(null);
                }

                // Amount-based adjustment types (ABSOLUTE, FLAT_FEE, FLAT_FEE_TOTAL,
                // ABSOLUTE_TOTAL) need a rule currency. This is checked only when the action is
                // new or its type changed, so an existing ABSOLUTE action with an unchanged type
                // passes even without a currency.
                if (YFCObject.isVoid(ruleToConfigure.getCurrency())
                        && (anAction.isNewRecord() || anAction.hasAttributeChanged("", "AdjustmentType"))
                        && (YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE")
                                || YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE") ||
                                YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE_TOTAL") ||
                                YFCObject.equals(anAction.getAdjustment_Type(),"ABSOLUTE_TOTAL"))) {
                    throwException(ruleToConfigure, "YPM10032", errDtl);
                }
                // Records whether the adjustment is new or edited; the manual-rule checks below
                // use it to pick the second code of each error pair.
                boolean bAdjustmentChanged = false;
                if (anAction.isNewRecord() || anAction.hasAttributeChanged("", "Adjustment")) {
                    bAdjustmentChanged = true;
                    // A missing adjustment is allowed only on manual rules, and then only with a
                    // maximum manual adjustment.
                    if (YFCObject.isVoid(anAction.getAdjustment())) {
                        // A manual rule without an adjustment needs a maximum manual adjustment
                        if (!ruleToConfigure.isManualRule()) {
                            throwException(ruleToConfigure, "YPM10039", errDtl);
                        } else if (YFCObject.isVoid(anAction.getMaximum_Manual_Adjustment())) {
                            errDtl.put("MaximumManualAdjustment", (anAction.getMaximum_Manual_Adjustment() == null) ? "" : anAction.getMaximum_Manual_Adjustment()
                                    .toString());
                            throwException(ruleToConfigure, "YPM10083", errDtl);
                        }
                    }

                }

                // Flat-fee adjustments may not be negative.
                if ((YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE") || YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE_TOTAL"))
                        && YFCDoubleUtils.lessThan(anAction.getAdjustment(), 0.0)) {
                    throwException(ruleToConfigure, "YPM10088", errDtl);
                }

                // Repeats the manual-rule requirement when only the maximum changed. This catches
                // an edit that clears the maximum while the empty adjustment stays unchanged.
                if (ruleToConfigure.isManualRule()
                        && (anAction.isNewRecord() || anAction.hasAttributeChanged("", "MaximumManualAdjustment"))
                        && YFCObject.isVoid(anAction.getAdjustment()) && YFCObject.isVoid(anAction.getMaximum_Manual_Adjustment())) {
                    errDtl.put("MaximumManualAdjustment", (anAction.getMaximum_Manual_Adjustment() == null) ? "" : anAction.getMaximum_Manual_Adjustment()
                            .toString());
                    throwException(ruleToConfigure, "YPM10083", errDtl);
                }

                // When both the adjustment and the maximum are present on a manual rule, their
                // relation is checked by adjustment type.
                if (ruleToConfigure.isManualRule()) {
                    // If the maximum manual adjustment is set, then validate with regards to the
                    // adjustment
                    if (!YFCObject.isVoid(anAction.getAdjustment()) && !YFCObject.isVoid(anAction.getMaximum_Manual_Adjustment())) {
                        String sErrorCode = "";
                        if (YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE")
                                || YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE_TOTAL")) {
                            if (YFCDoubleUtils.greaterThan(anAction.getMaximum_Manual_Adjustment(), anAction.getAdjustment())) {
                                sErrorCode = "YPMErrorCodes.TODO, don't know if we should be supporting shipping manual rules";
                            }
                        } else {
                            // For types other than flat fee, the adjustment's magnitude may not
                            // exceed the maximum's magnitude, and the two may not have opposite
                            // signs. Later tests overwrite the code, so a sign mismatch wins over
                            // an excess. Example: adjustment -10 with maximum 5. The magnitude
                            // test sets YPM10094 or YPM10095, and the sign test then replaces it
                            // with YPM10096 or YPM10097.
                            if (YFCDoubleUtils.greaterThan(Math.abs(anAction.getAdjustment()), Math.abs(anAction.getMaximum_Manual_Adjustment()))) {
                                sErrorCode = "YPM10094";
                                if (bAdjustmentChanged) {
                                    sErrorCode = "YPM10095";
                                }
                            }

                            // A negative adjustment with a positive maximum sets this pair; the
                            // mirror case, a negative maximum with a positive adjustment, is
                            // handled just below.
                            if (YFCDoubleUtils.lessThan(anAction.getAdjustment(), 0.0) && YFCDoubleUtils.greaterThan(anAction.getMaximum_Manual_Adjustment(), 0.0)) {
                                sErrorCode = "YPM10096";
                                if (bAdjustmentChanged) {
                                    sErrorCode = "YPM10097";
                                }
                            }

                            if (YFCDoubleUtils.lessThan(anAction.getMaximum_Manual_Adjustment(), 0.0) && YFCDoubleUtils.greaterThan(anAction.getAdjustment(), 0.0)) {
                                sErrorCode = "YPM10098";
                                if (bAdjustmentChanged) {
                                    sErrorCode = "YPM10099";
                                }
                            }
                        }

                        // An empty code means every relation held; otherwise the maximum is added
                        // to the details and the chosen code is thrown.
                        if (!YFCObject.isVoid(sErrorCode)) {
                            errDtl.put("MaximumManualAdjustment", (anAction.getMaximum_Manual_Adjustment() == null) ? "" : anAction
                                    .getMaximum_Manual_Adjustment().toString());
                            throwException(ruleToConfigure, sErrorCode, errDtl);
                        }
                    }
                }

                // Charge validation runs only when a category is present and something relevant is
                // new or changed. Otherwise oCategory stays null and the billing checks below are
                // skipped.
                boolean bRuleCategoryChanged = false;
                YFS_Charge_Category oCategory = null;
                if ( !YFCObject.isVoid(anAction.getCharge_Category()) &&
                        (anAction.isNewRecord() 
                    		|| anAction.hasAttributeChanged("","ChargeCategory")
                           || anAction.hasAttributeChanged("", "ChargeName") || anAction.hasAttributeChanged("", "Adjustment")
                                || anAction.hasAttributeChanged("", "MaximumManualAdjustment") || anAction
                                .hasAttributeChanged("", "AdjustmentType"))) {
                    if (anAction.isNewRecord() || anAction.hasAttributeChanged("", "ChargeCategory")) {
                        bRuleCategoryChanged = true;
                    }
                    // The shipping charge key comes from the rule cache for the rule's
                    // organization with document type 0001 under Pricing/CHARGE_NAME_FOR_SHIPPING.
                    // It is then loaded by primary key and reused for every later action.
                    if (!shippingChargeNameLoaded) {
                        shippingChargeNameLoaded = true;
                        YFCDataBuf oDataBuf = new YFCDataBuf();
                        oDataBuf.append("OrganizationCode", ruleToConfigure.getOrganization_Code());
                        oDataBuf.append("DocumentType", "0001");
                        String sChargeKey = (String) YSCRuleCacheManager.getInstance().getRuleValue((YFSContext) ruleToConfigure.getDBContext(),
                                    oDataBuf, "Pricing", "CHARGE_NAME_FOR_SHIPPING");
                            shippingChargeName = (YFS_Charge_Name) YFS_Charge_NameDBHome.getInstance().selectWithPK(
                                    (YFSContext) ruleToConfigure.getDBContext(), sChargeKey);
                    }

                    // The bridge call validates the action's charge name and category against the
                    // loaded shipping charge, and returns the category record used for the billing
                    // checks.
                    oCategory = YPMPricingBrigeUtil.validateAndGetChargeNameAndCategory((YFSContext) ruleToConfigure.getDBContext(), ruleToConfigure,
                            anAction, shippingChargeName);
                }

                // When the adjustment is null, the maximum manual adjustment stands in for the
                // sign tests. Example: adjustment null and maximum -5 give dAdjustment -5.
                Double dAdjustment = (YFCObject.isNull(anAction.getAdjustment())) ? anAction.getMaximum_Manual_Adjustment() : anAction.getAdjustment();
                if (oCategory != null) {
                    String sErrorCode = "";
                    // Billable discount categories reject a positive amount unless the type is a
                    // flat fee or fixed line price. Other billable categories reject non-instant
                    // discount rules outright, and otherwise reject flat fees and negative
                    // amounts. Example: a billable discount category with ABSOLUTE +5 fails with
                    // YPM10060.
                    if (YFCObject.equals(oCategory.getIs_Billable(), "Y")) {
                        if (YFCObject.equals(oCategory.getIs_Discount(), "Y")) {// Discount Category

                            if (!(YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE") ||
                                    YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE") ||
                                    YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE_TOTAL")) &&
                                    YFCDoubleUtils.greaterThan(dAdjustment, 0.0)) {
                                sErrorCode = "YPM10060";
                            }
                        } else if (YFCObject.equals(ruleToConfigure.getIs_Non_Instant_Discount_Rule(), "Y")) { // Non-Instant Discount Category
                            sErrorCode = "YPM10149";
                        } else {// Surcharge Category
                            if (YFCObject.equals(anAction.getAdjustment_Type(),"FLAT_FEE") ||
                                   YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE_TOTAL") || YFCDoubleUtils.lessThan(dAdjustment, 0.0)) {
                                sErrorCode = "YPM10061";
                            }
                        }

                    } else {
                        // Non-billable categories reject flat fees and any nonzero amount, unless
                        // the organization has the non-billable pricing flag enabled. Example:
                        // ABSOLUTE 0.0 passes, while ABSOLUTE -1 fails with YPM10062.
                        if (!YPMUtils.isNonBillablePricingFlagEnabled((YFSContext) ruleToConfigure.getDBContext(), ruleToConfigure
                                .getOrganization_Code())
                                && (YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE") 
                                        || YFCObject.equals(anAction.getAdjustment_Type(), "FLAT_FEE_TOTAL")
                                        || !YFCDoubleUtils.equals(dAdjustment, 0.0))) {
                            sErrorCode = "YPM10062";
                        }
                    }

                    // The category's billable and discount flags are reported with the error; the
                    // maximum is reported only for manual rules.
                    if (!YFCObject.isVoid(sErrorCode)) {
                        errDtl.put("ChargeCategory", anAction.getCharge_Category());
                        errDtl.put("IsBillable", oCategory.getIs_Billable());
                        errDtl.put("IsDiscount", oCategory.getIs_Discount());
                        if (ruleToConfigure.isManualRule()) {
                            errDtl.put("MaximumManualAdjustment", (anAction.getMaximum_Manual_Adjustment() == null) ? "" : anAction
                                    .getMaximum_Manual_Adjustment().toString());
                        }
                        throwException(ruleToConfigure, sErrorCode, errDtl);
                    }
                }

                // Fixed line price actions need a non-negative price and no maximum absolute
                // adjustment. They must also agree with each other on when-to-apply and occurrence
                // limit.
                if (YFCObject.equals(anAction.getAdjustment_Type(), "FIXED_LINE_PRICE")) {
                    if (YFCDoubleUtils.lessThan(anAction.getAdjustment(), 0.0)) {
                        throwException(ruleToConfigure, "YPM10127", errDtl);
                    }

                    if (!YFCObject.isVoid(anAction.getMax_Absolute_Adjustment())) {
                        // Max Absolute Adjustment can't be there for a fixed line price action
                        throwException(ruleToConfigure, "YPM10129", errDtl);
                    }

                    // The pre-increment makes the first fixed-price action the reference; its
                    // occurrence limit is kept only when present, so null means the first action
                    // had none.
                    if (++fixedPriceActionCount == 1) {
                        //No validation since this is the first time we are seeing a fixed line price action
                        fixedWhenToApply = anAction.getWhen_To_Apply();
                        if (!YFCObject.isVoid(anAction.getTarget_Occurrence_Limit())) {
                            fixedTargetOccurenceLimit = anAction.getTarget_Occurrence_Limit();
                        }
                    } else {
                        //Since this is not the first time we have encountered fixed price action, we validate based on previously set values
                        if (!YFCObject.equals(fixedWhenToApply, anAction.getWhen_To_Apply())) {
                            // A differing when-to-apply fails with YPM10126; the action key and
                            // its value are reported.
                            errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                            errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                            throwException(ruleToConfigure, "YPM10126", errDtl);
                        }

                        // Occurrence limits must either both be absent, or both be present and
                        // equal. Example: a first limit of 4 and an absent second limit fail; an
                        // absent first limit and a second limit of 2 also fail.
                        if ( ( (fixedTargetOccurenceLimit == null) && !YFCObject.isVoid(anAction.getTarget_Occurrence_Limit())) ||
                              ( (fixedTargetOccurenceLimit != null) && (YFCObject.isVoid(anAction.getTarget_Occurrence_Limit()) ||
                                      !YFCObject.equals(fixedTargetOccurenceLimit, anAction.getTarget_Occurrence_Limit()) ) )  )
                        {
                            errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                            errDtl.put("TargetOccurrenceLimit", (YFCObject.isVoid(anAction.getTarget_Occurrence_Limit())) ? "" : anAction
                                    .getTarget_Occurrence_Limit().toString());
                            throwException(ruleToConfigure, "YPM10126", errDtl);
                        }
                    }
                    // Every fixed-price action adds its quantity to the set, with a missing
                    // quantity counted as 1.0, so the set is non-empty whenever a fixed-price
                    // limit was recorded.
                    if (YFCObject.isVoid(anAction.getQuantity())) {
                        actionQuantities.add(1.0);
                    } else {
                        actionQuantities.add(anAction.getQuantity());
                    }
                }

                // SPECIFIC_NUMBER needs an occurrence limit, for any adjustment type.
                if (YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER")) {
                    if (YFCObject.isVoid(anAction.getTarget_Occurrence_Limit())) {
                        errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                        throwException(ruleToConfigure, "YPM10132", errDtl);
                    }
                }

                // When present, the maximum absolute adjustment must not have the opposite sign to
                // the adjustment; a zero on either side passes.
                if (!YFCObject.isVoid(anAction.getMax_Absolute_Adjustment())) {
                    if ((YFCDoubleUtils.lessThan(anAction.getMax_Absolute_Adjustment(), 0.0) && YFCDoubleUtils.greaterThan(anAction.getAdjustment(), 0.0))
                            || (YFCDoubleUtils.greaterThan(anAction.getMax_Absolute_Adjustment(), 0.0) && YFCDoubleUtils.lessThan(anAction.getAdjustment(), 0.0))) {
                        // Max absolute adjustment and adjustment must not have opposite signs
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("MaxAbsoluteAdjustment", (YFCObject.isVoid(anAction.getMax_Absolute_Adjustment())) ? "" : anAction
                                .getMax_Absolute_Adjustment().toString());
                        errDtl.put("Adjustment", (YFCObject.isVoid(anAction.getAdjustment())) ? "" : anAction.getAdjustment().toString());
                        throwException(ruleToConfigure, "YPM10147", errDtl);
                    }
                }

                // contains uses equals, so a null amount counts once as its own distinct value.
                // Example: amounts null and 10 make the list size 2.
                if (!qualifierAmountList.contains(anAction.getQualifier_Amount())) {
                    qualifierAmountList.add(anAction.getQualifier_Amount());
                }
                // For ORDER_TOTAL rules the order total plays the role of quantity in the
                // mixed-variation check.
                if (!YFCCommon.equals("ORDER_TOTAL", ruleToConfigure.getRule_Type())) {
                    if (!quantityList.contains(anAction.getQuantity())) {
                        quantityList.add(anAction.getQuantity());
                    }
                } else {
                    if (!quantityList.contains(anAction.getOrder_Total())) {
                        quantityList.add(anAction.getOrder_Total());
                    }
                }
                // Applying the adjustment to the remainder is refused on shipping and surcharge
                // rules and on fixed-price actions, for every action, not only the first.
                if(YFCObject.equals(anAction.getApply_Adjustment_To_Remainder(), "Y")) {
                    // Do not allow shipping or surcharge rules to have this.
                    if(YFCObject.equals(ruleToConfigure.getRule_Category(), "SHIPPING")
                            || YFCObject.equals(ruleToConfigure.getRule_Type(), "SURCHARGE")) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("ApplyAdjustmentToRemainder", anAction.getApply_Adjustment_To_Remainder());
                        throwException(ruleToConfigure, "YPM10144", errDtl);
                    }
                    // do not allow this with fixed price actions
                    if(YFCObject.equals("FIXED_LINE_PRICE", anAction.getAdjustment_Type())) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("ApplyAdjustmentToRemainder", anAction.getApply_Adjustment_To_Remainder());
                        errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
                        throwException(ruleToConfigure, "YPM10145", errDtl);
                    }
                }
                // Following is the validation for multiple actions
                if (index == 1) {
                    // The first action defines the reference values, and a free gift rule may not
                    // apply its adjustment to the remainder. Because later actions must match the
                    // first, this rejection effectively covers all of the rule's actions.
                    targetItemDetermination = anAction.getTarget_Item_Determination_Rule();
                    qualifierAmount = anAction.getQualifier_Amount();
                    qualifierAmountType = anAction.getQualifier_Amount_Type();
                    maxAbsoluteAdjustment = anAction.getMax_Absolute_Adjustment();
                    applyAdjustmentToRemainder = anAction.getApply_Adjustment_To_Remainder();
                    if (YFCCommon.equals(applyAdjustmentToRemainder, "Y") && ruleToConfigure.isFreeGiftRule()) {
                        errDtl.put("ApplyAdjustmentToRemainder", anAction.getApply_Adjustment_To_Remainder());
                        throwException(ruleToConfigure, "YPM10163", errDtl);
                    }
                } else {
                    // Later actions must equal the first on determination rule, maximum absolute
                    // adjustment, qualifier amount type and the remainder flag. The qualifier
                    // amount itself may still vary.
                    if (!YFCObject.equals(targetItemDetermination, anAction.getTarget_Item_Determination_Rule())) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("TargetItemDeterminationRule", (YFCObject.isVoid(anAction.getTarget_Item_Determination_Rule())) ? ""
                                : anAction.getTarget_Item_Determination_Rule());
                        throwException(ruleToConfigure, "YPM10133", errDtl);
                    }
                    if (!YFCObject.equals(maxAbsoluteAdjustment, anAction.getMax_Absolute_Adjustment())) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("MaxAbsoluteAdjustment", (YFCObject.isVoid(anAction.getMax_Absolute_Adjustment())) ? "" : anAction
                                .getMax_Absolute_Adjustment().toString());
                        throwException(ruleToConfigure, "YPM10140", errDtl);
                    }
                    if (!YFCObject.equals(qualifierAmountType, anAction.getQualifier_Amount_Type())) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
                        throwException(ruleToConfigure, "YPM10139", errDtl);
                    }
                    if (!YFCObject.equals(applyAdjustmentToRemainder, anAction.getApply_Adjustment_To_Remainder())) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("ApplyAdjustmentToRemainder", anAction.getApply_Adjustment_To_Remainder());
                        throwException(ruleToConfigure, "YPM10143", errDtl);
                    }

                    // Both lists already include the current action. Example: actions (quantity 2,
                    // amount 10) and (quantity 3, amount 10) pass, but (quantity 2, amount 10) and
                    // (quantity 3, amount 20) fail with YPM10138.
                    if (qualifierAmountList.size() > 1 && quantityList.size() > 1) {
                        // Actions may not differ in both qualifier amount and quantity.
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("QualifierAmount", (YFCObject.isVoid(anAction.getQualifier_Amount())) ? "" : anAction.getQualifier_Amount()
                                .toString());
                        throwException(ruleToConfigure, "YPM10138", errDtl);
                    }
                }

                // Uses the reference value from the first action, which all actions share:
                // SAME_LOW_PRICE_ITEM is allowed only in COMBINATION rules.
                if (YFCCommon.equals("SAME_LOW_PRICE_ITEM", targetItemDetermination)
                        && !YFCCommon.equals("COMBINATION", ruleToConfigure.getRule_Type())) {
                    errDtl.put("TargetItemDeterminationRule", anAction.getTarget_Item_Determination_Rule());
                    errDtl.put("RuleType", ruleToConfigure.getRule_Type());
                    errDtl.put("RuleCategory", ruleToConfigure.getRule_Category());
                    throwException(ruleToConfigure, "YPM10155", errDtl);
                }

                // Compares the first action's qualifier amount and type, which must be both
                // present or both absent. The error details show the current action's values.
                if (YFCCommon.isVoid(qualifierAmount) != YFCCommon.isVoid(qualifierAmountType)) {
                    errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                    errDtl.put("QualifierAmount", (anAction.getQualifier_Amount() != null) ? anAction.getQualifier_Amount().toString() : "");
                    errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
                    throwException(ruleToConfigure, "YPM10137", errDtl);
                }

                // A qualifier amount type, when present, must be one of the six target or trigger
                // minimum price constants.
                if (!YFCCommon.isVoid(qualifierAmountType)) {
                    if (!YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE)
                            && !YFCCommon.equals(qualifierAmountType,
                                    YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE)
                            && !YFCCommon.equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE)
                            && !YFCCommon
                                    .equals(qualifierAmountType, YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE)
                            && !YFCCommon.equals(qualifierAmountType,
                                    YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE)
                            && !YFCCommon.equals(qualifierAmountType,
                                    YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE)) {
                        errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                        errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
                        throwException(ruleToConfigure, "YPM10135", errDtl);
                    }
                }

                // Target quantities are cleared unless the rule is a combination applied for each combination or a specific number of times
                if( !YFCObject.equals(ruleToConfigure.getRule_Type(), "COMBINATION") || 
                        (!YFCObject.equals(anAction.getWhen_To_Apply(), "EACH_COMBINATION") && 
                                !YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER"))  ){
                    // This runs per action, so a single action whose when-to-apply is neither
                    // EACH_COMBINATION nor SPECIFIC_NUMBER clears the quantities of all targets,
                    // even if other actions qualify. Every non-COMBINATION rule always clears
                    // them.
                    if(ruleToConfigure.getPricing_Rule_Target_CategoryList().size() > 0){
                        for(YPM_Pricing_Rule_Target_Category targetObj : ruleToConfigure.getPricing_Rule_Target_CategoryList()){
                            targetObj.setQuantity(null);
                        }
                    }
                    if(ruleToConfigure.getPricing_Rule_Target_ItemList().size() > 0){
                        for(YPM_Pricing_Rule_Target_Item targetObj : ruleToConfigure.getPricing_Rule_Target_ItemList()){
                            targetObj.setQuantity(null);
                        }
                    }
                    if(ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList().size() > 0){
                        for(YPM_Pricing_Rule_Target_Attribute_Value targetObj : ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList()){
                            targetObj.setQuantity(null);
                        }
                    }

                }
                // The occurrence limit must not be below the first target's quantity. The target
                // is taken from the first non-empty list among categories, items and attribute
                // values. The check is skipped when target quantities were cleared above, and for
                // rules that discount all combination items or distribute across the combination.
                // Example: limit 2 with first target category quantity 3 fails with YPM10154.
                if(!YFCObject.isVoid(anAction.getTarget_Occurrence_Limit())){
                    Double targetQuantity = null;
                    // The quantity of the first target is used
                    if(ruleToConfigure.getPricing_Rule_Target_CategoryList().size() > 0){
                        targetQuantity = ruleToConfigure.getPricing_Rule_Target_CategoryList().get(0).getQuantity();
                    }else if(ruleToConfigure.getPricing_Rule_Target_ItemList().size() > 0){
                        targetQuantity = ruleToConfigure.getPricing_Rule_Target_ItemList().get(0).getQuantity();
                    }else if(ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList().size() > 0){
                        targetQuantity = ruleToConfigure.getPricing_Rule_Target_Attribute_ValueList().get(0).getQuantity();
                    }
                    if(!YFCObject.isVoid(targetQuantity)){
                        if(!YFCCommon.equals(ruleToConfigure.getDiscount_All_Combination_Items(), "Y") &&
                                !YFCCommon.equals(ruleToConfigure.getDistribute_Adjustment_Across_Combo(), "Y")){
                            if(YFCDoubleUtils.lessThan(anAction.getTarget_Occurrence_Limit(), targetQuantity)){
                                errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
                                errDtl.put("WhenToApply", anAction.getWhen_To_Apply());
                                throwException(ruleToConfigure, "YPM10154", errDtl);
                            }
                        }
                    }
                }
            }
            // After the loop, a mix of fixed-price and other actions fails with YPM10125, reported
            // with the rule identity only.
            Map<String, String> errDtl = new HashMap<String, String>();
            // Do the final validation stuff for the action fixed price action amount now
            if ((fixedPriceActionCount > 0) && (fixedPriceActionCount != ruleToConfigure.getPricing_Rule_ActionList().size())) {
                //Not all actions are of type fixed price
                throwException(ruleToConfigure, "YPM10125", errDtl);
            }

            // The fixed-price occurrence limit must break into the action quantities. A limit
            // below the highest quantity fails at once; a limit equal to it ends the method.
            if (fixedTargetOccurenceLimit != null) {
                double highestQuantity = actionQuantities.last();
                if (YFCDoubleUtils.lessThan(fixedTargetOccurenceLimit, highestQuantity)) {
                    throwException(ruleToConfigure, "YPM10128", errDtl);
                } else if (YFCDoubleUtils.greaterThan(fixedTargetOccurenceLimit, highestQuantity)) {
                    // Greedy pass from the largest quantity down: skip quantities larger than what
                    // remains, and otherwise keep only the remainder after dividing. Example:
                    // limit 7 with quantities {2, 3}. 7 % 3 leaves 1, then 2 is skipped as larger
                    // than 1; the remainder 1 fails with YPM10128. A limit of 6 gives 6 % 3 = 0
                    // and passes.
                    double remainder = (double) fixedTargetOccurenceLimit;
                    @SuppressWarnings("rawtypes")
                    Iterator it = actionQuantities.descendingIterator();
                    while (it.hasNext()) {
                        double quantity = (double) it.next();
                        if (YFCDoubleUtils.greaterThan(quantity, remainder)) {
                            continue;
                        }
                        // Java's floating-point remainder operator is used, so fractional
                        // quantities are allowed. Example: a limit of 5 with quantity 1.5 leaves
                        // 0.5.
                        remainder = remainder % quantity;
                        if (remainder == 0.0) {
                            break;
                        }
                    }

                    // The final remainder is compared with YFCDoubleUtils rather than ==, so a
                    // tiny floating-point leftover is judged by that utility's tolerance.
                    if (!YFCDoubleUtils.equals(remainder, 0.0)) {
                        throwException(ruleToConfigure, "YPM10128", errDtl);
                    }
                } else {
                    // fixedTargetOccurenceLimit is equal to highestQuantity, so no more checks
                    return;
                }
            }
        }

    }

    /**
     * Always ends by throwing, so callers treat a call as the end of their method. It is static so
     * that getInstance can report before any configurator exists. The exception carries the code,
     * the caller's details when given, then the rule's key (if set), organization, name, category,
     * type and coupon flag. The manual flag and coupon key and ID are added only when they apply.
     */
    protected static void throwException(YPM_Pricing_Rule aRule, String sErrorCode, Map errDtl) {
        YFCException yex = new YFCException(sErrorCode);
        // Callers pass null when they have no details beyond the rule identity added below.
        if (errDtl != null) {
            yex.setAttributes(errDtl);
        }
        // A new, unsaved rule may have no key yet, so the key is attached only when present.
        if (!YFCObject.isVoid(aRule.getPricing_Rule_Key())) {
            yex.setAttribute("PricingRuleKey", aRule.getPricing_Rule_Key());
        }
        yex.setAttribute("OrganizationCode", aRule.getOrganization_Code());
        yex.setAttribute("PricingRuleName", aRule.getPricing_Rule_Name());
        yex.setAttribute("RuleCategory", aRule.getRule_Category());
        yex.setAttribute("RuleType", aRule.getRule_Type());
        yex.setAttribute("IsCouponRule", aRule.getIs_Coupon_Rule());
        if (aRule.isManualRule()) {
            yex.setAttribute("IsManualRule", aRule.getIs_Manual_Rule());
        }
        // Coupon key and ID are attached separately and only when non-empty, so a coupon rule
        // whose coupon has no key still reports its ID.
        if (aRule.isCouponRule()) {
            if (!YFCObject.isVoid(aRule.getCoupon().getCoupon_Key())) {
                yex.setAttribute("CouponKey", aRule.getCoupon().getCoupon_Key());
            }
            if (!YFCObject.isVoid(aRule.getCoupon().getCoupon_ID())) {
                yex.setAttribute("CouponID", aRule.getCoupon().getCoupon_ID());
            }
        }
        throw yex;
    }

    /**
     * Target categories must resolve and have a positive quantity when one is given (YPM10116,
     * YPM10157). Trigger categories get the same checks under YPM10117 and YPM10158. Each list
     * runs under the same new-or-loaded guard as the other validations.
     */
    private void validateCategories() {
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_Target_CategoryListLoaded()) {
            Iterator<YPM_Pricing_Rule_Target_Category> iter = ruleToConfigure.getPricing_Rule_Target_CategoryList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Target_Category oRuleCategory = iter.next();

                // Each category is linked to the rule before getCategory is asked to resolve it.
                oRuleCategory.setPricingRule(ruleToConfigure);

                if (YFCObject.isVoid(oRuleCategory.getCategory())) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleTargetCategoryKey", oRuleCategory.getPricing_Rule_Target_Category_Key());
                    errDtl.put("TargetCategoryID", oRuleCategory.getTarget_Category_ID());
                    errDtl.put("TargetCategoryPath", oRuleCategory.getTarget_Category_Path());
                    throwException(ruleToConfigure, "YPM10116", errDtl);
                }
                
                if(!YFCObject.isVoid(oRuleCategory.getQuantity())){
                    if(YFCDoubleUtils.lessThanEqualTo(oRuleCategory.getQuantity(), 0.0)){
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleTargetCategoryKey", oRuleCategory.getPricing_Rule_Target_Category_Key());
                        errDtl.put("TargetCategoryID", oRuleCategory.getTarget_Category_ID());
                        errDtl.put("TargetCategoryPath", oRuleCategory.getTarget_Category_Path());
                        errDtl.put("Quantity", (oRuleCategory.getQuantity() == null) ? "" : oRuleCategory
                                .getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10157", errDtl);
                    }
                }
            }
        }

        // Trigger categories, unlike trigger attribute values, have no per-group quantity
        // consistency check.
        if (ruleToConfigure.isNewRecord() || ruleToConfigure.isPricing_Rule_CategoryListLoaded()) {
            Iterator<YPM_Pricing_Rule_Category> iter = ruleToConfigure.getPricing_Rule_CategoryList().iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Category oRuleCategory = iter.next();

                oRuleCategory.setPricingRule(ruleToConfigure);

                if (YFCObject.isVoid(oRuleCategory.getCategory())) {
                    Map<String, String> errDtl = new HashMap<String, String>();
                    errDtl.put("PricingRuleCategoryKey", oRuleCategory.getPricing_Rule_Category_Key());
                    errDtl.put("TriggerCategoryID", oRuleCategory.getTrigger_Category_ID());
                    errDtl.put("TriggerCategoryPath", oRuleCategory.getTrigger_Category_Path());
                    throwException(ruleToConfigure, "YPM10117", errDtl);
                }
                if (!YFCObject.isVoid(oRuleCategory.getQuantity())) {
                    if (YFCDoubleUtils.lessThanEqualTo(oRuleCategory.getQuantity(), 0.0)) {
                        Map<String, String> errDtl = new HashMap<String, String>();
                        errDtl.put("PricingRuleCategoryKey", oRuleCategory.getPricing_Rule_Category_Key());
                        errDtl.put("TriggerCategoryID", oRuleCategory.getTrigger_Category_ID());
                        errDtl.put("TriggerCategoryPath", oRuleCategory.getTrigger_Category_Path());
                        errDtl.put("Quantity", (oRuleCategory.getQuantity() == null) ? "" : oRuleCategory.getQuantity().toString());
                        throwException(ruleToConfigure, "YPM10158", errDtl);
                    }
                }
            }
        }
    }

    /**
     * Scans trigger items, then categories, then attribute values, ignoring entries marked Delete
     * and stopping at the first inclusion; a null flag counts as an inclusion. It fails only when
     * some live trigger exists and all live triggers are exclusions. A rule with no triggers at
     * all passes. Example: a single EXCLUDE category and nothing else fails with YPM10114.
     */
    protected void validateAtleastOneInclusionTrigger(YPM_Pricing_Rule aRule) {
            boolean triggerDefined = false;
            boolean triggerIncludesDefined = false;
            if(aRule.getPricing_Rule_ItemList().size() > 0){
                for(YPM_Pricing_Rule_Item target : aRule.getPricing_Rule_ItemList()){
                    if(!YFCObject.equals("Delete", target.getDBAction())){
                        triggerDefined = true;
                        if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                            YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                            triggerIncludesDefined = true;
                            break;
                        }
                    }
                }
            }
            // Later lists are scanned only while no inclusion has been found, but any live entry
            // in them still marks a trigger as defined.
            if(!triggerIncludesDefined && aRule.getPricing_Rule_CategoryList().size() > 0){
                for(YPM_Pricing_Rule_Category target : aRule.getPricing_Rule_CategoryList()){
                    if(!YFCObject.equals("Delete", target.getDBAction())){
                        triggerDefined = true;
                        if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                            YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                            triggerIncludesDefined = true;
                            break;
                        }
                    }
                }
            }
            if(!triggerIncludesDefined && aRule.getPricing_Rule_Attribute_ValueList().size() > 0){
                for(YPM_Pricing_Rule_Attribute_Value target : aRule.getPricing_Rule_Attribute_ValueList()){
                    if(!YFCObject.equals("Delete", target.getDBAction())){
                        triggerDefined = true;
                        if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                            YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                            triggerIncludesDefined = true;
                            break;
                        }
                    }
                }
            }
            // Defined without any inclusion is the only failing case here; having no triggers at
            // all is left to other checks.
            if (triggerDefined && !triggerIncludesDefined) {
                throwException(aRule, "YPM10114", null);
            }
    }

    /**
     * Used for rules that must have no triggers; any entry counts, including one marked Delete.
     */
    protected void validateForNoTriggers(YPM_Pricing_Rule aRule) {
        if (aRule.getPricing_Rule_ItemList().size() > 0 || aRule.getPricing_Rule_CategoryList().size() > 0
                || aRule.getPricing_Rule_Attribute_ValueList().size() > 0) {
            throwException(aRule, "YPM10112", null);
        }

    }

    /**
     * Same scan as the trigger version, over target items, categories and attribute values. The
     * difference is that no live target at all is also an error: YPM10049 for none, YPM10113 when
     * all live targets are exclusions.
     */
    protected void validateAtleastOneInclusionTarget(YPM_Pricing_Rule aRule) {

        boolean targetDefined = false;
        boolean targetIncludesDefined = false;

        if(aRule.getPricing_Rule_Target_ItemList().size() > 0){
            for(YPM_Pricing_Rule_Target_Item target : aRule.getPricing_Rule_Target_ItemList()){
                if(!YFCObject.equals("Delete", target.getDBAction())){
                    targetDefined = true;
                    if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                        YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                        targetIncludesDefined = true;
                        break;
                    }
                }
            }
        }
        if(!targetIncludesDefined && aRule.getPricing_Rule_Target_CategoryList().size() > 0){
            for(YPM_Pricing_Rule_Target_Category target : aRule.getPricing_Rule_Target_CategoryList()){
                if(!YFCObject.equals("Delete", target.getDBAction())){
                    targetDefined = true;
                    if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                        YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                        targetIncludesDefined = true;
                        break;
                    }
                }
            }
        }
        if(!targetIncludesDefined && aRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0){
            for(YPM_Pricing_Rule_Target_Attribute_Value target : aRule.getPricing_Rule_Target_Attribute_ValueList()){
                if(!YFCObject.equals("Delete", target.getDBAction())){
                    targetDefined = true;
                    if( YFCObject.isVoid(target.getInclude_Or_Exclude()) || 
                        YFCObject.equals("INCLUDE", target.getInclude_Or_Exclude())){
                        targetIncludesDefined = true;
                        break;
                    }
                }
            }
        }
        // A rule whose targets are all marked Delete counts as having no targets.
        if(!targetDefined){
            throwException(aRule, "YPM10049", null);
        }else if (!targetIncludesDefined) {
            throwException(aRule, "YPM10113", null);
        }
    
    }

    /**
     * A manual rule may not enable mix-and-match items; the rule key, manual flag and type are
     * reported.
     */
    protected void validateMixNMatchFor_Manual_ItemRule(YPM_Pricing_Rule aRule) {
        if (aRule.isManualRule() && YFCObject.equals(aRule.getEnable_Mix_N_Match_Items(), "Y")) {
            Map<String, String> errDtl = new HashMap<String, String>();
            errDtl.put("PricingRuleKey", aRule.getPricing_Rule_Key());
            errDtl.put("IsManualRule", aRule.getIs_Manual_Rule());
            errDtl.put("RuleType", aRule.getRule_Type());
            throwException(aRule, "YPM10148", errDtl);

        }
    }

    /**
     * A common trigger quantity is allowed only with mix-and-match enabled and the ANY_ITEM
     * operator. When allowed, it replaces the quantities of included trigger attribute values,
     * categories and items, which are set to null; exclusions keep theirs. This interacts with
     * validateRuleItems, which accepts a missing quantity on an included item only when a common
     * trigger quantity is set.
     */
    protected void validateCommonTriggerQuantity(YPM_Pricing_Rule aRule) {
        
        if (!YFCObject.isVoid(aRule.getCommon_Trigger_Quantity())) {
    
            // Both conditions must hold; for example, mix-and-match with a different operator code
            // fails with YPM10160.
            if (YFCObject.equals(aRule.getEnable_Mix_N_Match_Items(), "Y") &&
                YFCObject.equals(aRule.getItem_Operator_Code(), "ANY_ITEM")) {
                // The common trigger quantity replaces the quantities of the included triggers
                for(YPM_Pricing_Rule_Attribute_Value attrVal : aRule.getIncludedPricingRuleAttributeList()){
                    attrVal.setQuantity(null);
                }
                for(YPM_Pricing_Rule_Category cat : aRule.getIncludedPricingRuleCategoryList()){
                    cat.setQuantity(null);
                }
                for(YPM_Pricing_Rule_Item item : aRule.getIncludedPricingRuleItemList()){
                    item.setQuantity(null);
                }
            } else {
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put("PricingRuleKey", aRule.getPricing_Rule_Key());
                errDtl.put("CommonTriggerQuantity", aRule.getCommon_Trigger_Quantity().toString());
                errDtl.put("EnableMixNMatchItems", aRule.getEnable_Mix_N_Match_Items());
                errDtl.put("ItemOperatorCode", aRule.getItem_Operator_Code());

                throwException(aRule, "YPM10160", errDtl);
            }
        }
    }

    /**
     * Copies triggers into targets for items, attribute values and categories, in that order. With
     * both flags, all targets are replaced by copies of all live triggers. With only inclusions,
     * included targets are deleted and included triggers are copied, while excluded targets are
     * kept and matched. Only exclusions is the mirror case. With neither flag nothing changes.
     * Each kind is skipped unless its trigger list is loaded and non-empty.
     */
    public void copyTriggersToTargets(YPM_Pricing_Rule aRule, boolean copyTriggerInclusionsToTargets, boolean copyTriggerExclusionsToTargets) {

        updateTargetItems(copyTriggerInclusionsToTargets, copyTriggerExclusionsToTargets, aRule);
        
        updateTargetAttributeVals(copyTriggerInclusionsToTargets, copyTriggerExclusionsToTargets, aRule);

        updateTargetCategories(copyTriggerInclusionsToTargets, copyTriggerExclusionsToTargets, aRule);
    }
    
    /**
     * Category version of the copy; targets are compared with triggers through ItemCategoryStruct
     * keys built from each record.
     */
    @SuppressWarnings("unchecked")
    private void updateTargetCategories(boolean copyTriggerInclusionsToTargets, boolean copyTriggerExclusionsToTargets, YPM_Pricing_Rule aRule) {
        if ((copyTriggerInclusionsToTargets || copyTriggerExclusionsToTargets) && aRule.isPricing_Rule_CategoryListLoaded()
                && aRule.getPricing_Rule_CategoryList().size() > 0) {

            // In the single-flag modes this map holds the kept opposite-kind targets, so a trigger
            // matching one updates it instead of creating a duplicate. In replace mode it stays
            // empty.
            HashMap<ItemCategoryStruct, YPM_Pricing_Rule_Target_Category> duplicateCheckingMap = new HashMap<ItemCategoryStruct, YPM_Pricing_Rule_Target_Category>();
            Iterator<YPM_Pricing_Rule_Category> targetItemItr = null;
            // Replace mode: every existing target category is marked deleted and removed from the
            // list, and then every live trigger is copied.
            if (copyTriggerInclusionsToTargets && copyTriggerExclusionsToTargets) {
                // Its a replacing of values.
                // delete all existing target items
                targetItemItr = aRule.getPricing_Rule_CategoryList().iterator();
                // Each target is marked deleted through delete() and also removed from the rule's
                // list, so only the new copies remain in the list.
                if(aRule.getPricing_Rule_Target_CategoryList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getPricing_Rule_Target_CategoryList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Category trg = it.next();
                        trg.delete();
                        it.remove();
                    }                
                }
                // The list is emptied in any case before the new copies are added.
                aRule.getPricing_Rule_Target_CategoryList().clear();
            } else if (copyTriggerInclusionsToTargets) {
                // Triggers are to be used as targets. Override trigger inclusions, and merge
                // trigger exclusions with target exclusions
                targetItemItr = aRule.getIncludedPricingRuleCategoryList().iterator();
                // Included targets are removed from the rule's full list explicitly as well as
                // from the included list via it.remove(), and are marked deleted.
                if(aRule.getIncludedTargetCategoryList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getIncludedTargetCategoryList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Category trg = it.next();
                        aRule.getPricing_Rule_Target_CategoryList().remove(trg);
                        trg.delete();
                        it.remove();
                    }          
                }
                // Excluded targets survive and go into the map, keyed by their category, so that
                // matching included triggers reuse them.
                if(aRule.getExcludedTargetCategoryList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getExcludedTargetCategoryList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Category trg = it.next();
                        duplicateCheckingMap.put(new ItemCategoryStruct(trg), trg);
                    }
                }
            } else if (copyTriggerExclusionsToTargets) {
                // Triggers are to be used as targets.Override exclusions, and merge trigger
                // inclusions with target inclusions
                targetItemItr = aRule.getExcludedPricingRuleCategoryList().iterator();
                if(aRule.getExcludedTargetCategoryList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getExcludedTargetCategoryList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Category trg = it.next();
                        aRule.getPricing_Rule_Target_CategoryList().remove(trg);
                        trg.delete();
                        it.remove();
                    }          
                }
                if(aRule.getIncludedTargetCategoryList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Category> it = aRule.getIncludedTargetCategoryList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Category trg = it.next();
                        duplicateCheckingMap.put(new ItemCategoryStruct(trg), trg);
                    }
                }
            }
    
            // targetItemItr stays null only if no branch ran, which the entry condition prevents;
            // the check guards the loop regardless.
            if (!YFCObject.isVoid(targetItemItr)) {
                Collection<ItemCategoryStruct> duplicateCheckingList = duplicateCheckingMap.keySet();
                while (targetItemItr.hasNext()) {
                    YPM_Pricing_Rule_Category triggerRuleCategory = targetItemItr.next();
                    // Triggers marked Delete are not copied.
                    if (YFCObject.isVoid(triggerRuleCategory.getDBAction())
                            || !YFCObject.equals("Delete", triggerRuleCategory.getDBAction())) {
                        ItemCategoryStruct triggerStruct = new ItemCategoryStruct(triggerRuleCategory);
                        // A trigger matching a kept target replaces that target's flag with the
                        // trigger's, unless the target is EXCLUDE. Example: in exclusion mode, a
                        // kept INCLUDE target matched by an EXCLUDE trigger becomes EXCLUDE. In
                        // inclusion mode the kept targets are all exclusions and so stay
                        // unchanged.
                        if (duplicateCheckingList.contains(triggerStruct)) {
                            YPM_Pricing_Rule_Target_Category pricing_Rule_Target_Category = duplicateCheckingMap.get(triggerStruct);
                            // As in the attribute and item versions, this tests the existing
                            // target's flag.
                            if (!YFCObject.equals("EXCLUDE", pricing_Rule_Target_Category.getInclude_Or_Exclude())) {
                                pricing_Rule_Target_Category.setInclude_Or_Exclude(triggerRuleCategory.getInclude_Or_Exclude());
                            }
                            continue;
                        }else {
                            // A new target copies the category ID, path, rule key and
                            // include/exclude flag; the trigger's quantity is not copied.
                            YFSContext ruleContext = (YFSContext) aRule.getDBContext();
                            YPM_Pricing_Rule_Target_Category pricing_Rule_Target_Category = YPM_Pricing_Rule_Target_CategoryBase
                                    .newInstance(ruleContext);
                            pricing_Rule_Target_Category.setTarget_Category_ID(triggerRuleCategory.getTrigger_Category_ID());
                            pricing_Rule_Target_Category.setTarget_Category_Path(triggerRuleCategory.getTrigger_Category_Path());
                            pricing_Rule_Target_Category.setPricing_Rule_Key(triggerRuleCategory.getPricing_Rule_Key());
                            pricing_Rule_Target_Category.setInclude_Or_Exclude(triggerRuleCategory.getInclude_Or_Exclude());
                            aRule.addPricing_Rule_Target_Category(pricing_Rule_Target_Category);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attribute-value version of the copy, with the same three modes. Matching uses
     * ItemAttributeStruct keys.
     */
    @SuppressWarnings("unchecked")
    private void updateTargetAttributeVals(boolean copyTriggerInclusionsToTargets, boolean copyTriggerExclusionsToTargets,
            YPM_Pricing_Rule aRule) {
        if ((copyTriggerInclusionsToTargets || copyTriggerExclusionsToTargets) && aRule.isPricing_Rule_Attribute_ValueListLoaded()
                && aRule.getPricing_Rule_Attribute_ValueList().size() > 0) {
            // As for categories, the map holds the opposite-kind targets that survive in
            // single-flag modes.
            HashMap<ItemAttributeStruct, YPM_Pricing_Rule_Target_Attribute_Value> duplicateCheckingMap = new HashMap<ItemAttributeStruct, YPM_Pricing_Rule_Target_Attribute_Value>();
            Iterator<YPM_Pricing_Rule_Attribute_Value> targetItemItr = null;
            // Replace mode deletes every target attribute value before copying all live triggers.
            if (copyTriggerInclusionsToTargets && copyTriggerExclusionsToTargets) {
                // Its a replacing of values.
                // delete all existing target items
                targetItemItr = aRule.getPricing_Rule_Attribute_ValueList().iterator();
                if(aRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getPricing_Rule_Target_Attribute_ValueList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
                        trg.delete();
                        it.remove();
                    }
                }
                aRule.getPricing_Rule_Target_Attribute_ValueList().clear();
            } else if (copyTriggerInclusionsToTargets) {
                // Triggers are to be used as targets. Override trigger inclusions, and merge
                // trigger exclusions with target exclusions
                targetItemItr = aRule.getIncludedPricingRuleAttributeList().iterator();
                if(aRule.getIncludedTargetAttributeValueList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getIncludedTargetAttributeValueList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
                        aRule.getPricing_Rule_Target_Attribute_ValueList().remove(trg);
                        trg.delete();
                        it.remove();
                    }              
                }
                if(aRule.getExcludedTargetAttributeValueList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getExcludedTargetAttributeValueList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
                        duplicateCheckingMap.put(new ItemAttributeStruct(trg), trg );
                    }          
                }
            } else if (copyTriggerExclusionsToTargets) {
                // Triggers are to be used as targets.Override exclusions, and merge trigger
                // inclusions with target inclusions
                targetItemItr = aRule.getExcludedPricingRuleAttributeList().iterator();
                if(aRule.getExcludedTargetAttributeValueList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getExcludedTargetAttributeValueList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
                        aRule.getPricing_Rule_Target_Attribute_ValueList().remove(trg);
                        trg.delete();
                        it.remove();
                    }          
                }
                if(aRule.getIncludedTargetAttributeValueList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Attribute_Value> it = aRule.getIncludedTargetAttributeValueList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Attribute_Value trg = it.next();
                        duplicateCheckingMap.put(new ItemAttributeStruct(trg), trg);
                    }
                }
            }
    
            // Loops over the chosen trigger iterator with the same skip-deleted and
            // merge-or-create rules as the category version.
            if (!YFCObject.isVoid(targetItemItr)) {
                Collection<ItemAttributeStruct> duplicateCheckingList = duplicateCheckingMap.keySet();
                while (targetItemItr.hasNext()) {
                    YPM_Pricing_Rule_Attribute_Value triggerRuleAttrValue = targetItemItr.next();
                    if (YFCObject.isVoid(triggerRuleAttrValue.getDBAction())
                            || !YFCObject.equals("Delete", triggerRuleAttrValue.getDBAction())) {
                        ItemAttributeStruct triggerStruct = new ItemAttributeStruct(triggerRuleAttrValue);
                        // A match updates the kept target's flag unless it is EXCLUDE, exactly as
                        // in the category and item versions.
                        if(duplicateCheckingList.contains(triggerStruct)){
                            YPM_Pricing_Rule_Target_Attribute_Value pricing_Rule_Target_AttrValue = duplicateCheckingMap.get(triggerStruct);
                            if(!YFCObject.equals("EXCLUDE", pricing_Rule_Target_AttrValue.getInclude_Or_Exclude())){
                                pricing_Rule_Target_AttrValue.setInclude_Or_Exclude(triggerRuleAttrValue.getInclude_Or_Exclude());
                            }
                            continue;
                        }else{
                            // A new target copies domain, group, attribute ID, the string, integer
                            // and double values, the flag, the rule key and the group id, but not
                            // the quantity.
                            YFSContext ruleContext = (YFSContext) aRule.getDBContext();
                            YPM_Pricing_Rule_Target_Attribute_Value pricing_Rule_Target_AttrValue = YPM_Pricing_Rule_Target_Attribute_ValueBase
                                    .newInstance(ruleContext);
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_Domain_ID(triggerRuleAttrValue.getTrigger_Attribute_Domain_ID());
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_Group_ID(triggerRuleAttrValue.getTrigger_Attribute_Group_ID());
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_ID(triggerRuleAttrValue.getTrigger_Attribute_ID());
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_Value(triggerRuleAttrValue.getTrigger_Attribute_Value());
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_Integer_Value(triggerRuleAttrValue.getTrigger_Attribute_Integer_Value());
                            pricing_Rule_Target_AttrValue.setTarget_Attribute_Double_Value(triggerRuleAttrValue.getTrigger_Attribute_Double_Value());
                            pricing_Rule_Target_AttrValue.setInclude_Or_Exclude(triggerRuleAttrValue.getInclude_Or_Exclude());
                            pricing_Rule_Target_AttrValue.setPricing_Rule_Key(triggerRuleAttrValue.getPricing_Rule_Key());
                            pricing_Rule_Target_AttrValue.setGroup_Id(triggerRuleAttrValue.getGroup_Id());
                            aRule.addPricing_Rule_Target_Attribute_Value(pricing_Rule_Target_AttrValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Item version of the copy. Targets and triggers are matched on item ID plus unit of measure,
     * so the same item in a different UOM becomes a separate target.
     */
    @SuppressWarnings("unchecked")
    private void updateTargetItems(boolean copyTriggerInclusionsToTargets, boolean copyTriggerExclusionsToTargets, YPM_Pricing_Rule aRule) {
        if ((copyTriggerInclusionsToTargets || copyTriggerExclusionsToTargets) && aRule.isPricing_Rule_ItemListLoaded()
                && aRule.getPricing_Rule_ItemList().size() > 0) {
            // Keys pair the target item ID with its UOM, built the same way as the trigger keys
            // below so that equal pairs match.
            HashMap<ItemUOMStruct, YPM_Pricing_Rule_Target_Item> duplicateCheckingMap = new HashMap<ItemUOMStruct, YPM_Pricing_Rule_Target_Item>();
            Iterator<YPM_Pricing_Rule_Item> targetItemItr = null;
            // Replace mode deletes every target item and copies every live trigger item.
            if (copyTriggerInclusionsToTargets && copyTriggerExclusionsToTargets) {
                //Its a replacing of values.
                //delete all existing target items
                targetItemItr = aRule.getPricing_Rule_ItemList().iterator();
                if(aRule.getPricing_Rule_Target_ItemList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getPricing_Rule_Target_ItemList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Item trg = it.next();
                        trg.delete();
                        it.remove();
                        
                    }
                }
                aRule.getPricing_Rule_Target_ItemList().clear();
            }else if(copyTriggerInclusionsToTargets){
                //Triggers are to be used as targets. Override trigger inclusions, and merge trigger exclusions with target exclusions
                targetItemItr = aRule.getIncludedPricingRuleItemList().iterator();
                if(aRule.getIncludedTargetItemList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getIncludedTargetItemList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Item trg = it.next();
                        aRule.getPricing_Rule_Target_ItemList().remove(trg);
                        trg.delete();
                        it.remove();
                    }
                }
                if(aRule.getExcludedTargetItemList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getExcludedTargetItemList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Item trg = it.next();
                        duplicateCheckingMap.put(new ItemUOMStruct(trg.getTarget_Item_ID(), trg.getTarget_UOM()), trg);
                    }          
                }
            } else if (copyTriggerExclusionsToTargets) {
                // Triggers are to be used as targets.Override exclusions, and merge trigger
                // inclusions with target inclusions
                targetItemItr = aRule.getExcludedPricingRuleItemList().iterator();
                if(aRule.getExcludedTargetItemList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getExcludedTargetItemList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Item trg = it.next();
                        aRule.getPricing_Rule_Target_ItemList().remove(trg);
                        trg.delete();
                        it.remove();
                    }          
                }
                if(aRule.getIncludedTargetItemList().size() > 0){
                    Iterator<YPM_Pricing_Rule_Target_Item> it = aRule.getIncludedTargetItemList().iterator();
                    while(it.hasNext()){
                        YPM_Pricing_Rule_Target_Item trg = it.next();
                        duplicateCheckingMap.put(new ItemUOMStruct(trg.getTarget_Item_ID(), trg.getTarget_UOM()), trg);
                    }
                }
            }
    
            if (!YFCObject.isVoid(targetItemItr)) {
                Collection<ItemUOMStruct> duplicateCheckingList = duplicateCheckingMap.keySet();
                while (targetItemItr.hasNext()) {
                    YPM_Pricing_Rule_Item triggerRuleItem = targetItemItr.next();
                    if (YFCObject.isVoid(triggerRuleItem.getDBAction())
                            || !YFCObject.equals("Delete", triggerRuleItem.getDBAction())) {
                        // The trigger key uses Item_ID and Unit_Of_Measure, the trigger-side names
                        // of the same two fields.
                        ItemUOMStruct triggerStruct = new ItemUOMStruct(triggerRuleItem.getItem_ID(), triggerRuleItem.getUnit_Of_Measure());
                        if(duplicateCheckingList.contains(triggerStruct)){
                            YPM_Pricing_Rule_Target_Item pricing_Rule_Target_Item = duplicateCheckingMap.get(triggerStruct);
                            if(!YFCObject.equals("EXCLUDE", pricing_Rule_Target_Item.getInclude_Or_Exclude())){
                                pricing_Rule_Target_Item.setInclude_Or_Exclude(triggerRuleItem.getInclude_Or_Exclude());
                            }
                        }else{
                            // A new target copies item ID, UOM, flag and rule key; the trigger's
                            // quantity is not copied.
                            YFSContext ruleContext = (YFSContext) aRule.getDBContext();
                            YPM_Pricing_Rule_Target_Item pricing_Rule_Target_Item = YPM_Pricing_Rule_Target_ItemBase
                                    .newInstance(ruleContext);
                            pricing_Rule_Target_Item.setTarget_Item_ID(triggerRuleItem.getItem_ID());
                            pricing_Rule_Target_Item.setTarget_UOM(triggerRuleItem.getUnit_Of_Measure());
                            pricing_Rule_Target_Item.setInclude_Or_Exclude(triggerRuleItem.getInclude_Or_Exclude());
                            pricing_Rule_Target_Item.setPricing_Rule_Key(triggerRuleItem.getPricing_Rule_Key());
                            aRule.addPricing_Rule_Target_Item(pricing_Rule_Target_Item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Additional price types, whether on targets or on triggers, are refused for free gift rules
     * and for shipping rules. Free gift is tested first, so a free gift shipping rule reports
     * YPM10197.
     */
    protected void validatePriceTypes()
    {
        // Rules using neither target nor trigger additional price types pass without further
        // checks.
        if(ruleToConfigure.getConfigurationTargetsAddnlPriceTypes() || ruleToConfigure.getHasAddnlPriceTypeTriggers())
        {
            if(ruleToConfigure.isFreeGiftRule())
            {
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put("IsFreeGiftRule", "Y");
                throwException(ruleToConfigure, "YPM10197", errDtl);
            }
            else if("SHIPPING".equals(ruleToConfigure.getRule_Category()))
            {
                Map<String, String> errDtl = new HashMap<String, String>();
                errDtl.put("RuleCategory", "SHIPPING");
                throwException(ruleToConfigure, "YPM10196", errDtl);
            }
        }

    }
    
}
