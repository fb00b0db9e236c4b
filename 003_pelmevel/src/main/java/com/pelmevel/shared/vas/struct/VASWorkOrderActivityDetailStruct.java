/*
 * Carries a work order activity record, one of its detail records and a location id as a single
 * argument; all three are null until set.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;

public class VASWorkOrderActivityDetailStruct {
	
	private YFS_Work_Order_Activity workOrderActivity;
	private YFS_Work_Order_Activity_Dtl workOrderActivityDetail;
	private String locationId;
	
	public String getLocationId() {
		return locationId;
	}
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
	public YFS_Work_Order_Activity getWorkOrderActivity() {
		return workOrderActivity;
	}
	public void setWorkOrderActivity(YFS_Work_Order_Activity workOrderActivity) {
		this.workOrderActivity = workOrderActivity;
	}

	public YFS_Work_Order_Activity_Dtl getWorkOrderActivityDetail() {
		return workOrderActivityDetail;
	}
	/**
	 * Stores the value returned by getWorkOrderActivityDetail; this setter is spelled with Dtl,
	 * not Detail.
	 */
	public void setWorkOrderActivityDtl(YFS_Work_Order_Activity_Dtl workOrderActivityDetail) {
		this.workOrderActivityDetail = workOrderActivityDetail;
	}
 
}
