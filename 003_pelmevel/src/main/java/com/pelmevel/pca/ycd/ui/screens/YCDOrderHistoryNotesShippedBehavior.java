/*
 * Screen behavior that ties the detail model to the successful shipment confirmation event and
 * supplies an EventAuditor input document with an empty root.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryNotesShipped;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrderHistoryNotesShippedBehavior extends YCPDetailsBehavior{
	
	public YCDOrderHistoryNotesShippedBehavior (){
		super();
	}
	public void setDefaults()
	{
		YCDOrderHistoryNotesShipped myForm = (YCDOrderHistoryNotesShipped) getForm();
		YFCElement elem = getDetailModelElement();
		// Set on every setDefaults call, replacing existing values; the form cast above throws
		// ClassCastException for any other form type.
		elem.setAttribute("Tranid", "CONFIRM_SHIPMENT");
		elem.setAttribute("Eventid", "ON_SUCCESS");
		elem.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		YFCElement elem = doc.getDocumentElement();
		return doc;
	} 

}
