/*
 * Returns the promotion-rules cache manager from getInstance as the Callable result, without
 * loading or refreshing any rules.
 */
package com.pelmevel.ypm.config;

import java.util.concurrent.Callable;

public class YPMPricingCacheCallable implements Callable<YPMPromotionRulesCacheManager>{

	public YPMPromotionRulesCacheManager call() throws Exception {
		YPMPromotionRulesCacheManager cacheManager = YPMPromotionRulesCacheManager.getInstance();
		
		return cacheManager;
	}
	
}
