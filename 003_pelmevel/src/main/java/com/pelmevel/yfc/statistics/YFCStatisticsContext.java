package com.pelmevel.yfc.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Statistics of one service (an agent, an API or a user exit) in the current thread: named totals
 * that grow with addToStatistic until notifyCollector hands them on and starts them again.
 */
public class YFCStatisticsContext {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YFCStatisticsContext.class);

	private final String sName;
	private String sType;
	/**
	 * Kept in first-added order so the logged totals keep a stable order. One context belongs to
	 * one thread, so the map needs no locking.
	 */
	private final Map<String, Double> mapStatistics = new LinkedHashMap<String, Double>();

	YFCStatisticsContext(String sName, String sType) {
		this.sName = sName;
		this.sType = sType;
	}

	/** The kind of service, such as AGENT or API. */
	public void setType(String sType) {
		this.sType = sType;
	}

	/** Adds the value to the named total. */
	public void addToStatistic(String sStatistic, double dValue) {
		Double dTotal = mapStatistics.get(sStatistic);
		// The first value of a name starts its total; later ones add: 2.5 then 1.5 gives 4.0.
		mapStatistics.put(sStatistic, Double.valueOf(dTotal == null ? dValue : dTotal.doubleValue() + dValue));
	}

	/**
	 * Hands the totals gathered since the last call to the collector, the log at TIMER level, and
	 * clears them.
	 */
	public void notifyCollector() {
		// Nothing is logged when nothing was added since the last call. The totals are cleared
		// even when TIMER is off, so they are dropped, not kept.
		if (!mapStatistics.isEmpty()) {
			cat.timer("Statistics of " + sName + " (" + sType + "): " + mapStatistics);
			mapStatistics.clear();
		}
	}
}
