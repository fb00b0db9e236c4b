/*
 * Extends the customer list screen in two ways. After a record is created it may open an
 * organization detail form for the new buyer. After each table refresh it copies CustomerType from
 * the list input onto the list data root.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPCustomerListBehavior extends YCPGenericListBehavior {

	public void handleCreate(YCPUIChangeEvent event) {
		super.handleCreate(event);
		YFCElement newRecord = event.getElement();
		//if flag is set then call the OrganizationDetails Screen
		callOrgDetailsScreen(newRecord);
	}

	private void callOrgDetailsScreen(YFCElement customerElem) {
		//if flag is not set then do nothing
		boolean showOrgDetails = customerElem.getBooleanAttribute("NextActionCallRequired");
		
	    // Nothing opens unless NextActionCallRequired is true and BuyerOrganizationCode is
	    // non-empty.
	    if(showOrgDetails){
	     String orgCode = customerElem.getAttribute("BuyerOrganizationCode");
	     if(!YFCCommon.isVoid(orgCode)){
	         YFCDocument doc = YFCDocument.createDocument("Organization");
	         YFCElement elem = doc.getDocumentElement();
	         elem.setAttribute("OrganizationKey", orgCode);
	         // The new form is built from an Organization element whose OrganizationKey is the
	         // buyer organization code.
	         YFCPanel form = newForm("YCPPM003",elem);
	         getForm().getFrame().showForm(form);
	     }
	    }
	}
	
	protected void updateTableData()
	{		
		// Runs after the base refresh; the value comes from the input document root, not from the
		// returned list.
		super.updateTableData();
		/*From Called API*/
		getListData().getDocumentElement().setAttribute("CustomerType",getListInputDoc().getDocumentElement().getAttribute("CustomerType"));
	}
}
