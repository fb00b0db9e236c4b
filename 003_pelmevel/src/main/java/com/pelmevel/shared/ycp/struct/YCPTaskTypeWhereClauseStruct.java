/*
 * Keeps a root element and a task type list together as plain references, each with one getter and
 * one setter and no checks.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YCPTaskTypeWhereClauseStruct {

	private YFCElement root ;
	private List taskTypeList ;
	
	public YFCElement getRoot() {
		return root;
	}
	public void setRoot(YFCElement eRoot) {
		root = eRoot;
	}
	
	public List getTaskTypeList() {
		return taskTypeList;
	}
	
	public void setTaskTypeList(List taskTypeList) {
		this.taskTypeList = taskTypeList;
	}
}
