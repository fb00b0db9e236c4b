/*
 * Declares the operations an order line reservation must offer on top of
 * YFS_Order_Line_ReservationBase: quantity consumption, merging and splitting, inventory and
 * capacity updates, several orderings against lines and schedules, and access to a reservation
 * map. None of these methods has a body here, so a concrete subclass must define every one. The
 * class implements the raw Comparable, so that subclass must also define compareTo(Object). None
 * of the three compareTo overloads declared here has that signature, so none of them satisfies it.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationBase;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public abstract class YFS_Order_Line_Reservation extends
		YFS_Order_Line_ReservationBase implements Comparable{

	public abstract void consumeQuantities(double consumedQuantity);

	public abstract void consolidateWith(
			YFS_Order_Line_Reservation ordLineRes);

	public abstract YFS_Order_Line_Reservation splitQty(double splitQty);

	public abstract void performInventoryUpdates(YFSContext ctx,
			Map createdShipmentLineAlloc, YFCElement inElem);

	public abstract void performNodeCapacityConsumption(
			YFS_INVENTORY_MAIN_STRUCT invMainStruct);

	public abstract int compareItem(YFS_Order_Line inOrderLine);

	public abstract int compareTo(YFS_Order_Line_Schedule currentSchedule,
			YFS_Order_Line pseudoParentOL, boolean bSortForKitComp);

	public abstract int compareTo(YFS_Order_Line_Schedule currentSchedule,
			YFS_Order_Line pseudoParentOL, boolean bSortForKitComp,
			boolean ignoreBatchNo);

	public abstract YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext ctx);

	public abstract YFS_Item getItemDetails(boolean lock);

	/**
	 * The two allocated-quantity getters differ in type: this one returns a boxed Double, which a
	 * caller must be ready to see as null, while getAllocatedQuantity returns a primitive double,
	 * which cannot be null.
	 */
	public abstract Double getAllocated_Quantity();

	public abstract double getAllocatedQuantity();

	public abstract void setAllocated_Quantity(double allocatedQuantity);

	public abstract Map getReservationMap();

	public abstract void addReservationToMap(String supplyType, double qty);

	public abstract int compareTo(
			YFS_Order_Line_Reservation ordLineRes, boolean ignoreItemComparison, boolean ignoreLocationNodeCompare);

	public abstract YFS_Inventory_Demand_Type getDemandTypeDefn(boolean lock);

	public abstract int compareExceptDate(YFS_Order_Line pseudoOrdLine,
			YFS_Order_Line_Schedule currentSchedule, boolean bSortForKitComp);

	public abstract double getTotalQtyInReservations();

	public abstract void setTotalQtyInReservations(
			double totalQtyInReservations);

	public abstract double consumeReservations(YFSContext ctx,
			double inputQty, boolean bCheckForUnallocated);

	public abstract boolean isPromisedDemand();

	public abstract YTimestamp getReq_Reservation_Date(boolean bUseODD);

	
}
