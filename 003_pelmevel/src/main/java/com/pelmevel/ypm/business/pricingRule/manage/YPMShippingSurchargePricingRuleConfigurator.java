/*
 * Validates and defaults a shipping surcharge pricing rule, working on the single rule given to
 * the constructor and changing it in place. The defaulting methods clear settings that do not
 * apply to this rule type: minimize-shipments, item operator and any loaded item list. They also
 * narrow an exclusive coupon's ALL exclusivity to item scope. configureRuleAction checks how many
 * actions there are and each action's adjustment type, application mode and qualifier amount type,
 * then forces ABSOLUTE and ALL. The condition check validates the carrier service code, while
 * target and trigger checks go to inherited validations.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Customization class for Shipping Surcharge rules
 * 
 */

public class YPMShippingSurchargePricingRuleConfigurator  extends YPMPricingRuleConfigurator {
	
	/**
	 * The rule every method here reads and mutates; the constructor sets it and nothing reassigns
	 * it.
	 */
	private YPM_Pricing_Rule aRule = null;
	
	public YPMShippingSurchargePricingRuleConfigurator (YPM_Pricing_Rule aRule) {
		this.aRule = aRule;
	}

	/**
	 * Method to default the common attribute values for a new rule.
	 **/
	
	public void doDefaultingForNewRecord() {
		// A new surcharge rule is always an item rule with no adjustment distribution.
		aRule.setIs_Item_Rule("Y");
		aRule.setDistribute_Adjustment(null);		
	}
	
	/**
	 * OVERRIDDEN FROM BASE CLASS
	 * 
	 * Method to default certain common values
	 */
	public void doDefaulting() {
		
		// Cleared on every defaulting pass, so any value supplied for these fields is dropped.
		aRule.setMinimize_Number_Of_Shipments(null);
		
		aRule.setItem_Operator_Code(null);
		
		/*
		 * Empty any items on the list of items which this rule applies to.
		 */
		if (aRule.isPricing_Rule_ItemListLoaded()){
			// Only a list that is already loaded and non-empty is replaced, so an unloaded item
			// list is not fetched just to empty it.
			if (aRule.getPricing_Rule_ItemList().size() > 0){
				aRule.setPricing_Rule_ItemList(new ArrayList<>());
			}
		}

		/*
		 * If this is a coupon rule and the Coupon is Exclusive and the Exclusivity type = All. then the
		 * YFS_Pricing_Rule.Exclusivity_Type will be defaulted to be "Rule Type - Item"
		 */

		YPMExclusivityProcessor.ExclusivityType exclusivityType = YPMExclusivityProcessor.ExclusivityType.valueOf(aRule.getExclusivity_Type()); 
		// An exclusive coupon rule whose exclusivity type is ALL is narrowed to RULE_TYPE_ITEM;
		// non-coupon rules and other exclusivity types keep their value.
		if (aRule.isCouponRule() && aRule.getCoupon().isExclusive() && 
			exclusivityType.compareTo(YPMExclusivityProcessor.ExclusivityType.ALL)==0){
			aRule.setExclusivity_Type(YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM.toString());
		}
	}
	
	/**
	 * Method to configure the rule action for this type of entity
	 */
	public void configureRuleAction() {
		
		// Existing rules whose action list was never loaded skip all action validation and
		// defaulting below.
		if (aRule.isNewRecord() || aRule.isPricing_Rule_ActionListLoaded()) {

			// Zero actions is reported as YPM10045, with the count "0" keyed by the action XML
			// name.
			if (aRule.getPricing_Rule_ActionList().size() <= 0) {
				Map <String,String> errDtl = new HashMap <String,String>();
				errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance().getXMLName(), Integer.toString(aRule.getPricing_Rule_ActionList().size()));
				throwException(aRule, "YPM10045",errDtl);
			}
			else if(aRule.getPricing_Rule_ActionList().size() > 1 && !aRule.isCustomRule()) {
				// More than one action is allowed only for custom rules; otherwise the count, e.g.
				// "2", goes out with YPM10046.
				Map <String,String> errDtl = new HashMap <String,String>();
				errDtl.put(YPM_Pricing_Rule_ActionDBHome.getInstance().getXMLName(), Integer.toString(aRule.getPricing_Rule_ActionList().size()));
				throwException(aRule, "YPM10046",errDtl);
			}

			ArrayList action_list = (ArrayList)aRule.getPricing_Rule_ActionList();
			// The count is taken once before the loop and decides below whether quantity and order
			// total are cleared.
			int no_of_actions = action_list.size();
			Iterator iter = action_list.iterator();

			while (iter.hasNext()) {
				YPM_Pricing_Rule_Action anAction = (YPM_Pricing_Rule_Action) iter.next();

				// A blank adjustment type is accepted and later set to ABSOLUTE; any other
				// non-ABSOLUTE value is reported as YPM10047.
				if (!YFCObject.isVoid(anAction.getAdjustment_Type()) && 
						!YFCObject.equals(anAction.getAdjustment_Type(), "ABSOLUTE")) {
					Map <String,String> errDtl = new HashMap <String,String>();
					errDtl.put("AdjustmentType", anAction.getAdjustment_Type());
					throwException(aRule, "YPM10047", errDtl);
				}

				// Blank, ALL and SPECIFIC_NUMBER pass; anything else is reported as YPM10040 with
				// the offending value.
				if (!YFCObject.isVoid(anAction.getWhen_To_Apply()) && 
						!YFCObject.equals(anAction.getWhen_To_Apply(), "ALL")  &&
						!YFCObject.equals(anAction.getWhen_To_Apply(), "SPECIFIC_NUMBER")) {
					Map <String,String> errDtl = new HashMap <String,String>();
					errDtl.put("WhenToApply", anAction.getWhen_To_Apply());	
					throwException(aRule, "YPM10040", errDtl);
				}

				// Set after validation, so a blank or SPECIFIC_NUMBER value ends up as ABSOLUTE
				// and ALL respectively.
				anAction.setAdjustment_Type("ABSOLUTE");

				anAction.setWhen_To_Apply("ALL");

				// a single action applies without quantity or order total qualifiers
				if (no_of_actions == 1) {
					// With several actions (custom rules only), quantity and order total are kept
					// on each action.
					anAction.setQuantity(null);

					anAction.setOrder_Total(null);
				}
				// A qualifier amount type must be blank or one of the three target-minimum
				// constants; otherwise YPM10135 carries the action key and the rejected type.
				if (!YFCCommon.isVoid(anAction.getQualifier_Amount_Type()) &&
						!YFCCommon.equals(anAction.getQualifier_Amount_Type(),     YPMConstants
								.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE)              &&
								!YFCCommon.equals(anAction.getQualifier_Amount_Type(), YPMConstants
										.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE)    &&
										!YFCCommon.equals(anAction.getQualifier_Amount_Type(), YPMConstants
												.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE)){
					Map <String,String> errDtl = new HashMap <String,String>();
					errDtl.put("PricingRuleActionKey", anAction.getPricing_Rule_Action_Key());
					errDtl.put("QualifierAmountType", anAction.getQualifier_Amount_Type());
					throwException(aRule, "YPM10135", errDtl);

				}
				// Only manual rules keep a maximum manual adjustment; for others it is cleared on
				// every action.
				if (!aRule.isManualRule()) {
					anAction.setMaximum_Manual_Adjustment(null);
				}

				if(YFCObject.equals(aRule.getEnable_Mix_N_Match_Items(), "Y") && YFCObject.isVoid(anAction.getTarget_Item_Determination_Rule())
						&& YFCCommon.equals("SINGLE_ITEM" ,anAction.getWhen_To_Apply())){

					anAction.setTarget_Item_Determination_Rule("HIGH_PRICED_ITEM");
				}
			}
		}
	}

	public void configureRuleCondition() {
		
		// The carrier service code is checked only for new rules or when CarrierServiceCode
		// changed, and never when it is blank, so unchanged saved rules skip the lookup.
		if ((aRule.isNewRecord() || aRule.hasAttributeChanged("","CarrierServiceCode")) &&
				!YFCObject.isVoid(aRule.getCarrier_Service_Code())){
			YPMPricingBrigeUtil.validateCarrierServiceCode((YFSContext) aRule.getDBContext(), aRule);
		}		

	}

	public void configureRuleTarget() {
		// Target validation is wholly inherited; no surcharge-specific target rules are added.
		validateAtleastOneInclusionTarget(aRule);
	}

	
	public void configureRuleTrigger() {
		// Trigger validation is wholly inherited through validateForNoTriggers.
		validateForNoTriggers(aRule);
	}
}
