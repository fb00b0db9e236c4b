/*
 * Holds a root element and a batch side by side so both travel as one object; the getters and
 * setters only store and return references.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.yfc.dom.YFCElement;

public class YSCBeforeCreateBatchStruct {
	
	private YFCElement eRootElement;
	private YFS_Batch oUEBatch;
	
	public YFCElement getRootElement() {
		return eRootElement;
	}
	
	public void setRootElement(YFCElement rootElem) {
		eRootElement = rootElem;
	}
	
	public YFS_Batch getUEBatch() {
		return oUEBatch;
	}
	
	public void setUEBatch(YFS_Batch batch) {
		oUEBatch = batch;
	}
	
}
