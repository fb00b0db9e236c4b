package com.pelmevel.shared.ycp.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Data passed to the extension points that see an API's input element before it is processed.
 */
public class YCPGenericInputStruct {

	private YFCElement inputElement;
	private boolean error;

	public YCPGenericInputStruct() {}

	public YFCElement getInputElement() {
		return inputElement;
	}

	/**
	 * The element is kept, not copied, so changes an extension makes show in the caller's input.
	 */
	public void setInputElement(YFCElement inputElement) {
		this.inputElement = inputElement;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
