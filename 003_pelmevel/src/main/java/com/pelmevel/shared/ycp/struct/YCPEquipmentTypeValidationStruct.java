/*
 * Holds a single root element, which is null until setRoot is called; the getter returns that same
 * reference.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YCPEquipmentTypeValidationStruct {
	
	private YFCElement root;

	public YCPEquipmentTypeValidationStruct() {
		
	}

	public YFCElement getRoot() {
		return root;
	}

	/**
	 * @param root the root to set
	 */
	public void setRoot(YFCElement root) {
		this.root = root;
	}

	
}
