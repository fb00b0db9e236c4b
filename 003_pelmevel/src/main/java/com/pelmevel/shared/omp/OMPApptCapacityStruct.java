/*
 * Public-field record for one appointment capacity request: the requested window, node, resource
 * pool and reference, the capacity needed in three buckets, the capacity blocked in the same three
 * buckets, and two result buckets. The get methods only sum their group; for example, needed
 * values 2, 1 and 0.5 give 3.5.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.yfc.date.YTimestamp;

public class OMPApptCapacityStruct {
	
	// new capacity request

	public YTimestamp tsApptStartDate;
	public YTimestamp tsApptEndDate;
	public String sNodeKey;
	public String sResourcePoolKey;
	public String sCapacityReference;
	public double dPreScheduledCapacity;
	public double dPostScheduledCapacity;
	public double dPostShippedCapacity;
	
	
	// either case blocked with this output
	
	public double dBlockedPreScheduledCapacity;
	public double dBlockedPostScheduledCapacity;
	public double dBlockedPostShippedCapacity;
	
	public double dFIResultPreScheduledCapacity;
	public double dFIResultPostScheduledCapacity;
	
	public boolean bGiveUpPreAndPostHave = false;
	public double dChangedCapacityToUpdate;
	
	public double getAllNeededCapacity() {
		return dPreScheduledCapacity + dPostScheduledCapacity +  dPostShippedCapacity;
	}

	public double getAllBlockedCapacity() {
		return dBlockedPreScheduledCapacity + dBlockedPostScheduledCapacity + dBlockedPostShippedCapacity;
	}
	/**
	 * Sums only the pre- and post-scheduled results, since no post-shipped result field exists.
	 */
	public double getAllGotCapacity() {
		return dFIResultPreScheduledCapacity + dFIResultPostScheduledCapacity;
	}
}
