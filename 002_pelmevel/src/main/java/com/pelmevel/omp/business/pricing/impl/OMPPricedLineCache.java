/*
 * Keeps one process-wide Guava cache that maps an order header key to a map of simple priced
 * lines. Its size is bounded by the yfs.pricing.outputcache.size property, which defaults to 1000
 * entries. Least-used orders are evicted once that bound is passed.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricedOrderLine;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.Map;

public class OMPPricedLineCache {
	private static Cache<String, Map<String, OMPSimplePricedOrderLine>> pricedLineCache  = null;
	/**
	 * Read once when the class loads, so changing the property later does not resize the cache.
	 */
	private static int cacheSize = YFCConfigurator.getInstance().getIntProperty(
			"yfs.pricing.outputcache.size" ,1000 );
	
	public static boolean hasCache(){
		return pricedLineCache!=null;
	}
	
	/**
	 * Checks hasCache() first, so this lookup never creates the cache. It is true only when the
	 * order key currently has an entry.
	 */
	public static boolean hasCache(String orderHeaderKey){
		return hasCache() && getCache().getIfPresent(orderHeaderKey)!=null;
	}
	
	public static Cache<String, Map<String, OMPSimplePricedOrderLine>> getCache(){
		// The cache is created on the first getCache call, and hasCache() reports false until
		// then.
		if(null == pricedLineCache ){
			pricedLineCache = CacheBuilder.newBuilder().maximumSize(cacheSize).build();
		}
		return pricedLineCache;
	}
}
