/*
 * Run on an executor thread, it creates the validation rules cache singleton, along with its first
 * load, and returns that manager so the submitter can obtain it from the future.
 */
package com.pelmevel.ysc.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

public class YSCValidationRulesCacheCallable implements Callable<YSCValidationRulesCacheManager> {
   
   private static final YFCLogCategory cat = YFCLogCategory.instance(YSCValidationRulesCacheCallable.class);

   @Override
   public YSCValidationRulesCacheManager call() throws Exception {
      cat.verbose("Starting Validation Rule Cache Initializer in Separate Thread");
      return YSCValidationRulesCacheManager.getInstance();
   }

}
