package com.pelmevel.ysc.config;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.concurrent.Callable;

/**
 * Instances of this class can be used to initialize the overridden rules cache
 * in a separate thread.
 */
public class YSCOverriddenRulesCacheCallable implements Callable<YSCOverriddenRulesCacheManager> {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YSCOverriddenRulesCacheCallable.class);

	/**
	 * Calls the no-argument getInstance, so running this on an executor builds the cache away from
	 * the calling thread.
	 */
	@Override
	public YSCOverriddenRulesCacheManager call() throws Exception {
		cat.verbose("Starting Overridden Rule Cache Initializer in Separate Thread");
		return YSCOverriddenRulesCacheManager.getInstance();
	}
}
