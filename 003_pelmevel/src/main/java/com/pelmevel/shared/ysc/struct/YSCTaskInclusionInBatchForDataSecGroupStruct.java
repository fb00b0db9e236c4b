package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Carries a batch, its batched task list and the task references element between steps. The raw
 * List has no element type checked here.
 */
public class YSCTaskInclusionInBatchForDataSecGroupStruct {
	private List batchedTaskList;
	private YFS_Batch oBatch;
	private YFCElement eTaskReferences;

	public YSCTaskInclusionInBatchForDataSecGroupStruct () {
	}

	/**
	 * @return batch
	 */
	public YFS_Batch getBatch () {
		return oBatch;
	}

	/**
	 * @param batch This is the batch to set
	 */
	public void setBatch (YFS_Batch batch) {
		oBatch = batch;
	}

	/**
	 * @return batchedTaskList
	 */
	public List getBatchedTaskList () {
		return batchedTaskList;
	}

	/**
	 * @param batchedTaskList to set
	 */
	public void setBatchedTaskList (List batchedTaskList) {
		this.batchedTaskList = batchedTaskList;
	}

	/**
	 * @return taskReferences
	 */

	public YFCElement getTaskReferences() {
		return this.eTaskReferences;
	}

	/**
	 * @param taskReferences to set
	 */

	public void setTaskReferences(YFCElement taskReferences) {
		this.eTaskReferences = taskReferences;
	}
}
