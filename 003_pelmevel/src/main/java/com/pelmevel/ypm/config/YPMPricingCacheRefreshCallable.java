/*
 * Fills the promotion-rules cache when run by calling cachePromotionRules on the manager from
 * getInstance.
 */
package com.pelmevel.ypm.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

/**
 * 
 * This worker class populates the cache with promotion rules.
 *
 */

public class YPMPricingCacheRefreshCallable implements Callable<YPMPromotionRulesCacheManager>{

	private static final YFCLogCategory cat = YFCLogCategory.instance(YPMPricingCacheRefreshCallable.class);
	
	public YPMPromotionRulesCacheManager call() throws Exception {
		YPMPromotionRulesCacheManager cacheManager = YPMPromotionRulesCacheManager.getInstance();
		
		cat.verbose("YPMPricingCacheRefreshCallable has started processing");
		
		cacheManager.cachePromotionRules();
		
		// The Future's result is null, not the manager, so callers must use getInstance to reach
		// the cache after the refresh.
		return null;
	}
	
}
