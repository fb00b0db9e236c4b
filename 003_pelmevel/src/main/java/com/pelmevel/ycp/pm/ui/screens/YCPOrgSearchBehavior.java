/*
 * Search-screen behavior for the organization form. init reads an enterprise-only flag from the
 * model before the base class initializes. setData runs after the base fills the form: it uses
 * that flag to disable the role combo, and shows the three assigned-colony controls only when the
 * model document's MultiSchemaEnabled is true.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrganization;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPOrgSearchBehavior extends YCPSearchBehavior{

	private YCPOrganization myForm = null;
	boolean isEntepriseFilterOnly = false;
	public void init(Object obj) {
		YFCElement modelElement = (YFCElement) obj;
		// A null model leaves the flag false, so the role combo stays enabled.
		if(modelElement!=null){
			isEntepriseFilterOnly=modelElement.getBooleanAttribute("EntepriseOnlyFilter");
		}
		super.init(obj);
	}

	public void setData() {
		super.setData();
		myForm = (YCPOrganization)getForm();
		if(isEntepriseFilterOnly==true){
			myForm.cmbRoles.setEnabled(false);		
		}
			
		if(modelDoc!=null&&modelDoc.getDocumentElement()!=null){
			myForm.lblAssignedColonyId.setVisible(modelDoc.getDocumentElement().getBooleanAttribute("MultiSchemaEnabled"));
			myForm.cmbAssignedColonyId.setVisible(modelDoc.getDocumentElement().getBooleanAttribute("MultiSchemaEnabled"));
			myForm.txtAssignedColonyId.setVisible(modelDoc.getDocumentElement().getBooleanAttribute("MultiSchemaEnabled"));
		}
	}
}
