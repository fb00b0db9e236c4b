/*
 * Carries a query string and an input element as a mutable pair; both start null, and the getters
 * and setters do no checking.
 */
package com.pelmevel.shared.inv.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YIMBeforeGetSerialNumbersStruct {
	private String sQuery;
	private YFCElement oInElem;
	
	public String getQuery() {
		return sQuery;
	}

	public void setQuery(String sQuery) {
		this.sQuery = sQuery;
	}

	public YFCElement getInElem() {
		return oInElem;
	}

	public void setInElem(YFCElement oInElem) {
		this.oInElem = oInElem;
	}
}
