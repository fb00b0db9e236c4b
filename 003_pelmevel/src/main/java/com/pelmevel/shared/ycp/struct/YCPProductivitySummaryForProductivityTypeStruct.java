/*
 * Holds the state that one productivity summary pass shares: a productivity type and a second
 * instance of that type, a reference list, two output elements and three lookup maps. Every field
 * is private, starts null, and is set and read through plain accessors that keep the references
 * passed in.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

public class YCPProductivitySummaryForProductivityTypeStruct {
	public YCPProductivitySummaryForProductivityTypeStruct() {
	}

	private YFS_Productivity_Type oProdType;
	/**
	 * Stored separately from oProdType. Nothing here makes it a copy, so callers must supply it
	 * themselves.
	 */
	private YFS_Productivity_Type oProdTypeClone;
	private List lProdRef;
	private YFCElement userListOutElem;
	private YFCElement tempUserELem;
	private HashMap aisleSuffLocMap;
	private HashMap locMap;
	/**
	 * Because the accessors use the concrete HashMap type, callers cannot pass any other Map
	 * implementation.
	 */
	private HashMap userMap;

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
		lProdRef = prodRef;
	}

	public YFS_Productivity_Type getProdType() {
		return oProdType;
	}

	public void setProdType(YFS_Productivity_Type prodType) {
		oProdType = prodType;
	}

	public YFS_Productivity_Type getProdTypeClone() {
		return oProdTypeClone;
	}

	public void setProdTypeClone(YFS_Productivity_Type prodTypeClone) {
		oProdTypeClone = prodTypeClone;
	}

	public YFCElement getTempUserELem() {
		return tempUserELem;
	}

	public void setTempUserELem(YFCElement tempUserELem) {
		this.tempUserELem = tempUserELem;
	}

	public YFCElement getUserListOutElem() {
		return userListOutElem;
	}

	public void setUserListOutElem(YFCElement userListOutElem) {
		this.userListOutElem = userListOutElem;
	}

	public HashMap getUserMap() {
		return userMap;
	}

	public void setUserMap(HashMap userMap) {
		this.userMap = userMap;
	}
}
