/*
 * Abstract planned-task record whose only member casts the base class's DB context to YFSContext.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Planned_Task extends com.pelmevel.shared.dbclasses.YFS_Planned_TaskBase
{
	/**
	 * The cast throws ClassCastException if getDBContext returns a context of any other type.
	 */
	public com.pelmevel.shared.ycp.YFSContext getContext() { return (com.pelmevel.shared.ycp.YFSContext) getDBContext(); }

}
