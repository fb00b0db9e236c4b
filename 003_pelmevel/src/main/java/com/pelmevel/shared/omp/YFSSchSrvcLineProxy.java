/*
 * Declares setters that load a line's scheduling inputs: order line, ship and delivery time
 * bounds, skill sets, required quantity, resource pool and item references. It also declares one
 * getter for the assigned resource pool availability. setTotalRequiredQty has two overloads, and
 * one of them also takes a unit of measure.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Set;

public interface YFSSchSrvcLineProxy {

	public void setCapacityUOM(String capacityUOM);

	public void setOrderLine(YFS_Order_Line oOrderLine);

	public void setDeliveryEndTS(YTimestamp oTimestamp);

	public void setDeliveryStartTS(YTimestamp oTimestamp);

	public void setShipEndTS(YTimestamp oTimestamp);

	public void setShipStartTS(YTimestamp oTimestamp);

	/**
	 * Takes a raw Set, so implementers decide the element type.
	 */
	public void addSkillSetList(Set oSkillSetList);

	public void setTotalRequiredQty(double dQty);

	public void setAggregateServiceLine(boolean b);

	public void setReservationResourcePoolKey(String string);

	public void setCapacityReference(String string);

	public void setPreAssignedResourcePool(String string);

	public void setItemGroupCode(String itemGroupCode);

	public void setItem_Id(String item_Id);

	public void setUom(String uom);

	public YFSPromiseResourcePoolAvail getAssignedResourcePoolAvail();

	void setTotalRequiredQty(double totalRequiredQty, String UOM);
}
