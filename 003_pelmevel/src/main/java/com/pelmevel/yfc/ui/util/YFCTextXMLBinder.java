package com.pelmevel.yfc.ui.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The binding of a form's text fields.
 */
public class YFCTextXMLBinder {

	/** The label that names the field (its YFCXMLBinding.associatedLabel), or null. */
	public static JLabel getComponentLabel(JComponent component) {
		Object label = component.getClientProperty(XMLBinding.ASSOCIATED_LABEL);
		// A property set to anything but a JLabel counts as no label, not as an error.
		return label instanceof JLabel ? (JLabel) label : null;
	}
}
