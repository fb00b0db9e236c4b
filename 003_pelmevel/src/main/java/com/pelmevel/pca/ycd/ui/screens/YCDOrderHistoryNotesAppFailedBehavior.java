/*
 * Screen behavior that fixes the detail model to the work order execution failure event of the
 * work order transaction and supplies an empty EventAuditor input document.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryNotesAppFailed;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrderHistoryNotesAppFailedBehavior extends YCPDetailsBehavior{
	
	public YCDOrderHistoryNotesAppFailedBehavior (){
		super();
	}
	public void setDefaults()
	{
		YCDOrderHistoryNotesAppFailed myForm = (YCDOrderHistoryNotesAppFailed) getForm();
		YFCElement elem = getDetailModelElement();
		elem.setAttribute("Tranid", "CONFIRM_WORK_ORDER");
		elem.setAttribute("Eventid", "ON_WORK_ORDER_EXECUTION_FAILURE");
		elem.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
	}
	
	/**
	 * The root element carries no attributes or children; the three identifying values live only
	 * on the detail model set in setDefaults.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		YFCElement elem = doc.getDocumentElement();
		return doc;
	} 

}
