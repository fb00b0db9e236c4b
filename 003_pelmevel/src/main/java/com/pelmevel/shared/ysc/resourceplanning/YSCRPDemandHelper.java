package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.yfc.dom.YFCDocument;

/**
 * An implementation of this will be responsible for aggregating individual
 * demands (for example DOM lines) into single aggregated demands (for example,
 * DOM header demand)
 */
public interface YSCRPDemandHelper {
	/**
	 * 
	 * @param context
	 * @param inDoc
	 *            the input document (e.g., OrderList, ShipmentList, etc...)
	 * @param currentDemandKeys
	 * @param backlogOnly
	 * @return the aggregated demands
	 */
	public java.util.Collection getAggregatedDemands(
			com.pelmevel.shared.ycp.YFSContext context,
			YFCDocument inDoc,
			java.util.Set currentDemandKeys, boolean backlogOnly);

}
