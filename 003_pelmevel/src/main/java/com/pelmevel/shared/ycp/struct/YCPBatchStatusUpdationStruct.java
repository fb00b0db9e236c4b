/*
 * Pairs a task with a raw, untyped Map of LPN entries. Both fields start null, and the setters
 * keep the references passed in.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Task;

import java.util.Map;

public class YCPBatchStatusUpdationStruct {
	
	private YFS_Task oTask;
	private Map lpnMap;
	
	public YCPBatchStatusUpdationStruct() {}
	
	public Map getLpnMap() {
		return lpnMap;
	}
	public void setLpnMap(Map lpnMap) {
		this.lpnMap = lpnMap;
	}

	public YFS_Task getTask() {
		return oTask;
	}

	public void setTask(YFS_Task task) {
		oTask = task;
	}

}
