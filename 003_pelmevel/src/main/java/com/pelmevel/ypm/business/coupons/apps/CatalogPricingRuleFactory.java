/*
 * Builds the rule list for catalog pricing, which works on item rules only. It loads the item
 * rules through the inherited loader and keeps those with a PRICING category and a type of
 * ITEM_QUANTITY or GLOBAL_EXCLUSION. The kept rules are turned into rule objects by the inherited
 * getPricingOrShippingItemRulesList. Two always-firing rules, for line price summation and item
 * exclusions, are then added, and the whole list is sorted with RuleComparator.
 */
package com.pelmevel.ypm.business.coupons.apps;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.PricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.apps.action.CompleteItemExclusionsAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.LinePriceSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.AlwaysFiresRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CatalogPricingRuleFactory extends PricingRuleFactory {
	
	public CatalogPricingRuleFactory() {
		super();
	}

  public ArrayList getRules(YFSContext oEnv, IYPMPriceableEntity priceable)
  {
    ArrayList<IRule> ruleList = new ArrayList<IRule>();
    
    List<YPM_Pricing_Rule> pricingRuleList = getItemRules(oEnv, priceable);

    // Narrows the loaded item rules to the catalog subset before any rule objects are built.
    List<YPM_Pricing_Rule> catalogPricingRules = getItemQuantityAndAttributeRules(pricingRuleList);
    
    // The false flag is passed on as it stands; its effect is decided inside the inherited method.
    ruleList.addAll(getPricingOrShippingItemRulesList(oEnv, catalogPricingRules, priceable, false));

    //add price summation and exclusion rules for cataloging.

    ruleList.add(new AlwaysFiresRule(new LinePriceSummationAction(), oEnv));
    // These two rules carry no database rule and fire on every run.
    ruleList.add(new AlwaysFiresRule(new CompleteItemExclusionsAction(), oEnv));

    java.util.Comparator comparator = new PricingRuleFactory.RuleComparator();
    // Sorting comes after the always-firing rules are added, so where they run is set by the
    // comparator, not by the order in which they were added.
    Collections.sort(ruleList, comparator);

    return ruleList;
  }


  /**
   * Calculate item quantity and attribute rules to return list
   * @param itemRules List
   * @return List
   */

  private List<YPM_Pricing_Rule> getItemQuantityAndAttributeRules(List<YPM_Pricing_Rule> itemRules)
  {
    List<YPM_Pricing_Rule> catalogRules = new ArrayList<YPM_Pricing_Rule>();

    Iterator<YPM_Pricing_Rule> iterator = itemRules.iterator();

    while (iterator.hasNext())
    {
      YPM_Pricing_Rule dbRule = iterator.next();

      // Both the type and the category must match; for example, an ITEM_QUANTITY rule with
      // category SHIPPING, or a PRICING rule of type ORDER_TOTAL, is dropped.
      if ( ( (YFCObject.equals("ITEM_QUANTITY",
                               dbRule.getRule_Type())) ||
            (YFCObject.equals("GLOBAL_EXCLUSION", dbRule.getRule_Type())))
          && (YFCObject.equals("PRICING",
                               dbRule.getRule_Category())))
      {
        catalogRules.add(dbRule);
      }
    }

    // Input order is kept, and an empty input gives an empty list.
    return catalogRules;
  }
  /**
   * Free gift rules are never enabled for catalog pricing.
   *
   * @param oEnv
   * @return false
   */
  @Override
  protected boolean isFreeGiftRuleEnabled(YFSContext oEnv, IYPMPriceableEntity priceable)
  {
  	return false;
  }
  
}
