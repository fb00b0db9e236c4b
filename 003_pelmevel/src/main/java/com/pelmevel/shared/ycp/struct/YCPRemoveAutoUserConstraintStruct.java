/*
 * Holds one execution root element, explicitly initialised to null and reachable within the
 * package through its field.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YCPRemoveAutoUserConstraintStruct {
	public YFCElement getExecRoot() {
		return execRoot;
	}

	public void setExecRoot(YFCElement execRoot) {
		this.execRoot = execRoot;
	}

	YFCElement execRoot = null;

	public YCPRemoveAutoUserConstraintStruct() {
	}
}
