/*
 * Describes a read view of one node capacity adjustment: ship node, order line, demand,
 * reservation, main struct, consumption date, quantity and release key. setOrderLine is the only
 * setter, so the order line is the only value replaceable through this type.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.date.YDate;

public interface INVNodeCapacityAdjustmentStruct {
	public String getShipNode();
	public YFS_Order_Line getOrderLine();
	public void setOrderLine(YFS_Order_Line oOrderLine);
	public YFS_Inventory_Demand getInventoryDemand();
	public YFS_INVENTORY_MAIN_STRUCT getInventoryMainStruct();
	public String getReservationID();
	public YDate getConsumptionDate();
	public double getInventoryAdjustmentQuantity();
	public String getOrderReleaseKey();
	public boolean isPromisingCalledForResourcePool();
	public YFS_Inventory_Reservation getInventoryReservation();
}
