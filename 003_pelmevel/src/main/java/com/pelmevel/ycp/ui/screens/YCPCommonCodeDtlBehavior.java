package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPCommonCodeDtl;

/**
 * The behaviour of a common code's detail screen (a code of a code type: value, short and long
 * description).
 */
public class YCPCommonCodeDtlBehavior extends YCPDetailsBehavior {

	protected YCPCommonCodeDtl myForm;

	/** The code value is mandatory and fixed once the code exists. */
	public void setDefaults() {
		myForm = (YCPCommonCodeDtl) getForm();
		myForm.txtCodeValue.putClientProperty("YFCXMLBinding.isMandatory", "true");
		// Editable only for a new code (mode 0); getData has set the mode before setData runs
		// setDefaults.
		myForm.txtCodeValue.setEditable(getMode() == 0);
	}
}
