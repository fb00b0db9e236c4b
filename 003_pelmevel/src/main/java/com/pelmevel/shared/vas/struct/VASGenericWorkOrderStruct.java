/*
 * Holds a single work order record, which is null until setWorkOrder is called.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;

public class VASGenericWorkOrderStruct {
	
	private YFS_Work_Order workOrder = null;

	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}
	
	

}
