/*
 * Registers two inventory extension handlers with the shared registry, then sets up the item-node
 * velocity caches. The velocity cache is registered with the cache utility and, if rules caching
 * is on, listens for rule cache changes. The dump cache gets a repeating timer task aligned to
 * interval boundaries.
 */
package com.pelmevel.inv.core.initializer;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.inv.business.extensions.impl.ycm.INVCatalogBeforeDeleteItemEP;
import com.pelmevel.inv.business.extensions.impl.ycp.INVHandleApiInputEP;
import com.pelmevel.inv.core.INVItemNodeVelocityCacheImpl;
import com.pelmevel.inv.core.INVItemNodeVelocityDumpCacheImpl;
import com.pelmevel.shared.dbclasses.YFS_RulesDBCacheHome;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class INVExtensionPointInitializer implements YFCModuleInitializer {

	@Override
	public void initialize() {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.registerExtension("com.pelmevel.ycm.ep.beforeDeleteItem", new INVCatalogBeforeDeleteItemEP());
		epr.registerExtension("YCP_HANDLE_API_INPUT_EP", new INVHandleApiInputEP());

		initializeInventoryVelocityCache();
	}

	private void initializeInventoryVelocityCache() {

		CacheUtil.getInstance().registerCache("INVVelocityPeakCache", INVItemNodeVelocityCacheImpl.getInstance());

		// Only when the rules DB cache is active does the velocity cache listen for its changes
		// and have caching turned on; otherwise neither call is made here.
		if (YFS_RulesDBCacheHome.getInstance().isBeingCached()) {
			YFS_RulesDBCacheHome.getInstance().registerCacheChangeListener(INVItemNodeVelocityCacheImpl.getInstance());
			INVItemNodeVelocityCacheImpl.getInstance().setCachingIsEnabled(true);
		}

		long lIntervalMin;

		// Cache Initialization
		lIntervalMin = INVItemNodeVelocityDumpCacheImpl.MIN_WINDOW_INTERNVAL_MINUTES;

		// Setting the Cache refresh Timer Time: first run at the next interval boundary
		YTimestamp tsNextRun = YTimestamp.newTimestamp();
		// Rounds the current minute down to a multiple of the interval and adds one interval. With
		// an interval of 15 and minute 37: 37/15 is 2, times 15 is 30, plus 15 gives 45.
		long nextMin = ((tsNextRun.getMinutes() / lIntervalMin) * lIntervalMin) + lIntervalMin;
		tsNextRun.setMinutes((int) nextMin);
		tsNextRun.setSeconds(0);

		// The initial delay is the milliseconds from now to that boundary; the period is the
		// interval converted from minutes to milliseconds.
		INVItemNodeVelocityDumpCacheImpl.getInstance().getTimer().scheduleAtFixedRate(INVItemNodeVelocityDumpCacheImpl.getInstance(),
				tsNextRun.getTime() - YTimestamp.newTimestamp().getTime(), lIntervalMin * 1000L * 60L);
	}

}
