/*
 * Returns the pricing-header cache manager from getInstance as the Callable result, doing no
 * loading or refresh work itself.
 */
package com.pelmevel.ypm.config;

import java.util.concurrent.Callable;

public class YPMPricingHeaderCacheCallable implements Callable<YPMPricingHeaderCacheManager>{
	
	public YPMPricingHeaderCacheManager call() throws Exception {
		YPMPricingHeaderCacheManager cacheManager = YPMPricingHeaderCacheManager.getInstance();
		
		return cacheManager;
	}
}
