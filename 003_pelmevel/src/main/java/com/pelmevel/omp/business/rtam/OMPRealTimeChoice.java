/*
 * Describes one sourcing choice in availability monitoring: its node, ship date, on-hand and
 * future quantities, and backorder state.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.yfc.date.YTimestamp;

public interface OMPRealTimeChoice {

	public abstract boolean isAvailableOnhand();

	public abstract boolean isBackorder();

	public abstract String getNodeKey();

	public abstract double getOnhandQty();

	public abstract double getFutureQty();

	public abstract YTimestamp getShipDate();

	/**
	 * When true, callers cast to the promising-based choice and read quantities per distribution
	 * rule instead.
	 */
	public abstract boolean isDeliverTogetherBundleForPromising();

}
