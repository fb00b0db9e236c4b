package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

/**
 * A record a form created, changed or deleted: the record and the form.
 */
public class YCPUIChangeEvent {

	private final YFCElement element;

	private final YFCPanel form;

	public YCPUIChangeEvent(YFCElement element, YFCPanel form) {
		// The element is stored as given and may be null.
		this.element = element;
		this.form = form;
	}

	public YFCElement getElement() {
		return element;
	}

	public YFCPanel getForm() {
		return form;
	}
}
