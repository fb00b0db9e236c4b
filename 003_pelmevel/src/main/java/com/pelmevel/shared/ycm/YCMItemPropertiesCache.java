/*
 * Process-wide cache mapping item input structs to item definition structs, held in a named
 * CacheManager cache. The single instance is registered with CacheUtil as the handler for the
 * "YCM_ITEM_PROPERTIES" cache, and any event it receives empties the whole cache. Setup is skipped
 * when configuration disables it, and callers can check isCachingEnabled first.
 */
package com.pelmevel.shared.ycm;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheManager;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheLoader;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.io.Serializable;

public class YCMItemPropertiesCache implements ICacheHandler {

    private static YCMItemPropertiesCache instance = null;
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemPropertiesCache.class);
    private boolean isCachingEnable = true;
    private final String className="com.pelmevel.shared.ycm.YCMItemPropertiesCache";

    /**
     * Creates the instance lazily on first call and registers it as a cache handler at that time
     * only.
     */
    public static YCMItemPropertiesCache getInstance()
    {
      if(instance == null)
      {
        instance = new YCMItemPropertiesCache();
        CacheUtil.getInstance().registerCache("YCM_ITEM_PROPERTIES", instance);
      }
      return instance;
    }

    private YCMItemPropertiesCache()
    {
      setupAllPathCache();
    }

    public boolean isCachingEnabled()
    {
      return isCachingEnable;
    }

    private void setupAllPathCache()
    {
      // The maximum number of entries is read from configuration and falls back to 10000.
      int cacheSize = YFCConfigurator.getInstance().getIntProperty("yfs.ItemProperties.cache.size", 10000);
      cat.verbose("Max size of YCMItemPropertiesCache cache is: " + Integer.toString(cacheSize));
      String cacheBeingProcessed = null;
      // Caching is off if the system property equals "Y" in any case, or if the configurator
      // boolean, whose fallback is true, holds.
      boolean disabled = YFCCommon.equalsIgnoreCase(System.getProperty("yfs.ItemProperties.cache.disabled", "N"), "Y")
          || YFCConfigurator.getInstance().getBooleanProperty("yfs.ItemProperties.cache.disabled", true);
      if(!disabled)
      {

        cat.verbose("Loading cache for " + className);
        try
        {
            cacheBeingProcessed = "YCM_ITEM_PROPERTIES_CACHE";
            String cacheLoader = className + "$ItemPropertiesCacheLoader";
            // Names the nested loader class in binary form with "$" so it can be found by name.
            CacheManager.addCache("YCM_ITEM_PROPERTIES_CACHE", cacheSize, cacheLoader);
        } catch(Exception e)
        {
          // A setup failure is logged with the cache name and not rethrown, so construction still
          // completes.
          YFCException yex = new YFCException(e);
          if(cacheBeingProcessed != null)
            yex.setAttribute("CacheBeingProcessed", cacheBeingProcessed);

          cat.warn("Unable to load cache for: " + className);
          cat.error(yex);
        }
      }else
      {
        cat.verbose(className + " : YCMItemPropertiesCache cache is skipped...");
        isCachingEnable = false;
      }
    }

    /**
     * On a miss, load returns an empty definition built from null, refresh reports 0, and keys
     * pass through unchanged.
     */
    public static class  ItemPropertiesCacheLoader implements ICacheLoader{

      /**
       * @see com.sterlingcommerce.woodstock.util.frame.cache.ICacheLoader#load(Object)
       */
       public Object load(Object key) {
        return new  ItemDefinitionStruct(null);
      }

       public int refresh(Object key, Object value) {
        return 0;
      }

       public Object verifyKey(Object key) {
         return key;
      }

    }

    /**
     * With addToCache true, stores obj under key and returns null. Otherwise it returns the cached
     * value and ignores obj.
     */
    public ItemDefinitionStruct action( YCMItemInputStruct key, ItemDefinitionStruct obj, boolean addToCache)
    {
      if(addToCache)
     {
        addRecordToCache(key, obj);
        return null;
     }
     return getRecordFromCache(key);
    }

     private void addRecordToCache(YCMItemInputStruct key, ItemDefinitionStruct itemdef)
    {
        CacheManager.addToCache("YCM_ITEM_PROPERTIES_CACHE", key, itemdef);
    }

     private ItemDefinitionStruct getRecordFromCache(YCMItemInputStruct key)
    {
        // A miss returns a new empty definition rather than null, so callers need no null check.
        if(CacheManager.containsKey("YCM_ITEM_PROPERTIES_CACHE", key))
          return (ItemDefinitionStruct)CacheManager.get("YCM_ITEM_PROPERTIES_CACHE", key);
        else
          return new  ItemDefinitionStruct(null);
    }

    /**
     * @see com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler#handleCache(java.lang.String, java.io.Serializable, java.io.Serializable, java.lang.String)
     */
    public void handleCache(String pCacheName, Serializable pKey, Serializable pValue, String pEvent) {
      // Ignores the cache name, key, value and event, and always clears every entry.
      cat.verbose("Clearing item Properties Cache");
      CacheManager.clear("YCM_ITEM_PROPERTIES_CACHE");
    }
}
