/*
 * Declares four String getters and no setters, so callers using this type can only read.
 */
package com.pelmevel.shared.dbi;

public interface YFSRealTimeMonitorJob {

	public abstract String getInventory_Item_Key();
	public abstract String getInventory_Alert_Key();
	public abstract String getProcessed_Flag();
	public abstract String getPurpose();

}
