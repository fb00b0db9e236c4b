/*
 * Groups a productivity type, a reference list, a query builder, a task list, two location maps
 * and an enterprise code so they can travel as one argument. The setters store references without
 * copying them.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.HashMap;
import java.util.List;

public class YCPInputToGetMinedTaskToExecuteJobStruct {
	/**
	 * These fields have package access, so classes in the same package can read and write them
	 * directly, bypassing the accessors.
	 */
	YFS_Productivity_Type oProdType;
	List lProdRef;

	PLTQueryBuilder builder;

	List allTaskList;
	HashMap hmLocationMap;
	HashMap hmAisleSuffLocationMap;

	/**
	 * Starts as an empty string rather than null, so a caller that reads it before
	 * setEnterpriseCode still gets a non-null value.
	 */
	String enterpriseCode = "";

	public YCPInputToGetMinedTaskToExecuteJobStruct() {
	}
	
	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public List getAllTaskList() {
		return allTaskList;
	}

	public void setAllTaskList(List allTaskList) {
		this.allTaskList = allTaskList;
	}

	public HashMap getHmAisleSuffLocationMap() {
		return hmAisleSuffLocationMap;
	}

	public void setHmAisleSuffLocationMap(HashMap hmAisleSuffLocationMap) {
		this.hmAisleSuffLocationMap = hmAisleSuffLocationMap;
	}

	public HashMap getHmLocationMap() {
		return hmLocationMap;
	}

	public void setHmLocationMap(HashMap hmLocationMap) {
		this.hmLocationMap = hmLocationMap;
	}

	public YFS_Productivity_Type getOProdType() {
		return oProdType;
	}

	public void setOProdType(YFS_Productivity_Type prodType) {
		oProdType = prodType;
	}

	public List getLProdRef() {
		return lProdRef;
	}

	public void setLProdRef(List prodRef) {
		lProdRef = prodRef;
	}



	public PLTQueryBuilder getBuilder() {
		return builder;
	}

	public void setBuilder(PLTQueryBuilder builder) {
		this.builder = builder;
	}

}
