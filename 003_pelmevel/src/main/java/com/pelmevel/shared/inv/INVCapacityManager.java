/*
 * Declares the capacity operations used by the inventory code: listing resource pools for a query,
 * exposing resource pool availability, applying a capacity adjustment record, and building that
 * record from an item, a demand, a quantity and a status.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface INVCapacityManager {

	public List getResourcePoolList(YFSContext oCtx,
			INVResourcePoolQueryStruct oResourcePoolQuery);

	public YFSPromiseResourcePoolAvail getResPoolAvail();

	public boolean handleCapacityAllocation(
			YFSContext oCtxt,
			INVNodeCapacityAdjustmentStruct oCapacityConsumptionRecord);

	public INVNodeCapacityAdjustmentStruct getNodeCapacityAdjustmentStruct(
			YFS_INVENTORY_MAIN_STRUCT oItemToUpdate,
			YFS_Inventory_Demand oInvDemand, double dAdjQty,
			YFSInventoryStatusStruct oStatus, boolean bCheckCapacity);

}
