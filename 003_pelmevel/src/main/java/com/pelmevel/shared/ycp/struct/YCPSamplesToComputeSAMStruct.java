/*
 * Carries what a SAM computation reads: a user map, a productivity type with its reference list,
 * two location maps, an input document, a task list document and an input element. The accessors
 * only store and return references, with no validation or copying.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

public class YCPSamplesToComputeSAMStruct {
	private HashMap userMap;
	private YFS_Productivity_Type prodType;
	private List prodRefList;
	/**
	 * Both maps are declared in one statement and share the HashMap type.
	 */
	private HashMap aisleSuffLocMap,locMap;
	/**
	 * The task list is held as a whole document, separate from the input document.
	 */
	private YFCDocument inDoc, taskList;
	
	public YCPSamplesToComputeSAMStruct(){ }

	/**
	 * Declared after the constructor, but like every field here it stays null until its setter
	 * runs.
	 */
	private YFCElement inpElem;
	
	public YFCElement getInpElem() {
		return inpElem;
	}

	public void setInpElem(YFCElement inpElem) {
		this.inpElem = inpElem;
	}

	public HashMap getAisleSuffLocMap() {
		return aisleSuffLocMap;
	}

	public void setAisleSuffLocMap(HashMap aisleSuffLocMap) {
		this.aisleSuffLocMap = aisleSuffLocMap;
	}

	public HashMap getLocMap() {
		return locMap;
	}

	public void setLocMap(HashMap locMap) {
		this.locMap = locMap;
	}

	public List getProdRefList() {
		return prodRefList;
	}

	public void setProdRefList(List prodRefList) {
		this.prodRefList = prodRefList;
	}

	public YFS_Productivity_Type getProdType() {
		return prodType;
	}

	public void setProdType(YFS_Productivity_Type prodType) {
		this.prodType = prodType;
	}

	public HashMap getUserMap() {
		return userMap;
	}

	public void setUserMap(HashMap userMap) {
		this.userMap = userMap;
	}

	public YFCDocument getInDoc() {
		return inDoc;
	}

	public void setInDoc(YFCDocument inDoc) {
		this.inDoc = inDoc;
	}

	public YFCDocument getTaskList() {
		return taskList;
	}

	public void setTaskList(YFCDocument taskList) {
		this.taskList = taskList;
	}
	
}
