/*
 * Screen behavior that fixes the detail model to one transaction event and supplies an
 * EventAuditor input document with an empty root element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryNotesAppComplete;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrderHistoryNotesAppCompleteBehavior extends YCPDetailsBehavior{
	
	public YCDOrderHistoryNotesAppCompleteBehavior (){
		super();
	}
	public void setDefaults()
	{
		YCDOrderHistoryNotesAppComplete myForm = (YCDOrderHistoryNotesAppComplete) getForm();
		YFCElement elem = getDetailModelElement();
		// These three attributes overwrite whatever the detail model element held, so every
		// default pass selects the same event.
		elem.setAttribute("Tranid", "CONFIRM_WORK_ORDER");
		elem.setAttribute("Eventid", "ON_WORK_ORDER_COMPLETION");
		elem.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
	}
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		YFCElement elem = doc.getDocumentElement();
		return doc;
	} 

}
