/*
 * Pairs a task with a work order activity detail record so both can be returned as one value. The
 * fields start out null and change only through the setters.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;

/**
 * Struct to return the task for work order activity detail object.
 * 
 */
public class YCPTaskWorkOrderActivityDetailStruct {
	private YFS_Task task;
	private YFS_Work_Order_Activity_Dtl workOrderActivityDetail;
	public YFS_Task getTask() {
		return task;
	}
	public void setTask(YFS_Task task) {
		this.task = task;
	}
	public YFS_Work_Order_Activity_Dtl getWorkOrderActivityDetail() {
		return workOrderActivityDetail;
	}
	public void setWorkOrderActivityDetail(
			YFS_Work_Order_Activity_Dtl workOrderActivityDetail) {
		this.workOrderActivityDetail = workOrderActivityDetail;
	}
	
	
}
