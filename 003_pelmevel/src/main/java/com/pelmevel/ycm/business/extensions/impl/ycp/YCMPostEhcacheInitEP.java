/*
 * Starts a timer that periodically runs YCMSearchIndexCacheTimerTask when this extension point
 * fires. If search-index caching is disabled or yfs.searchIndex.rootDirectory is empty, it only
 * logs warnings and a debug line. Otherwise one task runs after one second. A second task then
 * repeats every refresh interval, in minutes with a default of 10, and first fires at the next
 * minute of the hour that is a multiple of that interval.
 */
package com.pelmevel.ycm.business.extensions.impl.ycp;

import com.ibm.icu.util.Calendar;
import com.ibm.sterling.G11N;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.search.YCMSearchIndexCacheManager;
import com.pelmevel.ycm.business.search.YCMSearchIndexCacheTimerTask;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.Timer;

public class YCMPostEhcacheInitEP implements YCPExtension {
	/**
	 * Static, so each call that passes the checks replaces the stored reference.
	 */
	private static Timer oTimer = null;
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMPostEhcacheInitEP.class);

	public YCMPostEhcacheInitEP() {}

	public void contribute(YFSContext ctx, String extensionPoint, Object context) {
		this.initializeCustomCaching();
	}

	private void initializeCustomCaching() {
		if(!YCMSearchIndexCacheManager.getInstance().isCachingEnabled() || YFCCommon.isVoid(YFCConfigurator.getInstance().getProperty("yfs.searchIndex.rootDirectory"))) {
			cat.warn(G11N.getString("resources/afc", "CATALOG_SEARCH_INDEX_NOT_ENABLED"));
			if (YCMSearchIndexCacheManager.getInstance().isCachingEnabled()) {
				cat.warn(G11N.getString("resources/afc", "CACHING_ENABLED"));
			}
			cat.debug("yfs.searchIndex.rootDirectory=" + YFCConfigurator.getInstance().getProperty("yfs.searchIndex.rootDirectory"));
			return;
		}
		// A daemon thread, so this timer does not keep the JVM running.
		oTimer = new Timer("YCMSearchIndexCacheTimer", true);
		String sInterval = YFCConfigurator.getInstance().getProperty("yfs.searchIndex.cacheRefreshInterval");
		Long lInterval = null;
		if (YFCCommon.isVoid(sInterval)) lInterval = new Long(10); //10 minutes, default!
		else lInterval = Long.valueOf(sInterval);
		oTimer.schedule(new YCMSearchIndexCacheTimerTask(),1000);
		// Both the delay and the period are in minutes, so they are multiplied by 60,000 to give
		// the milliseconds the Timer expects.
		oTimer.scheduleAtFixedRate(new YCMSearchIndexCacheTimerTask(), getDelay(lInterval.longValue()) * 1000 * 60, lInterval.longValue() * 1000 * 60);
	}

	/**
	 * Returns the minutes until the next minute of the hour that is a multiple of divisor. At
	 * minute 23 with divisor 10, rem is 3 and the delay is 7. At an exact multiple it returns a
	 * full divisor rather than 0. A divisor of 0 throws ArithmeticException.
	 */
	private long getDelay(long divisor) {
		YTimestamp oTs = YTimestamp.newTimestamp();
		Calendar oCal = Calendar.getInstance();
		oCal.setTime(oTs);
		int current = oCal.get(Calendar.MINUTE);
		long rem = current % divisor;
		long delay = divisor - rem;
		return delay;
	}
}
