/*
 * Collects the quantities and work order data used around cancelling and de-allocating activity
 * demand: two cancel quantities, a de-allocate quantity, a work order record and its XML element.
 * All three quantities are doubles that read 0.0 until set.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dom.YFCElement;

public class VASWorkOrderActivityDemandStruct {
	
	private double quantityToCancelActivityDemand;
	private double quantityToDeAllocate;
	private YFS_Work_Order workOrder;
	private YFCElement workOrderElement;
	/**
	 * Kept apart from quantityToCancelActivityDemand; each has its own getter and setter, and
	 * neither is derived from the other.
	 */
	private double quantityToCancelActivityDemandForWorkOrder;
	
	public double getQuantityToCancelActivityDemand() {
		return quantityToCancelActivityDemand;
	}
	public void setQuantityToCancelActivityDemand(double quantityToCancelActivityDemand) {
		this.quantityToCancelActivityDemand = quantityToCancelActivityDemand;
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
	public double getQuantityToCancelActivityDemandForWorkOrder() {
		return quantityToCancelActivityDemandForWorkOrder;
	}
	public void setQuantityToCancelActivityDemandForWorkOrder(
			double quantityToCancelActivityDemandForWorkOrder) {
		this.quantityToCancelActivityDemandForWorkOrder = quantityToCancelActivityDemandForWorkOrder;
	}
	public void setQuantityToDeAllocate(double quantity)
	{
		this.quantityToDeAllocate = quantity;
	}
	/**
	 * Returns the value last stored by setQuantityToDeAllocate, or 0.0 if that setter was never
	 * called.
	 */
	public double getQuantityToDeAllocate(double quantity)
	{
		return quantityToDeAllocate;
	}

}
