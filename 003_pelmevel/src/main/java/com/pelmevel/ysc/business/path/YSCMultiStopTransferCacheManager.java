/*
 * Stores lists of YSCPath objects under string keys in a named cache owned by the framework
 * CacheManager, which fills entries only through a loader. put therefore stashes the key and list
 * in instance fields, sets isPut, and calls CacheManager.get so that the AllPathCache loader hands
 * back the stashed list. get clears isPut first, so a miss loads null. action is synchronized so
 * that the stash and the load happen together. The whole cache is cleared when relationships or
 * sourcing configs change, and a property can turn caching off before the cache is created.
 */
package com.pelmevel.ysc.business.path;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheManager;
import com.sterlingcommerce.woodstock.util.frame.cache.Entry;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheLoader;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sourcing_ConfigDBHome;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public class YSCMultiStopTransferCacheManager implements CacheChangeListener{
	/**
	 * Cache name; setupAllPathCache reads it back by reflection when registering the cache.
	 */
	private static final String MULTISTOP_CACHE = "YFS_MULTISTOP/allpathmap";
	private static final String CACHE_FILE = "yfs";
	private static YSCMultiStopTransferCacheManager instance;
	/**
	 * Together with PATH_LIST and isPut, this hands data to the loader; the values are meaningful
	 * only during a put.
	 */
	private String KEY;
	private ArrayList<YSCPath> PATH_LIST;
	private boolean isPut;
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCMultiStopGraphManager.class);
	private boolean isCachingEnable = true;
	/**
	 * Boolean property in the "yfs" properties; when true, the cache is never registered and
	 * isCachingEnable becomes false.
	 */
	private final String skipCache  = "YSCMultiStopTransferCacheManager.skipcache";
	private final String className = "com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager";
	private final String cacheSize = "YSCMultiStopTransferCacheManager.object.size";

	/**
	 * Return YSCMultiStopTransferCacheManager instance
	 * 
	 * @return the shared instance
	 */
	public static YSCMultiStopTransferCacheManager getInstance() {
		if (null == instance) {
			instance = new YSCMultiStopTransferCacheManager();
			// Listeners are registered only when both homes are cached, after the instance is
			// built, so the constructor's cache setup has already run.
			if(YFS_Org_RelationshipDBHome.getInstance().isBeingCached() && YFS_Sourcing_ConfigDBHome.getInstance().isBeingCached()){
				// register for change in the relationship and the sourcing config object
				cat.verbose("YSCMultiStopTransferCacheManager is registerd with YFS_Org_Relationship");
				YFS_Org_RelationshipDBHome.getInstance().registerCacheChangeListener(instance);
				
				cat.verbose("YSCMultiStopTransferCacheManager is registerd with YFS_Sourcing_Config");
				YFS_Sourcing_ConfigDBHome.getInstance().registerCacheChangeListener(instance);
			}
		}
		return instance;
	}
	
	public void cacheChanged(CacheChangeEvent oEvent) {
		// Drops every stored path list; later lookups return null until they are put again.
		CacheManager.clear(MULTISTOP_CACHE);
	}

	/**
	 * Constructor
	 */
	private YSCMultiStopTransferCacheManager() {
		setupAllPathCache();
	}
	
	public boolean isCachingEnabled() {
		return isCachingEnable;
	}
	/**
	 * sets up allpath cache, uses AllPathCache class as its call back to build
	 * map.
	 */
	private void setupAllPathCache() {
		int defaultObjectSize = 1000;

		if (Manager.getBooleanProperty(CACHE_FILE, skipCache, false)) {
			cat.debug(className + " : MultiStopTransfer cache is skipped...");
			isCachingEnable = false;
			return;
		}

		cat.verbose("Loading cache for com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager");
		String cacheBeingProcessed=null;
		try {
			// Reflection reads the private static constant's value; access is allowed because the
			// lookup runs inside the declaring class.
			Class transferMgr = Class.forName("com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager");
			cacheBeingProcessed = "com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager.allPathMap";
			Field field = transferMgr.getDeclaredField("MULTISTOP_CACHE");
			String cacheName = (String)field.get(null);
			String cacheLoader = "com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager$AllPathCache";
            // Size comes from the "object.size" property, with a default of 1000 entries.
            int max = getCacheSize(cacheSize,defaultObjectSize);
			cat.debug("Max size of MultiStopTransfer cache is: "+Integer.toString(max));
			CacheManager.addCache(cacheName, max, cacheLoader);

		} catch (Exception e) {
			YFCException yex = new YFCException(e);
			if(cacheBeingProcessed!=null)
				yex.setAttribute("CacheBeingProcessed",cacheBeingProcessed);
			cat.warn("Unable to load cache for: com.pelmevel.ysc.business.path.YSCMultiStopTransferCacheManager");
			cat.error(yex);
		}
	}

	/**
	 * Non-positive values fall back with a warning: a property of 0 or -5 gives 1000, and 250
	 * gives 250.
	 */
	private int getCacheSize(String name, int defaultValue) {
		int ret = Manager.getIntProperty(CACHE_FILE, name, defaultValue);
		if(ret <= 0) {		    
			cat.warn("Cache size " + name + " is too small, defaulting to " + defaultValue);
			return defaultValue;
		}
		return ret;
	}

	/**
	 * put returns null; only a get returns a value.
	 */
	public synchronized ArrayList<YSCPath> action(String key,ArrayList<YSCPath> obj, boolean isPut){
		if(isPut){
			put(key,obj);
			return null;
		}else{
			return get(key);

		}
	}

	/**
	 * The result of CacheManager.get is discarded; the call is made so the loader runs and returns
	 * PATH_LIST for this key.
	 */
	private void put(String key,ArrayList<YSCPath> obj){
		this.KEY = key;
		this.PATH_LIST = obj;
		isPut = true;
		CacheManager.get(MULTISTOP_CACHE, key);

	}

	private ArrayList<YSCPath> get(String key){
		// Cleared before the lookup so that a miss makes the loader return null instead of a
		// stashed list.
		isPut = false;
		return (ArrayList<YSCPath>) CacheManager.get(MULTISTOP_CACHE, key);

	}


	public static class AllPathCache implements ICacheLoader{

		public Object load(Object key) {
			// The stashed list is returned only during a put and only for the matching key; any
			// other load yields null.
			if(YSCMultiStopTransferCacheManager.getInstance().isPut){
				if(YFCObject.equals(key,YSCMultiStopTransferCacheManager.getInstance().KEY))
					return YSCMultiStopTransferCacheManager.getInstance().PATH_LIST;
				else
					return null;
			}
			return null;
		}

		public int refresh(Object key, Object obj) {
			return 0;
		}

		/**
		 * Non-String keys are mapped to null.
		 */
		public Object verifyKey(Object key) {
			return (key instanceof String ? key: null);


		}

	}

	/**
	 * Reads the framework's cache table directly, so the check never triggers the loader; it
	 * returns false when the cache was never registered, for example when it was skipped.
	 */
	public boolean containsKey(Object key){
		Hashtable h = CacheManager.getCacheHash();
		Entry entry = (com.sterlingcommerce.woodstock.util.frame.cache.Entry) h.get(MULTISTOP_CACHE);
		if(!YFCObject.isVoid(entry))
			return entry.datamap.containsKey(key);
		else
			return false;
	}
}
