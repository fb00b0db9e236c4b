package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of a simple form (a wizard page, a rule panel): the form shows the element it
 * was opened with, and setDefaults gets that element.
 */
public class YCPSimpleBehavior extends YCPBehavior {

	public void setDefaults() {
		// Hands the overload the element the form shows at this moment.
		setDefaults(getForm().getModel());
	}

	/** Sets the defaults of the form's element; nothing by default. */
	public void setDefaults(YFCElement elem) {
	}
}
