/*
 * Pairs a task with a raw, untyped LPN map; the getters and setters only store and return the
 * references.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Task;

import java.util.Map;

public class YSCLPNMapFromTaskStruct {

	private YFS_Task oTask;
	private Map lpnMap;
	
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
