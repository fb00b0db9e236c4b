package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_FLOW entity: the columns come from YFS_FlowBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Flow extends com.pelmevel.shared.dbclasses.YFS_FlowBase {

	/**
	 * YFS_FlowImpl answers with the Flow_Name column, the name used to invoke the flow.
	 */
	public abstract String getFlowName();
}
