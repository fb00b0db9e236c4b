/*
 * Builds pricing rules for a priceable entity from stored rules of type ITEM_QUANTITY or
 * COMBINATION in category PRICING. getRules loads the candidate rules through inherited lookup;
 * the inherited list builder then passes each rule to createAnItemRule. That method picks a rule
 * class from the rule type and the entity's ignore flags. The overrides here also match rules
 * whose active window overlaps the entity's pricing window. They evaluate each rule as of its own
 * start date, add no day-and-time filter, and turn free gift rules off.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.IgnoreCombinationCountRule;
import com.pelmevel.ypm.business.coupons.apps.CatalogPricingRuleFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LowestItemPricingRuleFactory extends CatalogPricingRuleFactory {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(PricingRuleFactory.class);
	public LowestItemPricingRuleFactory() {
		super();
	}

	/**
	 * Lookup and conversion are inherited; this override fixes the last argument to false and
	 * copies the result into a typed list.
	 */
	public ArrayList getRules(YFSContext oEnv, IYPMPriceableEntity priceable) {
		ArrayList<IRule> ruleList = new ArrayList<IRule>();
		List<YPM_Pricing_Rule> pricingRuleList = getItemRules( oEnv, priceable);
		ruleList.addAll( getPricingOrShippingItemRulesList( oEnv, pricingRuleList, priceable, false ) );
		return ruleList;
	}

	/**
	 * A rule passes only if its type is ITEM_QUANTITY or COMBINATION and its category is PRICING.
	 */
	protected boolean canIncludeRule(YPM_Pricing_Rule aRule) {
		return (YFCObject.equals("ITEM_QUANTITY",aRule.getRule_Type())||
				YFCObject.equals("COMBINATION",aRule.getRule_Type()))&&
				YFCObject.equals("PRICING",aRule.getRule_Category());
	}

	protected IRule createAnItemRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
		IRule aRule=null;
		String ruleType = dbRule.getRule_Type();

		// A combination rule gives null when the entity ignores combination rules, and so does any
		// type other than the two handled here.
		if (YFCCommon.equals(ruleType, "COMBINATION") && !priceable.ignoreCombinationRules()) {
			aRule = createCombinationalRule( oCtx, dbRule, priceable );
		}else if (YFCCommon.equals(ruleType, "ITEM_QUANTITY")) {
			// When quantity counts, the inherited item-quantity rule is used. When it does not, a
			// single-tier rule is built from the action with the smallest adjustment.
			if (!priceable.ignoreRuleQuantity()) {
				return createItemQuantityRule(oCtx, dbRule, priceable);
			}
			else {
				aRule = createItemIgnoreQuantityRule(oCtx, dbRule, priceable);
			}
		}

		return aRule;
	}
	
	protected IRule createItemIgnoreQuantityRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
		IRule ret = null;
		List<YPM_Pricing_Rule_Action> actions = dbRule.getPricing_Rule_ActionList();
		// The first action is the fallback, so an empty action list makes get(0) throw
		// IndexOutOfBoundsException before any rule is built.
		YPM_Pricing_Rule_Action maxDiscountAction = actions.get(0);
		Double maxDiscount = 0d;
		Iterator<YPM_Pricing_Rule_Action> iter = actions.iterator();
		while(iter.hasNext()) {
			YPM_Pricing_Rule_Action action = iter.next();
			if(!YFCObject.isVoid(action.getAdjustment())) {
				//find the action with max discount if there are multiple actions configured
				if(YFCDoubleUtils.lessThan(action.getAdjustment(), maxDiscount)) {
					maxDiscount = action.getAdjustment();
					maxDiscountAction = action;
				}
			}
		}
		List<TieredQuantityActions> actionList = getTieredQuantityActions(dbRule, priceable, maxDiscountAction);
		ret = new EnhancedItemQuantityRule(oCtx, dbRule, actionList, dbRule.getStart_Date_Active());
		return ret;
	}
	
	protected List<TieredQuantityActions> getTieredQuantityActions(YPM_Pricing_Rule dbRuleRecord,
			IYPMPriceableEntity priceable, YPM_Pricing_Rule_Action maxDiscountAction) {
		List<TieredQuantityActions> ret = new ArrayList<TieredQuantityActions>(); 
		IAction discount = getRuleDiscountAction(dbRuleRecord, priceable, maxDiscountAction);
		// The list always holds exactly one tier, built at 0.0 from the discount resolved for the
		// selected action.
		TieredQuantityActions tier = new TieredQuantityActions(0.0, discount);
		ret.add(tier);
		return ret;
	}

	protected IRule createCombinationalRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable){
		// Combination rules become IgnoreCombinationCountRule, built with the inherited
		// quantity-tiered actions and the rule's start date.
		IRule ret = new IgnoreCombinationCountRule(oCtx, dbRule, getQuantityTieredActionsForCombinationRule(dbRule,priceable), dbRule.getStart_Date_Active());
		return ret;
	}

	protected void getQueryForDatesComparison(IYPMPriceableEntity priceable, PLTQueryBuilder query) {
		String startDateColumn = YPM_Pricing_RuleDBHome.getInstance().getColumnName("StartDateActive");
		String endDateColumn = YPM_Pricing_RuleDBHome.getInstance().getColumnName("EndDateActive");
		
		// rule must be active at some point between the start pricing date and the pricing date
		query.appendOpenParenthesis();
		// The two ranges overlap: a rule active from day 8 to day 30 matches a pricing window from
		// day 5 to day 10 because 8 <= 10 and 30 >= 5.
		query.appendYTimestamp(startDateColumn, "<=", priceable.getPricing_Date());
		query.appendAND();
		query.appendYTimestamp(endDateColumn, ">=", priceable.getStart_Pricing_Date());
		query.appendCloseParenthesis();
	}
	
	/**
	 * The entity is not consulted, so this date is the same start date passed into the rules built
	 * above.
	 */
	protected YTimestamp getPricingDate(IYPMPriceableEntity priceable, YPM_Pricing_Rule dbRule) {
		// pricing date is always the start date active of the rule
		return dbRule.getStart_Date_Active();
	}

	/**
	 * Left empty, so no day-and-time condition is added to the rule query.
	 */
	protected void addQueryForPricingRuleDayAndTime(IYPMPriceableEntity priceable,
			YPM_Pricing_RuleDBHome ruleDBHome, PLTQueryBuilder query) {
	}

	/**
	 * Free gift rules are off for every context and entity.
	 */
	@Override
	protected boolean isFreeGiftRuleEnabled( YFSContext oEnv, IYPMPriceableEntity oEntity ) {
		return false;
	}
}
