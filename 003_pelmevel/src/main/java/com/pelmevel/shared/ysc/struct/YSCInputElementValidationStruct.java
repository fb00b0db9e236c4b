/*
 * Holds a single input element reference with a plain getter and setter.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YSCInputElementValidationStruct {

	private YFCElement inpElem;

	public YFCElement getInpElem() {
		return inpElem;
	}

	public void setInpElem(YFCElement inpElem) {
		this.inpElem = inpElem;
	}
	
}
