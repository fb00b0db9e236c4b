/*
 * Reloads the overridden rules cache on an executor thread by calling cacheOverriddenRules with no
 * context, so a context is created and closed for the read; it returns null.
 */
package com.pelmevel.ysc.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

public class YSCOverriddenRulesCacheRefreshCallable implements Callable<YSCOverriddenRulesCacheManager> {

   private static final YFCLogCategory cat = YFCLogCategory.instance(YSCOverriddenRulesCacheRefreshCallable.class);

   @Override
   public YSCOverriddenRulesCacheManager call() throws Exception {
      cat.verbose("Starting Overridden Rule Cache Refresh in Separate Thread");
      YSCOverriddenRulesCacheManager.getInstance().cacheOverriddenRules(null);
      return null;
   }
}
