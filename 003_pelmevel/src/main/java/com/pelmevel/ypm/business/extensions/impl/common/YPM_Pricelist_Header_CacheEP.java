/*
 * Decides whether saving a pricelist header, pricelist assignment or pricelist seller assignment
 * should reload PRICELIST_HEADER_CACHE. contribute maps the context to its header, then
 * validateAndRefreshCache compares the header's current and previous status and active dates with
 * the load window held by the shared YPMPricingHeaderCacheManager singleton. refreshCache either
 * flags a pending refresh on that manager while a load runs or submits the cache job at most once
 * per transaction.
 */
package com.pelmevel.ypm.business.extensions.impl.common;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.ypm.business.cartPricer.apps.YPMCacheExecutionManager;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheManager;
import com.pelmevel.ypm.util.YPMUtils;

public class YPM_Pricelist_Header_CacheEP implements YCPExtension{
	private static final YFCLogCategory cat = YFCLogCategory.instance(YPM_Pricelist_Header_CacheEP.class);
	/**
	 * Checks whether a change to a pricelist header or one of its assignments
	 * requires the pricelist header cache to be refreshed.
	 */
	 public void contribute(YFSContext env, String extensionPoint, Object context) {
		 YPMPricingHeaderCacheManager cacheManager = YPMPricingHeaderCacheManager.getInstance();
		 // The factory cache's refresh flag and the header-cache switch must both allow a refresh
		 // before the context is examined at all.
		 boolean refreshCache = YPMFactory.getInstance().getCache(env).getRefreshCache(env, "Y");
		 if(refreshCache && !YPMUtils.isPriceListHeaderCacheDisabled(env)) {
			 YPM_Pricelist_Header priceListHeader = null;
			 if(context instanceof YPM_Pricelist_Header) {
				 priceListHeader = (YPM_Pricelist_Header)context;
				 cat.debug("Validating if priceListHeader cache refresh is required because priceListHeader update");
			 } else if(context instanceof YPM_Pricelist_Assignment) {
				 // Assignment changes are mapped to their parent header so they go through the
				 // same status and date tests as a direct header update.
				 priceListHeader = ((YPM_Pricelist_Assignment)context).getPricelist_Header();
				 cat.debug("Validating if priceListHeader cache refresh is required because priceListAssignment update");
			 } else if(context instanceof YPM_Pricelist_Seller_Assignment) {
				 priceListHeader = ((YPM_Pricelist_Seller_Assignment)context).getPricelist_Header();
				 cat.debug("Validating if priceListHeader cache refresh is required because priceListSellerAssignment update");
			 }
			 validateAndRefreshCache(env, cacheManager, priceListHeader);
		 }
	 }

	private void validateAndRefreshCache(YFSContext env, YPMPricingHeaderCacheManager cacheManager,
			YPM_Pricelist_Header priceListHeader) {
		// No cache refresh is triggered in test mode
		if (!YPMUtils.isTestMode()) {
			// First case: the header is ACTIVE now or was before this change, and its new active
			// range overlaps the load window by starting on or before the window end and ending on
			// or after the window start; e.g. window days 10 to 20 and header 15 to 30 gives 15 ≤
			// 20 and 30 ≥ 10, so a refresh follows.
			if ((YFCObject.equals(priceListHeader.getPricing_Status(),
					"ACTIVE")
					|| YFCObject.equals(
							(String) priceListHeader.getOldValue("PricingStatus"),
							"ACTIVE"))
					&& YFCDateUtils.LTE(priceListHeader.getStart_Date_Active(),
							cacheManager.getPriceListLoadEndDate(env), false)
					&& YFCDateUtils.GTE(priceListHeader.getEnd_Date_Active(),
							cacheManager.getPriceListLoadStartDate(env), false)) {
				refreshCache(cacheManager, env);
			} else if ((YFCObject.equals(
									priceListHeader.getPricing_Status(),
									"ACTIVE")
							|| YFCObject.equals(
									(String) priceListHeader.getOldValue("PricingStatus"),
									"ACTIVE"))
					&& !(YFCDateUtils.LTE(priceListHeader.getStart_Date_Active(),
							cacheManager.getPriceListLoadEndDate(env), false)
							&& YFCDateUtils.GTE(priceListHeader.getEnd_Date_Active(),
									cacheManager.getPriceListLoadStartDate(env), false))
					&& YFCDateUtils.LTE((YTimestamp) priceListHeader.getOldValue("StartDateActive"),
							cacheManager.getPriceListLoadEndDate(env), false)
					&& YFCDateUtils.GTE((YTimestamp) priceListHeader.getOldValue("EndDateActive"),
							cacheManager.getPriceListLoadStartDate(env), false)) {
				// Second case: the new range lies outside the window but the old StartDateActive
				// and EndDateActive overlapped it, so the loaded cache still holds a header that
				// moved out; e.g. window 10 to 20, old 12 to 18, new 25 to 30.
				refreshCache(cacheManager, env);
			} else if (YPMFactory.getInstance().getCache(env)
					.isPriceListHeaderCachingEnabled(env, env.getDBDate())) {
				// Otherwise, only when header caching is enabled at the database date,
				// YPMCacheExecutionManager judges from the header alone whether a refresh is
				// needed.
				YPMCacheExecutionManager cacheExecution = new YPMCacheExecutionManager();
				boolean refreshCacheRequired = cacheExecution
						.getIfPriceListCacheRefreshRequired(priceListHeader);
				if (refreshCacheRequired)
					refreshCache(cacheManager, env);
			}
		} 
	}

	private void refreshCache(YPMPricingHeaderCacheManager cacheManager, YFSContext env) {
		// While a load is running no job is submitted; the pending flag on the shared manager
		// records the request instead.
		if (cacheManager.isCacheLoadingInProgress()) {
			cat.debug("Pricelist header Cache refresh set as pending because cache refresh is currently in progress");
			cacheManager.setPriceListHeaderRefreshPending(true);
		} else {
			cat.debug("Pricelist header cache refresh process has been started");
			// This check stops a transaction that saves several headers or assignments from
			// queuing duplicate refresh jobs.
			if (!YPMFactory.getInstance().getCache(env)
					.isPriceListRefreshJobSubmitted(env)) {
				CacheUtil.getInstance().handleCache(
						(YCPContext) env,
						"PRICELIST_HEADER_CACHE", null,
						null, null);
			}else{
				cat.debug("Skipping multiple Pricelist header cache refresh job submission as part of the same transaction");
			}
		}
	}
}
