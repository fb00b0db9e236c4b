/*
 * Reloads the validation rules cache on an executor thread by calling cacheValidationRules with no
 * context on the singleton, which getInstance creates and loads first if absent; it returns null.
 */
package com.pelmevel.ysc.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

public class YSCValidationRulesCacheRefreshCallable implements Callable<YSCValidationRulesCacheManager> {

   private static final YFCLogCategory cat = YFCLogCategory.instance(YSCValidationRulesCacheRefreshCallable.class);

   @Override
   public YSCValidationRulesCacheManager call() throws Exception {
      cat.verbose("Starting Validation Rule Cache Refresh in Separate Thread");
      YSCValidationRulesCacheManager.getInstance().cacheValidationRules(null);
      return null;
   }
}
