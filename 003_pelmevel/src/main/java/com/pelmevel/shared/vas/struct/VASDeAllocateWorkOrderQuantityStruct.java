/*
 * Bundles a quantity to de-allocate with a work order record and its XML element so that one
 * object can pass all three. quantityToDeAllocate is a double and reads 0.0 until set, and both
 * references stay null until their setters run.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dom.YFCElement;

public class VASDeAllocateWorkOrderQuantityStruct {
	
	private double quantityToDeAllocate;
	private YFCElement workOrderElement;
	private YFS_Work_Order workOrder;
	
	public double getQuantityToDeAllocate() {
		return quantityToDeAllocate;
	}
	public void setQuantityToDeAllocate(double quantityToDeAllocate) {
		this.quantityToDeAllocate = quantityToDeAllocate;
	}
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
