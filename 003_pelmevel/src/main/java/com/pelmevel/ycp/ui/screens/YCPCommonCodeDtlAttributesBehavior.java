package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of a common code screen whose code type says how its code is named and how long
 * it may be: the input's CodeTypeDescription (else its CodeType) and CodeLength.
 */
public class YCPCommonCodeDtlAttributesBehavior extends YCPDetailsBehavior {

	public void setDefaults() {
		YFCElement input = getInputElement();
		String description = input.getAttribute("CodeTypeDescription");
		if (YFCObject.isVoid(description)) {
			// Without a description the code type itself is used as the text key.
			description = getString(input.getAttribute("CodeType"));
		}
		String length = input.getAttribute("CodeLength");
		// An empty CodeLength gives a length of "40".
		setScreenFieldValues(description, YFCObject.isVoid(length) ? "40" : length);
	}

	/** Names the code field and sets its length; nothing by default. */
	protected void setScreenFieldValues(String fieldDescription, String codeLength) {
	}
}
