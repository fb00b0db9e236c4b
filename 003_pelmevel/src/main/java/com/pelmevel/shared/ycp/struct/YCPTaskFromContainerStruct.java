/*
 * Pairs a task with a shipment container so the two can be returned as one value. It is a plain
 * holder with getters and setters and no checks, so either field stays null until it is set.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;

/**
 * Struct to return the task for a container.
 * 
 */
public class YCPTaskFromContainerStruct {
	private YFS_Task task;
	private YFS_Shipment_Container container;

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	public YFS_Task getTask() {
		return task;
	}

	public void setTask(YFS_Task task) {
		this.task = task;
	}



}
