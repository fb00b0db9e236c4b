/*
 * Keeps one process-wide, size-bounded, least-recently-used map from string keys to region lists.
 * The map is emptied whenever any of seven region-related database homes reports a change.
 * getInstance creates the single instance lazily. Its constructor reads the size property, sizes
 * the map and registers the instance as a listener with each home that is itself cached.
 * isCacheEnabled turns false if any of the seven is not cached, since changes there are never
 * reported here. Callers read with getRegionList and fill misses with putRegionList.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Level_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Match_PrefDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_UsageDBHome;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YCPRegionMapCacheManager implements CacheChangeListener {

    /**
     * These fields are static but are assigned by the constructor, so they hold the values of
     * whichever instance was built last.
     */
    static float           	defaultLoadFactor;

    static int            	intCacheSize;

    static int             	capacity;
    
    static Map regionMapCacheForSchema;
    
    /**
     * Starts true and can only be turned off, during initialize.
     */
    private boolean bCacheEnabled=true ;
    
    private static YFCLogCategory       cat = YFCLogCategory.instance(YCPRegionMapCacheManager.class);

    private static YCPRegionMapCacheManager _instance = null;
    
    private YCPRegionMapCacheManager() {
        defaultLoadFactor = .75f;
        String sCacheSize = YFSSystem.getProperty("yfs.cache.size.regionmap");
        if (YFCCommon.isVoid(sCacheSize)) {
            intCacheSize = 10000;
        } else {
            // A non-numeric property value makes Integer.parseInt throw NumberFormatException, so
            // no instance is built.
            intCacheSize = Integer.parseInt(YFSSystem.getProperty("yfs.cache.size.regionmap"));
        }
        // The capacity is sized so that intCacheSize entries fit without a rehash at load factor
        // 0.75. For example, 10000 / 0.75 = 13333.33, which rounds up to 13334.
        capacity = (int) Math.ceil(intCacheSize / defaultLoadFactor);
        initialize();
    }


    private void initialize() {
    	// access-ordered map that evicts the least recently used entry beyond the cache size
    	regionMapCacheForSchema = Collections.synchronizedMap(new LinkedHashMap(capacity,defaultLoadFactor, true) {
			protected boolean removeEldestEntry(Map.Entry eldest) {
                // Runs after each put. With a size of 10000, inserting the 10001st entry drops the
                // least recently used one.
                return size() > intCacheSize;
            }
        });
    	// Each home is checked on its own. Registration continues for cached homes even after one
    	// is found uncached, and any single uncached home disables the flag.
    	if (YFS_RegionDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_RegionDBHome is registerd with CacheChangeListener");
			YFS_RegionDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
        
    	if (YFS_Region_UsageDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_UsageDBHome is registerd with CacheChangeListener");
			YFS_Region_UsageDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	
    	if (YFS_Region_Match_PrefDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_Match_PrefDBHome is registerd with CacheChangeListener");
			YFS_Region_Match_PrefDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	
    	
    	if (YFS_Region_DetailDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_DetailDBHome is registerd with CacheChangeListener");
			YFS_Region_DetailDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	
    	
    	if (YFS_Region_SchemaDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_SchemaDBHome is registerd with CacheChangeListener");
			YFS_Region_SchemaDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	
    	
    	if (YFS_Region_LevelDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_LevelDBHome is registerd with CacheChangeListener");
			YFS_Region_LevelDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	
    	
    	if (YFS_Region_Level_AssocDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Region_Level_AssocDBHome is registerd with CacheChangeListener");
			YFS_Region_Level_AssocDBHome.getInstance().registerCacheChangeListener(this);
		} else
			bCacheEnabled = false;
    	

    }
    
    public boolean isCacheEnabled() {
		return bCacheEnabled;
	}

	public static YCPRegionMapCacheManager getInstance() {
	
	        if (_instance == null) {
	            _instance = new YCPRegionMapCacheManager();
	        }   return _instance;
		
	}
    
    /**
     * Returns null when the key was never stored, was evicted, or was cleared by a change event. A
     * hit marks the entry as recently used.
     */
    public List getRegionList (String key){
    	if (YFCLogManager.verboseEnabled)
			cat.verbose("getRegionList() : Parameters:"
	    			+ key );
    	
    	return (List) regionMapCacheForSchema.get(key);
    	
    }
    
    /**
     * A put under an existing key replaces that list. A new key can evict the least recently used
     * entry.
     */
    public void putRegionList (String key,List list){
    	if (YFCLogManager.verboseEnabled){
    		cat.verbose("putRegionList() : Parameters:"
        			+ key +":"+YFCLogUtil.toString(list) );
    		cat.verbose("\n  Schema Wise Region Map Cache size : " + regionMapCacheForSchema.size());
    	}
    	regionMapCacheForSchema.put( key, list);
    	cat.verbose("\n  Schema Wise Region Map Cache size : " + regionMapCacheForSchema.size());
    }
   

	@Override
	public void cacheChanged(CacheChangeEvent event) {
		regionMapCacheForSchema.clear();
	}

}
