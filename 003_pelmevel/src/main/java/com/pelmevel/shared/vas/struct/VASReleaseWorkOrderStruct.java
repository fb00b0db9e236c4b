/*
 * Pairs a work order record with a flag about creating tasks on release.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;

public class VASReleaseWorkOrderStruct {
	
	private YFS_Work_Order workOrder;
	/**
	 * Reads false unless a caller sets it.
	 */
	private boolean createTasks;
	
	public boolean isCreateTasks() {
		return createTasks;
	}
	public void setCreateTasks(boolean createTasks) {
		this.createTasks = createTasks;
	}

	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}
	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}

}
