/*
 * Adjusts the customer search input after the base class has prepared it. When the input carries a
 * CustomerContactList whose CustomerContact has no UserIDQryType, the whole contact list is
 * dropped from the document.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPCustomerSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPCustomerSearchBehavior extends YCPSearchBehavior {

	OMPCustomerSearch myForm = null;

	public void massageListDoc(YFCDocument listDoc)
	{
		super.massageListDoc(listDoc);

		YFCElement actionData = listDoc.getDocumentElement();

		YFCElement eCustomerContactList = actionData.getChildElement("CustomerContactList");
		YFCElement eCustomerContact = null;
		if(eCustomerContactList != null)
		{
			eCustomerContact = eCustomerContactList.getChildElement("CustomerContact");

			// A list without a CustomerContact child is kept as it is. Only an empty or missing
			// UserIDQryType triggers removal.
			if(eCustomerContact != null && YFCCommon.isVoid(eCustomerContact.getAttribute("UserIDQryType")))			
			{
				actionData.removeChild(eCustomerContactList);
			}
		}
	}

}
