package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPShippingDocumentDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Detail behavior for shipping documents; it decides which source control is shown.
 */
public class YCPShippingDocumentDtlBehavior extends YCPDetailsBehavior {

	//we declare and initialize a member variable of type our custom myForm
		YCPShippingDocumentDtl myForm = null;

	//assigns the value of the myForm variable
	public void setMyForm(){
		myForm = (YCPShippingDocumentDtl)getForm();
	}
	
	
	//sets the defaults and the source field visibility of the panel
	public void setDefaults(){
		setMyForm();
		String origin = "" ; 
		// Fails if the model has no PrintEvent element.
		origin = ((YFCElement)this.detailsElement.getElementsByTagName("PrintEvent").item(0)).getAttribute(
									"AssociatedDataSource");
		// In mode 0, Origin is copied from the print event's AssociatedDataSource, and the
		// document ID can be edited only in this mode.
		if (  getMode() ==  0  ) {
			myForm.txtDocumentID.setEditable(true);
			this.detailsElement.setAttribute("Origin", origin);
			}
		else {
			myForm.txtDocumentID.setEditable(false);
		}
		origin = detailsElement.getAttribute("Origin");
		// SYSTEM documents show the source as read-only text; any other origin shows the combo. A
		// missing Origin would throw here.
		if (origin.equals("SYSTEM")) {
			myForm.cmbSource.setVisible(false);
			myForm.txtSource.setVisible(true);
		} else {
			myForm.cmbSource.setVisible(true);
			myForm.txtSource.setVisible(false);
		}
	}
	
	//this routine will be called by YCPDetailsBehavior class 
	//for those actions which need to be implemented before details model is saved to the database
	
	public void beforeSaveActions(YFCElement elem){
		elem.setAttribute("DataSource", elem.getAttribute("Origin"));
	}
		
}
