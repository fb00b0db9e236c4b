/*
 * Builds the ordered rule list that prices a cart-like entity. When all rule execution is
 * suppressed, it returns only four summation steps. Otherwise it stacks manual rules, external
 * coupons, automatic database rules and loaded coupons, first at item level, then at order level,
 * then for shipping, with summation actions placed between the stages, adds any custom rules and
 * sorts the result with RuleComparator. The manual rule list is read from the entity's pricing
 * state and filtered in place by mode. Coupon lines on the entity copy their references and
 * override amounts onto the coupon rules each time a batch is built.
 */
package com.pelmevel.ypm.business.coupons.apps;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.PricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.apps.action.LinePriceSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.LineTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ManuallyAdjustedOrderTotalSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ManuallyAdjustedQtySummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartSubTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartTotalAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.ApplyMaxShippingChargeAdjustmentAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CalculateShippingChargeAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.AlwaysFiresRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CouponsRuleFactory extends PricingRuleFactory {

	/**
	 * Only used to log rule counts at verbose level.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(CouponsRuleFactory.class);

	/**
	 * Chooses between the full pricing pipeline and a totals-only pipeline, based solely on
	 * whether the entity suppresses rule execution.
	 */
	@Override
	public ArrayList<IRule> getRules(YFSContext oCtx, IYPMPriceableEntity priceable) {

		ArrayList<IRule> rules = null;

		if (!priceable.isRuleExecutionSuppressed())
			rules = getPricingRules(oCtx, priceable);
		else
			rules = getSummationRules(oCtx, priceable);

		return rules;

	}

	/**
	 * Recomputes totals without applying any discount rule, in the order line price sums, cart
	 * subtotal, line totals, cart total.
	 */
	private ArrayList<IRule> getSummationRules(YFSContext oCtx, IYPMPriceableEntity priceable) {

		ArrayList<IRule> rules = new ArrayList<IRule>();
		rules.add(new AlwaysFiresRule(new LinePriceSummationAction(), oCtx));
		rules.add(new AlwaysFiresRule(new CartSubTotalAction(), oCtx));
		rules.add(new AlwaysFiresRule(new LineTotalAction(), oCtx));
		rules.add(new AlwaysFiresRule(new CartTotalAction(), oCtx));
		return rules;
	}

	private ArrayList<IRule> getPricingRules(YFSContext oCtx, IYPMPriceableEntity priceable) {

		ArrayList<IRule> rules = new ArrayList<IRule>();
		// These hold database rule beans before they are turned into executable IRule objects, and
		// several are reused later for shipping and for the custom rule hook.
		List<YPM_Pricing_Rule> allItemDBRules = null, allOrderDBRules = null, allCouponDBRules = null;
		List<YPM_Pricing_Rule> allCouponOrderDBRules = null, allCouponItemDBRules = null, allPassedManualRules = null;
		List<YPM_Pricing_Rule> allDBRules = new ArrayList<YPM_Pricing_Rule>();

		YPMCouponLoader couponLoader = new YPMCouponLoader();
		// Coupons are loaded once here and split into item and order coupons further down.
		allCouponDBRules = couponLoader.getAllCoupons(oCtx, priceable);

		IStateEntry entry = priceable.getPricedEntity().getRuleState().getStateEntry("cart", "allPassedManualRulesList");
		// The manual rules that passed are kept in the pricing state under the "cart" entry, and
		// the filtering below removes items from the list that getValue returned.
		allPassedManualRules = (List) entry.getProperty().getValue();

		// In catalog-only mode, only manual rules of type ITEM_QUANTITY in category PRICING
		// survive. Every other rule is recorded as YPM_RULE_NOT_APPLICABLE with
		// RunCatalogOnlyRules=Y and removed through the iterator, which is the only way to remove
		// while iterating without a ConcurrentModificationException.
		if (priceable.runCatalogOnlyRules()) {
			Iterator<YPM_Pricing_Rule> iter = allPassedManualRules.iterator();
			while (iter.hasNext()) {
				YPM_Pricing_Rule manualRule = iter.next();
				if (YFCObject.equals("ITEM_QUANTITY", manualRule.getRule_Type())
						&& YFCObject.equals("PRICING", manualRule.getRule_Category())) {
					continue;
				}
				IPricingState state = priceable.getPricedEntity().getRuleState();
				Map<String, Object> statusMap = new HashMap<String, Object>();
				statusMap.put("RunCatalogOnlyRules", "Y");
				state.addRuleExecutionStatus(manualRule, statusMap, "YPM_RULE_NOT_APPLICABLE", false);
				iter.remove();
			}
		} else if (priceable.applyOnlyItemLevelPricingRules()) {
			Iterator<YPM_Pricing_Rule> iter = allPassedManualRules.iterator();
			while (iter.hasNext()) {
				YPM_Pricing_Rule manualRule = iter.next();
				if (YFCObject.equals("Y", manualRule.getIs_Item_Rule())) {
					continue;
				}
				IPricingState state = priceable.getPricedEntity().getRuleState();
				Map<String, Object> statusMap = new HashMap<String, Object>();
				statusMap.put("ApplyOnlyItemLevelPricingRules", "Y");
				state.addRuleExecutionStatus(manualRule, statusMap, "YPM_RULE_NOT_APPLICABLE", false);
				iter.remove();
			}
		}

		// false asks for pricing rules rather than shipping rules.
		List<IRule> itemManualRules = getPricingOrShippingItemRulesList(oCtx, allPassedManualRules, priceable, false);
		if (_cat.isVerboseEnabled())
			_cat.verbose("itemManualRules Count = " + itemManualRules.size());

		rules.addAll(itemManualRules);

		// Manual Adjustments
		rules.add(new AlwaysFiresRule(new ManuallyAdjustedQtySummationAction(), oCtx));

		// External coupons are requested separately for each scope, "ITEM" here and "ORDER" and
		// "SHIPPING" later.
		List<IRule> itemExternalCouponRules = getPricingOrShippingRulesListForExternalCoupons(oCtx, priceable, "ITEM");
		rules.addAll(itemExternalCouponRules);

		if (!priceable.isAutomaticRuleExecutionSuppressed()) {
			allItemDBRules = getItemRules(oCtx, priceable);
			// When manual adjustments are suggested, a database rule that was also passed manually
			// is dropped from the automatic list and flagged ignoreAssignmentValidation, so it
			// runs once, as a manual rule. Example: manual [A], database [A, B] gives database
			// [B], and A is flagged. indexOf relies on the rule bean's equals and removes only the
			// first match.
			if (itemManualRules.size() > 0 && allItemDBRules.size() > 0 && priceable.suggestManualRuleAdjustments()) {
				Iterator<YPM_Pricing_Rule> iter = allPassedManualRules.iterator();
				while (iter.hasNext()) {
					YPM_Pricing_Rule passedManualRule = iter.next();
					int nIndex = allItemDBRules.indexOf(passedManualRule);
					if (nIndex > -1) {
						allItemDBRules.remove(nIndex);
						passedManualRule.setAttribute("ignoreAssignmentValidation", "Y");
					}
				}
			}
		} else {
			// With automatic execution suppressed, global exclusions are the only database rules
			// still applied at item level.
			allItemDBRules = new ArrayList<YPM_Pricing_Rule>();
			allItemDBRules.addAll(getGlobalExclusions(oCtx, priceable));
		}

		// The check keeps an empty list from building an empty batch.
		if (!YFCObject.isVoid(allItemDBRules)) {
			List<IRule> itemRules = getPricingOrShippingItemRulesList(oCtx, allItemDBRules, priceable, false);
			if (_cat.isVerboseEnabled())
				_cat.verbose("itemRules Count = " + itemRules.size());

			rules.addAll(itemRules);
		}

		// Coupons with isItemRule true join the item stage, and the rest go to the order stage.
		allCouponItemDBRules = getCouponItemDBRule(allCouponDBRules);

		List<IRule> itemCoupons = getPricingOrShippingItemRulesList(oCtx, allCouponItemDBRules, priceable, false);
		if (_cat.isVerboseEnabled())
			_cat.verbose("itemCoupons Count = " + itemCoupons.size());

		rules.addAll(itemCoupons);

		// Line prices are summed only after every item-level stage, so order-level rules see the
		// discounted line amounts.
		rules.add(new AlwaysFiresRule(new LinePriceSummationAction(), oCtx));

		List<IRule> orderManualRules = getPricingOrShippingOrderRulesList(oCtx, allPassedManualRules, priceable, false);
		if (_cat.isVerboseEnabled())
			_cat.verbose("orderManualRules Count = " + orderManualRules.size());
		rules.addAll(orderManualRules);

		rules.add(new AlwaysFiresRule(new ManuallyAdjustedOrderTotalSummationAction(), oCtx));

		List<IRule> orderExternalCouponRules = getPricingOrShippingRulesListForExternalCoupons(oCtx, priceable, "ORDER");
		rules.addAll(orderExternalCouponRules);

		if (!priceable.isAutomaticRuleExecutionSuppressed()) {
			allOrderDBRules = getOrderRules(oCtx, priceable);
			// This is the same de-duplication as the item stage, applied to order-level database
			// rules.
			if (orderManualRules.size() > 0 && allOrderDBRules.size() > 0 && priceable.suggestManualRuleAdjustments()) {

				Iterator<YPM_Pricing_Rule> iter = allPassedManualRules.iterator();
				while (iter.hasNext()) {
					YPM_Pricing_Rule passedManualRule = iter.next();
					int nIndex = allOrderDBRules.indexOf(passedManualRule);
					if (nIndex > -1) {
						allOrderDBRules.remove(nIndex);
						passedManualRule.setAttribute("ignoreAssignmentValidation", "Y");
					}
				}

			}
			// Order rules are built only in this branch. Unlike the item stage, no global
			// exclusions are added when automatic execution is suppressed.
			List<IRule> orderRules = getPricingOrShippingOrderRulesList(oCtx, allOrderDBRules, priceable, false);
			if (_cat.isVerboseEnabled())
				_cat.verbose("orderRules Count = " + orderRules.size());

			rules.addAll(orderRules);
		} else {
			// there are no order rules if automatic rule execution has been suppressed
			allOrderDBRules = new ArrayList<YPM_Pricing_Rule>();
		}

		allCouponOrderDBRules = getCouponOrderDBRule(allCouponDBRules);

		List<IRule> orderCoupons = getPricingOrShippingOrderRulesList(oCtx, allCouponOrderDBRules, priceable, false);
		if (_cat.isVerboseEnabled())
			_cat.verbose("orderCoupons Count = " + orderCoupons.size());

		rules.addAll(orderCoupons);

		// The subtotal is computed after all order-level discounts and before shipping.
		rules.add(new AlwaysFiresRule(new CartSubTotalAction(), oCtx));

		List<IRule> shippingExternalCouponRules = getPricingOrShippingRulesListForExternalCoupons(oCtx, priceable, "SHIPPING");
		rules.addAll(shippingExternalCouponRules);

		// Shipping reuses the item, order and coupon lists after the de-duplication above, asking
		// for their shipping variants.
		List<IRule> shippingRules = getRulesForShipping(oCtx, priceable, allItemDBRules, allOrderDBRules, allCouponItemDBRules, allCouponOrderDBRules);
		rules.addAll(shippingRules);

		// The four database lists are merged only to hand them to the custom rule hook.
		allDBRules.addAll(getAllDBRules(oCtx, priceable, allItemDBRules, allOrderDBRules, allCouponItemDBRules, allCouponOrderDBRules));

		rules.add(new AlwaysFiresRule(new LineTotalAction(), oCtx));

		rules.add(new AlwaysFiresRule(new CartTotalAction(), oCtx));

		// The hook's returned list replaces the current one, so it may add, drop or reorder rules.
		rules = addCustomPricingRules(oCtx, priceable, rules, allDBRules);

		Comparator comparator = new RuleComparator();
		// RuleComparator decides the final order. Collections.sort is stable, so rules that
		// compare equal keep the insertion order built above.
		Collections.sort(rules, comparator);

		return rules;
	}

	/**
	 * Returns an empty list in catalog-only mode, in item-level-only mode, or when shipping rules
	 * are suppressed. Otherwise the shipping charge is calculated first, then item rules, item
	 * coupons, order rules and order coupons run in their shipping form, and a final action
	 * applies the maximum shipping charge adjustment.
	 */
	protected List<IRule> getRulesForShipping(YFSContext oCtx, IYPMPriceableEntity priceable, List<YPM_Pricing_Rule> allItemRules,
			List<YPM_Pricing_Rule> allOrderRules, List<YPM_Pricing_Rule> allCouponItemRules, List<YPM_Pricing_Rule> allCouponOrderRules) {
		List<IRule> rules = new ArrayList<IRule>();

		// No shipping rules when only catalog rules are run
		if (priceable.runCatalogOnlyRules()) {
			return rules;
		}

		// No shipping rules when only item level pricing rules are applied
		if (priceable.applyOnlyItemLevelPricingRules()) {
			return rules;
		}

		if (priceable.isShippingRuleExecutionSuppressed())
			return rules;

		rules.add(new AlwaysFiresRule(new CalculateShippingChargeAction(oCtx), oCtx));
		// true selects the shipping form of the same database rules used for pricing.
		List<IRule> itemRules = getPricingOrShippingItemRulesList(oCtx, allItemRules, priceable, true);
		if (_cat.isVerboseEnabled())
			_cat.verbose("Shipping surcharge rules Count = " + itemRules.size());

		rules.addAll(itemRules);

		List<IRule> itemCoupons = getPricingOrShippingItemRulesList(oCtx, allCouponItemRules, priceable, true);
		if (_cat.isVerboseEnabled())
			_cat.verbose("Shipping item coupons Count = " + itemCoupons.size());

		rules.addAll(itemCoupons);

		List<IRule> orderRules = getPricingOrShippingOrderRulesList(oCtx, allOrderRules, priceable, true);
		if (_cat.isVerboseEnabled())
			_cat.verbose("Shipping order total rules Count = " + orderRules.size());

		rules.addAll(orderRules);

		List<IRule> orderCoupons = getPricingOrShippingOrderRulesList(oCtx, allCouponOrderRules, priceable, true);
		if (_cat.isVerboseEnabled())
			_cat.verbose("Shipping order total coupons Count = " + orderCoupons.size());

		rules.addAll(orderCoupons);

		rules.add(new AlwaysFiresRule(new ApplyMaxShippingChargeAdjustmentAction(), oCtx));

		return rules;
	}

	/**
	 * Together with getCouponOrderDBRule, this splits each coupon into exactly one list, by
	 * isItemRule.
	 */
	private List<YPM_Pricing_Rule> getCouponItemDBRule(List<YPM_Pricing_Rule> allCouponDBRules) {
		List<YPM_Pricing_Rule> itemCoupons = new ArrayList<YPM_Pricing_Rule>();

		for (int i = 0; i < allCouponDBRules.size(); i++) {
			YPM_Pricing_Rule dbRule = allCouponDBRules.get(i);
			if (dbRule.isItemRule())
				itemCoupons.add(dbRule);

		}
		return itemCoupons;
	}

	private List<YPM_Pricing_Rule> getCouponOrderDBRule(List<YPM_Pricing_Rule> allCouponDBRules) {
		List<YPM_Pricing_Rule> orderCoupons = new ArrayList<YPM_Pricing_Rule>();

		for (int i = 0; i < allCouponDBRules.size(); i++) {
			YPM_Pricing_Rule couponRule = allCouponDBRules.get(i);
			if (!couponRule.isItemRule())
				orderCoupons.add(couponRule);

		}
		return orderCoupons;
	}

	/**
	 * Concatenates the lists in the order item, coupon item, order, coupon order. A null list is
	 * skipped by the loop condition, so any argument may be null.
	 */
	protected ArrayList<YPM_Pricing_Rule> getAllDBRules(YFSContext oCtx, IYPMPriceableEntity priceable, List<YPM_Pricing_Rule> allItemRules,
			List<YPM_Pricing_Rule> allOrderRules, List<YPM_Pricing_Rule> allCouponItemRules, List<YPM_Pricing_Rule> allCouponOrderRules) {
		ArrayList<YPM_Pricing_Rule> dbRules = new ArrayList<YPM_Pricing_Rule>();

		List<YPM_Pricing_Rule> ruleList;
		YPM_Pricing_Rule dbRule;

		ruleList = allItemRules;
		for (int i = 0; ruleList != null && i < ruleList.size(); i++) {
			dbRule = ruleList.get(i);
			dbRules.add(dbRule);
		}

		ruleList = allCouponItemRules;
		for (int i = 0; ruleList != null && i < ruleList.size(); i++) {
			dbRule = ruleList.get(i);
			dbRules.add(dbRule);
		}

		ruleList = allOrderRules;
		for (int i = 0; ruleList != null && i < ruleList.size(); i++) {
			dbRule = ruleList.get(i);
			dbRules.add(dbRule);
		}

		ruleList = allCouponOrderRules;
		for (int i = 0; ruleList != null && i < ruleList.size(); i++) {
			dbRule = ruleList.get(i);
			dbRules.add(dbRule);
		}

		return dbRules;
	}

	/**
	 * After the superclass builds the item rules, those tied to a coupon are indexed by coupon ID
	 * so the coupon lines' overrides can be copied onto them. If two rules share a coupon ID, the
	 * later one replaces the earlier in the map and is the only one updated.
	 */
	@Override
	protected ArrayList<IRule> getPricingOrShippingItemRulesList(YFSContext oCtx, List<YPM_Pricing_Rule> ruleList, IYPMPriceableEntity priceable,
			boolean toGetShipping) {

		@SuppressWarnings("unchecked")
		ArrayList<IRule> rulesList = super.getPricingOrShippingItemRulesList(oCtx, ruleList, priceable, toGetShipping);
		// Coupon rules keyed by coupon ID, for applying coupon overrides
		Map<String, BasePricingRule> couponsTable = new HashMap<String, BasePricingRule>();

		if (!YFCCommon.isVoid(rulesList)) {
			for (IRule rule : rulesList) {
				// Every rule returned by the superclass is cast to BasePricingRule, and any other
				// type would throw ClassCastException.
				BasePricingRule baseRule = (BasePricingRule) rule;
				YPM_Pricing_Rule bean = baseRule.getPricingCartRule();
				YPM_Coupon aRule = bean.getCoupon();
				if (!YFCCommon.isVoid(aRule)) {
					couponsTable.put(aRule.getCoupon_ID(), baseRule);
				}
			}
		}
		updateCouponOverrides(priceable, couponsTable);
		return rulesList;
	}

	/**
	 * Applies the same coupon override step as the item variant, but to the order-level rules the
	 * superclass builds.
	 */
	@Override
	protected List<IRule> getPricingOrShippingOrderRulesList(YFSContext oCtx, List<YPM_Pricing_Rule> orderDBRules, IYPMPriceableEntity priceable,
			boolean toGetShipping) {

		List<IRule> rulesList = super.getPricingOrShippingOrderRulesList(oCtx, orderDBRules, priceable, toGetShipping);
		// Coupon rules keyed by coupon ID, for applying coupon overrides
		Map<String, BasePricingRule> couponsTable = new HashMap<String, BasePricingRule>();

		if (!YFCCommon.isVoid(rulesList)) {
			for (IRule rule : rulesList) {
				BasePricingRule baseRule = (BasePricingRule) rule;
				YPM_Pricing_Rule bean = baseRule.getPricingCartRule();
				YPM_Coupon aRule = bean.getCoupon();
				if (!YFCCommon.isVoid(aRule)) {
					couponsTable.put(aRule.getCoupon_ID(), baseRule);
				}
			}
		}
		updateCouponOverrides(priceable, couponsTable);
		return rulesList;
	}

	/**
	 * Walks a new list copied from the entity's internal coupon lines. A line updates a rule only
	 * when a rule with its coupon ID was built in the current batch, so lines for coupons outside
	 * this batch are skipped.
	 */
	private void updateCouponOverrides(IYPMPriceableEntity priceable, Map<String, BasePricingRule> couponsTable) {
		// Copy the coupon lines' references and overridden adjustments onto the matching coupon rules
		List<YPMPricingCouponLine> couponToLoadList = new ArrayList<YPMPricingCouponLine>(priceable.getInternalCouponLineList());

		Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
		while (iter.hasNext()) {
			YPMPricingCouponLine oCoupon = iter.next();
			String sCouponID = oCoupon.getCoupon_Id();
			BasePricingRule baseCouponRule = couponsTable.get(sCouponID);

			if (!YFCCommon.isVoid(baseCouponRule)) {
				// A null reference list leaves the rule's references unchanged, and a void
				// override amount leaves the rule's own adjustment in force.
				if (oCoupon.getReferenceList() != null) {
					baseCouponRule.setReferenceList(oCoupon.getReferenceList());
				}

				if (!YFCCommon.isVoid(oCoupon.getOverride_Adjustment())) {
					baseCouponRule.setOverride_Adjustment(oCoupon.getOverride_Adjustment());
				}
				if (!YFCCommon.isVoid(oCoupon.getOverride_Max_Absolute_Adjustment())) {
					// The line's maximum absolute adjustment is stored on the rule as its override
					// maximum adjustment.
					baseCouponRule.setOverride_Max_Adjustment(oCoupon.getOverride_Max_Absolute_Adjustment());
				}

			}
		}
	}

}
