package com.pelmevel.ycp.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The transaction cache class of each module code ("YCP", "YSC", "OMP" ...), by class name; the
 * context makes one instance of it per transaction on first use.
 */
public class YCPTransactionCacheManager
{
	private static final Map<String, String> cacheClasses = new ConcurrentHashMap<String, String>();

	static {
		// The platform's own module is registered up front; other modules add theirs.
		cacheClasses.put("YCP", "com.pelmevel.shared.ycp.YCPTransactionCache");
	}

	public static void addTransactionCacheClass(String sModule, String sClassName)
	{
		// Registering a module again replaces its class name.
		cacheClasses.put(sModule, sClassName);
	}

	/**
	 * The class name registered for the module, or null.
	 */
	public static String getTransactionCacheClass(String sModule)
	{
		return sModule == null ? null : cacheClasses.get(sModule);
	}
}
