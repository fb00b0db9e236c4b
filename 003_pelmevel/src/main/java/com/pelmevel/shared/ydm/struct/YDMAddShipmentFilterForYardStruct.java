/*
 * Carries one YFCElement result between callers, storing and returning the same reference
 * unchanged.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YDMAddShipmentFilterForYardStruct {
	
	private YFCElement retVal;

	public YFCElement getRetVal() {
		return retVal;
	}

	public void setRetVal(YFCElement retVal) {
		this.retVal = retVal;
	}
	
	

}
