/*
 * Pairs a work order record with its XML element so both travel as one argument; each is null
 * until its setter runs.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dom.YFCElement;

public class VASWorkOrderElementStruct {
	
	private YFCElement workOrderElement;
	private YFS_Work_Order workOrder;
	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}
	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}
	public YFCElement getWorkOrderElement() {
		return workOrderElement;
	}
	public void setWorkOrderElement(YFCElement workOrderElement) {
		this.workOrderElement = workOrderElement;
	}
}
