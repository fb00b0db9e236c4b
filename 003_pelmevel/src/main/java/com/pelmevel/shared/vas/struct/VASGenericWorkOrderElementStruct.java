/*
 * Holds a single work order XML element behind a getter and setter; it reads null until set.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class VASGenericWorkOrderElementStruct {
	
	private YFCElement workOrderElement;
	
	public YFCElement getWorkOrderElement() {
		return workOrderElement;
	}

	public void setWorkOrderElement(YFCElement workOrderElement) {
		this.workOrderElement = workOrderElement;
	}
	

}
