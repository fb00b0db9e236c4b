/*
 * Pairs a batch with a raw, untyped Map of keys; the accessors only store and return the
 * references.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Batch;

import java.util.Map;

public class YSCBatchKeyMapStruct {
	
	private Map keyMap;
	private YFS_Batch oBatch;
	
	public Map getKeyMap() {
		return keyMap;
	}
	public void setKeyMap(Map keyMap) {
		this.keyMap = keyMap;
	}
	public YFS_Batch getBatch() {
		return oBatch;
	}
	public void setBatch(YFS_Batch batch) {
		oBatch = batch;
	}
}
