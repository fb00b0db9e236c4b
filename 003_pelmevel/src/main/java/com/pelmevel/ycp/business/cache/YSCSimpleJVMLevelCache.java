package com.pelmevel.ycp.business.cache;

import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.util.Collections;
import java.util.Map;

/**
 * Caches objects by key in a size-bounded least-recently-used map and empties the whole map
 * whenever a cache change event arrives.
 */
public abstract class YSCSimpleJVMLevelCache implements CacheChangeListener {

	private Map<String, Object> mapRules = null;
	
	protected YSCSimpleJVMLevelCache(long lSize) {
		mapRules = Collections.synchronizedMap(new YSCLeastRecentlyUsedMap(lSize));
	}
	
	protected YSCSimpleJVMLevelCache() {
		mapRules = Collections.synchronizedMap(new YSCLeastRecentlyUsedMap());
	}
	
	/**
	 * The method is synchronized so the containsKey check and the load cannot interleave between
	 * threads, but a loader that puts nothing under sKey makes every call load again and return
	 * null.
	 */
	protected synchronized Object getObjectFromCache(String sKey, Object oPassThruDataForLoading) {
		if (!mapRules.containsKey(sKey)) {
			loadObjectIntoCache(sKey, oPassThruDataForLoading);
        }
		
        return mapRules.get(sKey);
	}

	/**
	 * loads specific object into cache
	 * 
	 * @param sKey
	 * @param oPassThruDataForLoading
	 */
	protected abstract void loadObjectIntoCache(String sKey, Object oPassThruDataForLoading);

	/**
	 * add object to cache
	 * 
	 * @param sKey
	 * @param obj
	 */
	protected Object addObjectToCache(String sKey, Object obj) {
		return this.mapRules.put(sKey, obj);
	}
	
	/**
	 * removes Object from cache
	 * 
	 * @param sKey
	 * @return Removed Object
	 */
	protected Object removeObjectFromCache(String sKey) {
		return this.mapRules.remove(sKey);
	}
	 
	/**
	 * Clears the Cache
	 * 
	 */
	protected void clearCache() {
		mapRules.clear();
	}

	/**
	 * Any change event drops every entry, not only the changed key, so the next reads reload
	 * lazily through loadObjectIntoCache.
	 */
	@Override
	public void cacheChanged(CacheChangeEvent oEvent) {
		clearCache();
	}

}
