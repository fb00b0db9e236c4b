package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Flow (a service flow, invoked by its name) that YFS_FlowBase makes for each row.
 */
public class YFS_FlowImpl extends YFS_Flow {

	/**
	 * A plain alias of the Flow_Name getter, with no lookup or default.
	 */
	public String getFlowName() {
		return getFlow_Name();
	}
}
