package com.pelmevel.ypm.business.coupons.apps;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.action.DoNothingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.DoNothingRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Create a list of Do Nothing rule and add them to the pricing scetion being created.
 * The Do Nothing rule accepts the DB rule and adds them to the rule objects mapping to the set of coupons defined on orgnaization
 */
public class CouponValidationRuleFactory implements IPricingRuleFactory{

  public List<IRule> getRules (YFSContext env, IYPMPriceableEntity priceable)
  {
	   // By default custom rule execution is not skipped.
	   return getRules(env, priceable, false);
  }
  
  public List<IRule> getRules (YFSContext env, IYPMPriceableEntity priceable, boolean skipCustomRuleExecution)
  {
    List<IRule> rules = new ArrayList<IRule>();
    // Every coupon the loader returns becomes one rule, so an empty coupon list gives an empty
    // rule list.
    YPMCouponLoader couponLoader = new YPMCouponLoader();
    List<YPM_Pricing_Rule> allCouponDBRules= couponLoader.getAllCoupons(env, priceable);

    Iterator<YPM_Pricing_Rule> iter = allCouponDBRules.iterator();
    while (iter.hasNext())
    {
      // A new action is made per rule, so rules never share an action instance.
      DoNothingAction action = new DoNothingAction();
      DoNothingRule rule = new DoNothingRule(env, iter.next(), action,
		  priceable.getPricing_Date());
      // The skip flag is set on each rule, so a single call applies one setting to all coupon
      // rules.
      rule.setSkipCustomRuleExecution(skipCustomRuleExecution);
      rules.add(rule);
    }
    return rules;
  }
}
