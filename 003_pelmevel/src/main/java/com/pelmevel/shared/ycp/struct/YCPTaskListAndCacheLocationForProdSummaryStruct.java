/*
 * Bundles the data used together when building a productivity summary: a task list, a productivity
 * list, two location maps, a productivity type record and its input element. Each setter stores
 * the caller's reference directly, so the holder and the caller share the same lists and maps.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

public class YCPTaskListAndCacheLocationForProdSummaryStruct {
	/**
	 * Raw map whose key and value types are fixed only by the code that fills it.
	 */
	private HashMap locMap;
	
	private YFCElement prodTypeInputElem;
	
	private HashMap aisleSuffLocMap;
	private List taskList;
	private List productivityList; 
	/**
	 * Exposed through getProdRef and setProdRef, whose names differ from this field's.
	 */
	private List lProdRef;

	/**
	 * Exposed through getProdType and setProdType.
	 */
	private YFS_Productivity_Type oProdType;
	
	
	public List getProductivityList() {
		return productivityList;
	}

	public void setProductivityList(List productivityList) {
		this.productivityList = productivityList;
	}

	public List getTaskList() {
		return taskList;
	}

	public void setTaskList(List taskList) {
		this.taskList = taskList;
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

	public List getProdRef() {
		return lProdRef;
	}

	public void setProdRef(List prodRef) {
		this.lProdRef = prodRef;
	}

	public YFS_Productivity_Type getProdType() {
		return oProdType;
	}

	public void setProdType(YFS_Productivity_Type prodType) {
		this.oProdType = prodType;
	}

	public YFCElement getProdTypeInputElem() {
		return prodTypeInputElem;
	}

	public void setProdTypeInputElem(YFCElement prodTypeInputElem) {
		this.prodTypeInputElem = prodTypeInputElem;
	}

}
