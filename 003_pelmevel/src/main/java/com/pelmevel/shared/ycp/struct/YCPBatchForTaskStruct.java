/*
 * Pairs an input element with a task and a batch so all three can be passed as one object. The
 * setters keep the references they are given, and each field is null until it is set.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPBatchForTaskStruct {
	
	
	private YFCElement inpElem;
	private YFS_Task oTask;
	private YFS_Batch oBatch;
	
	public YCPBatchForTaskStruct() {}

	public YFCElement getInpElem() {
		return inpElem;
	}

	public void setInpElem(YFCElement inpElem) {
		this.inpElem = inpElem;
	}

	public YFS_Task getTask() {
		return oTask;
	}

	public void setTask(YFS_Task oTask) {
		this.oTask = oTask;
	}

	public YFS_Batch getBatch() {
		return oBatch;
	}

	public void setBatch(YFS_Batch oBatch) {
		this.oBatch = oBatch;
	}

}
