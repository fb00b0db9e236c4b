/*
 * Keeps cached items in step with cached price list lines. When both DB classes are cached, one
 * shared listener is registered on the price-list-line home and refreshes the whole item home on
 * any change to that cache.
 */
package com.pelmevel.ycm.core;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.cache.YFCCacheable;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YCMItemPricelistListener implements CacheChangeListener {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemPricelistListener.class);

	private static YCMItemPricelistListener _instance = null;
	
	/**
	 * Each flag is computed once, at class load. A flag is true only if its dbclassCache property
	 * is on (the property defaults to true) and its home reports that it is caching.
	 */
	private static boolean isItemCached = (Manager.getBooleanProperty("dbclassCache", "YFS_ITEM.enabled", true) && YFS_ItemDBHome.getInstance().isBeingCached());
	private static boolean isPriceListLineCached = (Manager.getBooleanProperty("dbclassCache", "YPM_PRICELIST_LINE.enabled", true) && YPM_Pricelist_LineDBHome.getInstance().isBeingCached());
	private static boolean bCacheEnabled = isItemCached && isPriceListLineCached;

	protected YCMItemPricelistListener() {
	}

	/**
	 * The shared instance is created on the first call, and that first call also registers it as a
	 * listener when bCacheEnabled is true. Later calls return the same object.
	 */
	public static YCMItemPricelistListener getInstance() {
		if (_instance == null) {
			_instance = new YCMItemPricelistListener();
			if(bCacheEnabled) {
				YPM_Pricelist_LineDBHome.getInstance().registerCacheChangeListener(_instance);
			}	
		}
		cat.debug("YCMItemPricelistListener getInstance, returns _instance");
		return _instance;
	}

	public static boolean isCacheEnabled() {
		cat.debug("Is YFS_ITEM cache enabled :" + isItemCached);
		cat.debug("Is YPM_PRICELIST_LINE cache enabled :" + isPriceListLineCached);
		return bCacheEnabled;
	}

	/**
	 * Any change to price list lines refreshes the entire item cache, whichever line changed.
	 */
	@Override
	public void cacheChanged(CacheChangeEvent event) {
		cat.debug("YCMItemPricelistListener cacheChanged");
		((YFCCacheable) YFS_ItemDBHome.getInstance()).refresh();
	}

}
