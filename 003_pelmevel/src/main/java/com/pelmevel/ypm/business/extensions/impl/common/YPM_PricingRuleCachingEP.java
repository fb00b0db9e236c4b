/*
 * Decides whether saving a pricing rule or any of its coupons, actions, assignments, attribute
 * values, items, targets, locales, pricelist exclusions or categories should reload
 * PROMOTION_RULES_CACHE. contribute resolves the owning rule, validateAndRefreshCache tests the
 * rule's current and previous status and active dates against the load window of the shared
 * YPMPromotionRulesCacheManager singleton, and refreshCache either flags a pending refresh on that
 * manager while a load is running or submits the cache job at most once per transaction.
 */
package com.pelmevel.ypm.business.extensions.impl.common;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Locale;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.ypm.business.cartPricer.apps.YPMCacheExecutionManager;
import com.pelmevel.ypm.config.YPMPromotionRulesCacheManager;
import com.pelmevel.ypm.util.YPMUtils;

public class YPM_PricingRuleCachingEP implements YCPExtension {
	
	private static final YFCLogCategory cat = YFCLogCategory.instance(YPM_PricingRuleCachingEP.class);
	
	/**
	 * Checks whether a change to a pricing rule or one of its related entities
	 * requires the promotion rules cache to be refreshed.
	 */
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		// The singleton manager is fetched up front because it supplies both the load window and
		// the in-progress state to the two helper methods.
		YPMPromotionRulesCacheManager cacheManager = YPMPromotionRulesCacheManager.getInstance();
		// The refresh flag is read through the factory cache with the argument "Y"; together with
		// the promotion-rules switch it gates everything below, and when either one blocks, only
		// the skip message at the end is logged.
		boolean refreshCache = YPMFactory.getInstance().getCache(env).getRefreshCache(env, "Y");
		if(refreshCache && !YPMUtils.isPromotionRulesCachingDisabled(env)) {
			YPM_Pricing_Rule pricingRule = null;
			// Each related entity is reduced to its owning pricing rule so the same status and
			// date tests apply whatever table changed; the branches are tried in order and the
			// first matching type wins.
			if(context instanceof YPM_Coupon) {
				pricingRule = ((YPM_Coupon) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of coupon update");
			} else if(context instanceof YPM_Pricing_Rule_Action) {
				pricingRule = ((YPM_Pricing_Rule_Action) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule action update");
			} else if(context instanceof YPM_Pricing_Rule_Assignment) {
				pricingRule = ((YPM_Pricing_Rule_Assignment) context).getPricing_Rule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule assignment update");
			} else if(context instanceof YPM_Pricing_Rule_Attribute_Value) {
				pricingRule = ((YPM_Pricing_Rule_Attribute_Value) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule attribute update");
			} else if(context instanceof YPM_Pricing_Rule_Item) {
				pricingRule = ((YPM_Pricing_Rule_Item) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule item update");
			} else if(context instanceof YPM_Pricing_Rule_Seller_Assignment) {
				pricingRule = ((YPM_Pricing_Rule_Seller_Assignment) context).getPricing_Rule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule seller assignment update");
			} else if(context instanceof YPM_Pricing_Rule_Target_Attribute_Value) {
				pricingRule = ((YPM_Pricing_Rule_Target_Attribute_Value) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule target attribute value update");
			} else if(context instanceof YPM_Pricing_Rule_Target_Category) {
				pricingRule = ((YPM_Pricing_Rule_Target_Category) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule target category update");
			} else if(context instanceof YPM_Pricing_Rule_Target_Item) {
				pricingRule = ((YPM_Pricing_Rule_Target_Item) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule target item update");
			} else if(context instanceof YPM_Pricing_Rule) {
				// A direct rule update uses the context itself rather than a parent lookup.
				pricingRule = (YPM_Pricing_Rule)context;
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule update");
			} else if(context instanceof YPM_Pricing_Rule_Locale) {
				pricingRule = ((YPM_Pricing_Rule_Locale) context).getPricing_Rule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule locale update");
			} else if(context instanceof YPM_Pricing_Rule_Pricelist_Exclusion) {
				pricingRule = ((YPM_Pricing_Rule_Pricelist_Exclusion) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule pricelistExclusion update");
			} else if(context instanceof YPM_Pricing_Rule_Category) {
				pricingRule = ((YPM_Pricing_Rule_Category) context).getPricingRule();
				cat.debug("Validating if pricing rule cache refresh is required because of Pricing rule category update");
			}
			validateAndRefreshCache(env, cacheManager, pricingRule);
		} else {
			cat.debug("Pricing Rule Cache Loading/Refresh is Skipped");
		} 
	}

	private void validateAndRefreshCache(YFSContext env,
			YPMPromotionRulesCacheManager cacheManager, YPM_Pricing_Rule pricingRule) {
		// No cache refresh is triggered in test mode
		if (!YPMUtils.isTestMode()) {
			// First case: the rule is ACTIVE now or was before this change, and its new active
			// range overlaps the pricing-rule load window; e.g. window days 10 to 20 and rule 5 to
			// 12 gives 5 ≤ 20 and 12 ≥ 10, so the cache is refreshed.
			if ((YFCObject.equals(pricingRule.getPricing_Status(),
					"ACTIVE") || YFCObject
					.equals((String) pricingRule.getOldValue("PricingStatus"),
							"ACTIVE"))
					&& YFCDateUtils.LTE(pricingRule.getStart_Date_Active(),
							cacheManager.getPricingRulesLoadEndDate(env), false)
					&& YFCDateUtils.GTE(pricingRule.getEnd_Date_Active(),
							cacheManager.getPricingRulesLoadStartDate(env), false)) {
				refreshCache(cacheManager, env);
			} else if ((YFCObject.equals(
					pricingRule.getPricing_Status(),
					"ACTIVE") || YFCObject
					.equals((String) pricingRule.getOldValue("PricingStatus"),
							"ACTIVE"))
					&& !(YFCDateUtils.LTE(pricingRule.getStart_Date_Active(),
							cacheManager.getPricingRulesLoadEndDate(env), false)
							&& YFCDateUtils.GTE(pricingRule.getEnd_Date_Active(),
									cacheManager.getPricingRulesLoadStartDate(env), false))
					&& YFCDateUtils.LTE((YTimestamp) pricingRule
							.getOldValue("StartDateActive"), cacheManager
							.getPricingRulesLoadEndDate(env), false)
					&& YFCDateUtils.GTE((YTimestamp) pricingRule
							.getOldValue("EndDateActive"), cacheManager
							.getPricingRulesLoadStartDate(env), false)) {
				// Second case: the new dates fall outside the window while the old StartDateActive
				// and EndDateActive overlapped it, so the cache still holds a rule that has left
				// the window; e.g. window 10 to 20, old 8 to 15, new 30 to 40.
				refreshCache(cacheManager, env);
			} else if (YPMFactory.getInstance().getCache(env)
					.isPromotionRulesCachingEnabled(env, env.getDBDate())) {
				// Otherwise, a rule that fails both earlier tests reaches YPMCacheExecutionManager
				// only when promotion-rules caching is enabled at the database date, and that
				// class decides from the rule whether a refresh is still needed.
				YPMCacheExecutionManager cacheExecution = new YPMCacheExecutionManager();
				boolean refreshCacheRequired = cacheExecution
						.getIfPricingCacheRefreshRequired(pricingRule);
				if (refreshCacheRequired)
					refreshCache(cacheManager, env);
			}
		}
	}

	private void refreshCache(YPMPromotionRulesCacheManager cacheManager, YFSContext env) {
		// During a running load no job is submitted; the pending flag on the shared manager keeps
		// the request instead.
		if (cacheManager.isCacheLoadingInProgress()) {
			cat.debug("Pricing Rule Cache refresh set as pending because cache refresh is currently in progress");
			cacheManager.setPricingRefreshPending(true);
		} else {
			cat.debug("Pricing Rule Cache refresh process has been started");
			// The per-transaction check keeps a save that touches many rule rows, such as several
			// items and targets, from submitting the PROMOTION_RULES_CACHE job more than once.
			if(!YPMFactory.getInstance().getCache(env).isPricingRuleRefreshJobSubmitted(env)) {
				CacheUtil.getInstance().handleCache((YCPContext)env, "PROMOTION_RULES_CACHE", null, null, null);
			} else {
				cat.info("Skipping multiple Pricing Rule Cache refresh job submission as part of the same transaction");
			}
		}
	}
}
