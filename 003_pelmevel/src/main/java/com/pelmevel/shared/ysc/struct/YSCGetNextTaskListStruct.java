/*
 * Holds one raw, untyped task list reference with a plain getter and setter.
 */
package com.pelmevel.shared.ysc.struct;

import java.util.List;

public class YSCGetNextTaskListStruct {

	private List taskList;

	public List getTaskList() {
		return taskList;
	}

	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}
	
}
