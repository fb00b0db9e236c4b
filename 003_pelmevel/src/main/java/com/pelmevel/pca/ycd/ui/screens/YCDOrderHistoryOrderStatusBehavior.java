/*
 * Screen behavior that ties the detail model to the backorder event of the scheduling transaction
 * and supplies an EventAuditor input document with an empty root.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryOrderStatus;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrderHistoryOrderStatusBehavior extends YCPDetailsBehavior {
	private YCDOrderHistoryOrderStatus myForm = null;
	public YCDOrderHistoryOrderStatusBehavior (){
		super();
	}
	
	public void setDefaults()
	{
		YCDOrderHistoryOrderStatus myForm = (YCDOrderHistoryOrderStatus) getForm();
		YFCElement elem = getDetailModelElement();
		// Each call replaces these three attributes, so defaults always point at the same
		// transaction, event and auditor type.
		elem.setAttribute("Tranid", "SCHEDULE.0001");
		elem.setAttribute("Eventid", "ON_BACKORDER");
		elem.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		YFCElement elem = doc.getDocumentElement();
		return doc;
	} 

}
