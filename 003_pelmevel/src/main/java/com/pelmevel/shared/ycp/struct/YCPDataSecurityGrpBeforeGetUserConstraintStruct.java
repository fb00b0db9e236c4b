/*
 * Bundles a root element, a query builder and two raw user lists so one object can carry them
 * across a call. Every field starts null and is stored by reference.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YCPDataSecurityGrpBeforeGetUserConstraintStruct {
	
	private YFCElement eRoot;
	/**
	 * Despite the s prefix, this field holds a PLTQueryBuilder, exposed through getWhere and
	 * setWhere.
	 */
	private PLTQueryBuilder sWhere;
	private List userList;
	private List userNoConstrainsts;
	public YCPDataSecurityGrpBeforeGetUserConstraintStruct() {}
	public YFCElement getRoot() {
		return eRoot;
	}
	
	
	public void setRoot(YFCElement root) {
		eRoot = root;
	}
	public PLTQueryBuilder getWhere() {
		return sWhere;
	}
	
	public void setWhere(PLTQueryBuilder where) {
		sWhere = where;
	}
	public List getUserList() {
		return userList;
	}

	public void setUserList(List userList) {
		this.userList = userList;
	}
	public List getUserNoConstrainsts() {
		return userNoConstrainsts;
	}

	public void setUserNoConstrainsts(List userNoConstrainsts) {
		this.userNoConstrainsts = userNoConstrainsts;
	}


}
