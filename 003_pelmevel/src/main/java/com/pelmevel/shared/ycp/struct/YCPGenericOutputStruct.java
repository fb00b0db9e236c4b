package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Data passed to the extension points that see an output element once it is built; they change
 * it in place.
 */
public class YCPGenericOutputStruct {

	private YFCElement outputElement;

	public YCPGenericOutputStruct() {}

	public YFCElement getOutputElement() {
		return outputElement;
	}

	/**
	 * The element is kept, not copied, so the extension's edits land in the element the caller
	 * built.
	 */
	public void setOutputElement(YFCElement outputElement) {
		this.outputElement = outputElement;
	}
}
