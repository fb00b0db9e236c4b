/*
 * Registers a single listener with the sync profile and sync profile subscription homes, but only
 * for those homes that are being cached. Any cache change it hears refreshes the sync profile
 * cache.
 */
package com.pelmevel.ysc.business.datasync;

import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_Profile_SubscriptionDBHome;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.cache.YFCCacheable;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCDataSyncCacheManager implements CacheChangeListener
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataSyncManager.class.getName());
	
	private static YSCDataSyncCacheManager _instance = null;
		
	private YSCDataSyncCacheManager() 
	{
		initialize();
	}

	/**
	 * Created on the first call. The constructor's initialize registers the listener, so
	 * registration happens once per created instance.
	 */
	public static YSCDataSyncCacheManager getInstance() 
	{
		if (_instance == null)
		{
			_instance = new YSCDataSyncCacheManager();
		}
		return _instance;
	}

	private void initialize() {
		
		if (YFS_Sync_ProfileDBHome.getInstance().isBeingCached())
		{
			cat.verbose("YFS_Sync_ProfileDBHome is registerd with CacheChangeListener");
			YFS_Sync_ProfileDBHome.getInstance().registerCacheChangeListener(this);
		}
		
		if (YFS_Sync_Profile_SubscriptionDBHome.getInstance().isBeingCached())
		{
			cat.verbose("YFS_Sync_Profile_SubscriptionDBHome is registerd with CacheChangeListener");
			YFS_Sync_Profile_SubscriptionDBHome.getInstance().registerCacheChangeListener(this);
		}
	}


	/**
	 * An event from either home refreshes only the sync profile home, and only when it is the
	 * cache-backed subclass. The event itself is not read.
	 */
	public void cacheChanged(CacheChangeEvent oEvent) 
	{

		YFS_Sync_ProfileDBHome prof = YFS_Sync_ProfileDBHome.getInstance();
		if (prof instanceof YFS_Sync_ProfileDBCacheHome)
		{
			((YFCCacheable) prof).refresh();
		}

	}


}
