/*
 * Pairs a batch with a long effort value, which starts at zero; the accessors only store and
 * return them.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Batch;

public class YSCEffortCalculationStruct {

	private YFS_Batch oBatch;
	private long effort;
	
	public long getEffort() {
		return effort;
	}
	public void setEffort(long effort) {
		this.effort = effort;
	}
	public YFS_Batch getBatch() {
		return oBatch;
	}
	public void setBatch(YFS_Batch batch) {
		oBatch = batch;
	}
}
