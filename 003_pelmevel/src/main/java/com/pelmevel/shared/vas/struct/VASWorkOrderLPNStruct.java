/*
 * Pairs a work order record with a raw Map of key data. The map has no declared types, and the
 * getter returns the stored map itself, which is null until set.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;

import java.util.Map;

public class VASWorkOrderLPNStruct {
	
	private YFS_Work_Order workOrder;
	private Map workOrderKeyDataMap;
	
	public Map getWorkOrderKeyDataMap() {
		return workOrderKeyDataMap;
	}
	public void setWorkOrderKeyDataMap(Map workOrderKeyDataMap) {
		this.workOrderKeyDataMap = workOrderKeyDataMap;
	}
	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}
	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}

}
