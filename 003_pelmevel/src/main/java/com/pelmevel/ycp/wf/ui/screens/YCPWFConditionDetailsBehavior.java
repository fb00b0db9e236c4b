/*
 * Sets up the condition detail form so that only IBA conditions keep an editable condition group
 * and a choice between dynamic and static. Every other condition type gets these controls locked,
 * and the model is forced to STATIC.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPWFConditionDetailsBehavior extends YCPWFConditionDtlBehavior {

	private YCPWFConditionDtl myForm;

	@Override
	public void init(Object obj) {
		super.init(obj);
		myForm = (YCPWFConditionDtl) getForm();
		YFCElement implDtl = myForm.getModel();
		String sConditionType = implDtl.getAttribute("ConditionType");

		// Condition group and type can only be changed for IBA conditions; others are forced to STATIC
		if (implDtl != null && YFCCommon.equals("IBA", sConditionType)) {
			myForm.txtConditionGroup.setEditable(true);
			myForm.radDynamic.setEnabled(true);
			myForm.radStatic.setEnabled(true);
		} else {
			myForm.txtConditionGroup.setEditable(false);
			myForm.radDynamic.setEnabled(false);
			myForm.radStatic.setEnabled(false);
			myForm.radStatic.setSelected(true);
			// Writing Type keeps the model in line with the forced static radio selection.
			myForm.getModel().setAttribute("Type", "STATIC");
		}
	}

}
