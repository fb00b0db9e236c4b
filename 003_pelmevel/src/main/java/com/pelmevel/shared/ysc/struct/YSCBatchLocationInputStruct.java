/*
 * Collects the inputs for a batch location step in one mutable object: a root element, a template
 * element, a task, its task type, a batch rule and a primary batch reference string. Every field
 * starts null, and each accessor only stores or returns it.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.yfc.dom.YFCElement;

public class YSCBatchLocationInputStruct {
	
	private YFCElement rootElem;
	
	private YFS_Task_Type oTaskType;
	
	private String primaryBatchReference;

	private YFS_Batch_Rule oBatchRule;
	private YFS_Task oTask;
	private YFCElement templateElem;

	public YFS_Batch_Rule getBatchRule() {
		return oBatchRule;
	}

	public void setBatchRule(YFS_Batch_Rule batchRule) {
		this.oBatchRule = batchRule;
	}

	public YFS_Task_Type getTaskType() {
		return oTaskType;
	}

	public void setTaskType(YFS_Task_Type taskType) {
		this.oTaskType = taskType;
	}

	public String getPrimaryBatchReference() {
		return primaryBatchReference;
	}

	public void setPrimaryBatchReference(String primaryBatchReference) {
		this.primaryBatchReference = primaryBatchReference;
	}

	public YFCElement getRootElem() {
		return rootElem;
	}

	/**
	 * The parameter name differs from the field, but the element passed in is stored as the root
	 * element that getRootElem returns.
	 */
	public void setRootElem(YFCElement structChildEle) {
		this.rootElem = structChildEle;
	}

	public YFS_Task getTask() {
		return oTask;
	}

	public void setTask(YFS_Task task) {
		this.oTask = task;
	}

	public YFCElement getTemplateElem() {
		return templateElem;
	}

	public void setTemplateElem(YFCElement templateElem) {
		this.templateElem = templateElem;
	}

}
