/*
 * Background task that rebuilds the pricing header rule cache on the shared manager singleton
 * after a verbose log line; any exception from the rebuild escapes call to whoever runs the task.
 */
package com.pelmevel.ypm.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

public class YPMPricingHeaderCacheRefreshCallable implements Callable<YPMPricingHeaderCacheManager>
{
    private  final static YFCLogCategory cat = YFCLogCategory.instance(YPMPricingHeaderCacheRefreshCallable.class);

    @Override
    public YPMPricingHeaderCacheManager call() throws Exception
    {
        YPMPricingHeaderCacheManager cacheManager = YPMPricingHeaderCacheManager.getInstance();
        cat.verbose("YPMPricingHeaderCacheManager has started the refresh process");
        cacheManager.cacheHeaderRules();
        // The result is always null, so a caller holding the task's future learns only whether the
        // rebuild finished or threw, not the manager itself.
        return null;
    }
}
