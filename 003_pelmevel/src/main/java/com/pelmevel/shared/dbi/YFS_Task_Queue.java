package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_TASK_Q entity: the columns come from YFS_Task_QueueBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Task_Queue extends com.pelmevel.shared.dbclasses.YFS_Task_QueueBase {

	public abstract com.pelmevel.yfc.date.YTimestamp getNextTaskQDate();
	public abstract void setNextTaskQDate(com.pelmevel.yfc.date.YTimestamp oDate);
}
