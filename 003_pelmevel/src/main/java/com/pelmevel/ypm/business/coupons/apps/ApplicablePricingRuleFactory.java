/*
 * Builds the sorted list of rule objects the pricing engine runs for one priceable entity.
 * getRules first gathers database pricing rules: item rules, then order rules and, when enabled,
 * free gift rules, all through loaders inherited from PricingRuleFactory. getApplicableRules then
 * wraps each database rule in a rule class chosen by its type and category, checking the entity's
 * order and shipping flags along the way. The finished list is sorted with the parent's
 * RuleComparator.
 */
package com.pelmevel.ypm.business.coupons.apps;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRule.ApplicableCartTotalRule;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRule.ApplicableCartTotalShippingRule;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRule.ApplicableCombinationRule;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRule.ApplicableItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRule.ApplicableItemShippingDiscountRule;
import com.pelmevel.ypm.business.cartPricer.apps.applicableRuleAction.ApplicableItemRuleAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedGlobalExclusionRule;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ApplicablePricingRuleFactory extends PricingRuleFactory{

	
	private static YFCLogCategory
    _cat = YFCLogCategory.instance(ApplicablePricingRuleFactory.class);

	public List<IRule> getRules(YFSContext oEnv, IYPMPriceableEntity priceable)
  {
		// Starts empty so that order rules still have a list to join when the item-rule branch
		// below is skipped.
		List<YPM_Pricing_Rule> allApplicableDBRules = new ArrayList<YPM_Pricing_Rule>();
		
		// Only the first line is checked: item rules load when there are no lines, or when the
		// first line has a non-void item id; a cart whose first line lacks an item id gets no item
		// rules at all.
		if(priceable.getPricingLineList().size() == 0 || !YFCCommon.isVoid(((IYPMPriceableEntityLine)priceable.getPricingLineList().get(0)).getItem_Id()))
			allApplicableDBRules = getItemRules(oEnv, priceable);
		
		// Either flag is enough to load order-level rules; the per-flag filtering happens later,
		// in getApplicableRules.
		if(priceable.getOrderRules() || priceable.getShippingRules())
		{
			// Create Order Rules
			allApplicableDBRules.addAll(getRules(oEnv, false, priceable));
			
			// If free gift rules are enabled then add the Free gift
			if(YPMUtils.isFreeGiftRuleEnabled(oEnv, priceable.getPricingOrgCode()))
				allApplicableDBRules.addAll(getFreeGiftRules(oEnv, false, priceable));
		}
		
		// Database rules become rule objects before sorting, so the comparator sees the wrapped
		// rules, not the database rows.
		List<IRule> rules = getApplicableRules(oEnv, allApplicableDBRules, priceable);		
		java.util.Comparator comparator = new PricingRuleFactory.RuleComparator();
    Collections.sort(rules, comparator);

		return rules;
  }

	/**
	 * Any database rule whose type and category match no branch, or whose flag is off, is silently
	 * left out, so the result can be shorter than dbRules.
	 */
	private List<IRule> getApplicableRules(YFSContext oEnv, List<YPM_Pricing_Rule>  dbRules, IYPMPriceableEntity priceable) {
	  List<IRule> rules = new ArrayList<IRule>();
    Iterator<YPM_Pricing_Rule> iter = dbRules.iterator();
    while (iter.hasNext())
    {
      YPM_Pricing_Rule dbRule = iter.next();
      // A fresh action is built for each rule, so no action is shared between two rules.
      ApplicableItemRuleAction action = new ApplicableItemRuleAction ();

      if(YFCCommon.equals(dbRule.getRule_Type(), "COMBINATION"))
      {
      	IRule rule = new ApplicableCombinationRule (oEnv, dbRule, action, priceable.getPricing_Date());
      	rules.add(rule);
      }
      else if(YFCCommon.equals(dbRule.getRule_Type(), "ITEM_QUANTITY"))
      {
      	if (YFCCommon.equals(dbRule.getRule_Category(), "PRICING"))
      	{
      		IRule rule = new ApplicableItemQuantityRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
      	}
      	else if(YFCCommon.equals(dbRule.getRule_Category(), "SHIPPING") && priceable.getShippingRules())
        {
      		IRule rule = new ApplicableItemShippingDiscountRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
        }
      }
      else if(YFCCommon.equals(dbRule.getRule_Type(), "SURCHARGE"))
      {
      	if (YFCCommon.equals(dbRule.getRule_Category(), "PRICING"))
      	{
      		IRule rule = new ApplicableItemQuantityRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
      	}
      	else if(YFCCommon.equals(dbRule.getRule_Category(), "SHIPPING") && priceable.getShippingRules())
        {
      		IRule rule = new ApplicableItemShippingDiscountRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
        }
      }
      else if(YFCCommon.equals(dbRule.getRule_Type(), "ORDER_TOTAL"))
      {
      	// Unlike item rules, an ORDER_TOTAL pricing rule also needs the order-rules flag; with it
      	// off, such a rule is dropped.
      	if (YFCCommon.equals(dbRule.getRule_Category(), "PRICING") && priceable.getOrderRules())
      	{
      		IRule rule = new ApplicableCartTotalRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
      	}
      	else if(YFCCommon.equals(dbRule.getRule_Category(), "SHIPPING") && priceable.getShippingRules())
        {
      		IRule rule = new ApplicableCartTotalShippingRule (oEnv, dbRule, action, priceable.getPricing_Date());
      		rules.add(rule);
        }
      }
      else if(YFCCommon.equals(dbRule.getRule_Type(), "GLOBAL_EXCLUSION"))
      {
      	// Global exclusion rules are built without the pricing date, unlike every other branch.
      	IRule rule = new EnhancedGlobalExclusionRule(oEnv, dbRule, action);
      	rules.add(rule);
      }
    }
    _cat.debug("Size of rules is ---> " + rules.size());
    
    return rules;
  }
}
