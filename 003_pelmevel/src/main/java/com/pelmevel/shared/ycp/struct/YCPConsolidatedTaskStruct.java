/*
 * Holds two task records, the current one and its consolidated counterpart, so they can be handed
 * over together. The constructor sets neither field.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Task;

public class YCPConsolidatedTaskStruct {
	private YFS_Task currentTask;
	private YFS_Task consolidatedTask;

	public YCPConsolidatedTaskStruct() {
	}

	public YFS_Task getConsolidatedTask() {
		return consolidatedTask;
	}

	public void setConsolidatedTask(YFS_Task consolidatedTask) {
		this.consolidatedTask = consolidatedTask;
	}

	public YFS_Task getCurrentTask() {
		return currentTask;
	}

	public void setCurrentTask(YFS_Task currentTask) {
		this.currentTask = currentTask;
	}

}
