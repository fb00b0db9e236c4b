/*
 * Pairs an order header with a raw list of entries.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Order_Header;

import java.util.ArrayList;
import java.util.List;

public class OMPOrderActivityDemandStruct {

	private YFS_Order_Header orderHeader;

	private List activityDemandList = new ArrayList();

	public YFS_Order_Header getOrderHeader() {
		return orderHeader;
	}

	public void setOrderHeader(YFS_Order_Header orderHeader) {
		this.orderHeader = orderHeader;
	}

	public List getActivityDemandList() {
		return activityDemandList;
	}

	/**
	 * A null argument is replaced with a fresh empty ArrayList. Because the field also starts as
	 * an empty list, the getter never returns null and callers may add to the list directly.
	 */
	public void setActivityDemandList(List activityDemandList) {
		if(activityDemandList == null)
			activityDemandList = new ArrayList();
		this.activityDemandList = activityDemandList;
	}

}
