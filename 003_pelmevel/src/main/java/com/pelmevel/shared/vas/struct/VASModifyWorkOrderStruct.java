/*
 * Carries a work order record together with one of its activity records, so a single argument can
 * pass both; each is null until set.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;

public class VASModifyWorkOrderStruct {
	
	private YFS_Work_Order workOrder;
	private YFS_Work_Order_Activity workOrderActivity;
	
	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}
	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}
	public YFS_Work_Order_Activity getWorkOrderActivity() {
		return workOrderActivity;
	}
	public void setWorkOrderActivity(YFS_Work_Order_Activity workOrderActivity) {
		this.workOrderActivity = workOrderActivity;
	}

}
