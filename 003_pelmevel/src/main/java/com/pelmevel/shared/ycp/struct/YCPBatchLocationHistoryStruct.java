/*
 * Ties one batch to a raw List of locations. The setter stores the list reference without copying
 * it, so a change made through either side is seen by the other.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Batch;

import java.util.List;

public class YCPBatchLocationHistoryStruct {

	private YFS_Batch oBatch;
	private List locationList;
	public YCPBatchLocationHistoryStruct() {}
	public List getLocationList() {
		return locationList;
	}

	public void setLocationList(List locationList) {
		this.locationList = locationList;
	}
	public YFS_Batch getOBatch() {
		return oBatch;
	}

	public void setOBatch(YFS_Batch batch) {
		oBatch = batch;
	}

}
