/*
 * Configures the allocation considerations detail screen: after the base init it hides both
 * actual-supply-type labels and lookups, clears their mandatory flag and removes the lookups from
 * the supply/demand panel, then binds the form to the detail model.
 */
package com.pelmevel.vas.ui.screens;

import com.pelmevel.vas.ui.screens.forms.VASWorkOrderAllocationConsiderationsDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class VASWorkOrderAllocationConsiderationsDtlBehavior extends
		YCPDetailsBehavior {
	private YFCElement rootElem = null;
	private VASWorkOrderAllocationConsiderationsDtl myForm = null;
	
	@Override
	public void init(Object obj) {
		super.init(obj);
		myForm = (VASWorkOrderAllocationConsiderationsDtl)getForm();
		// Hide the actual supply type lookups and make them optional
		myForm.lblASTforConsumed.setVisible(false);
		myForm.lkplASTforConsumed.setVisible(false);
		// Clearing the flag keeps a field that is hidden and removed from the panel from being
		// required when the form is bound.
		myForm.lkplASTforConsumed.putClientProperty("YFCXMLBinding.isMandatory", "false");
		myForm.pnlSupplyDemandCompContr.remove(myForm.lkplASTforConsumed);
		myForm.lblASTforCreared.setVisible(false);
		myForm.lkpASTforCreared.setVisible(false);
		myForm.lkpASTforCreared.putClientProperty("YFCXMLBinding.isMandatory", "false");
		myForm.pnlSupplyDemandCompContr.remove(myForm.lkpASTforCreared);	
		getForm().setModel(getDetailModelElement());
	}
	
 }
