package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryAlert;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Detail screen that fixes the event auditor to the alert-created transaction event.
 */
public class YCDOrderHistoryAlertBehavior extends YCPDetailsBehavior {
	
	private YCDOrderHistoryAlert myForm = null;
	/**
	 * setDefaults - sets the alert-created event attributes on the model
	 */
	public void setDefaults() {
		
		YCDOrderHistoryAlert myForm = (YCDOrderHistoryAlert) getForm();
		YFCElement elem = getDetailModelElement();
		
		// These values match the TRANSACTION_EVENT, ON_SUCCESS and CREATE_EXCEPTION check in the
		// history alert placeholder.
		elem.setAttribute("Tranid", "CREATE_EXCEPTION");
		elem.setAttribute("Eventid", "ON_SUCCESS");
		elem.setAttribute("EventAuditorType", "TRANSACTION_EVENT");
		
	}
	
	/**
	 * createInputDocument - override this method to provide the input document for calling relevant APIs
	 * @return YFCDocument
	 */
	
	public YFCDocument createInputDocument() {
		
		// Returns an empty EventAuditor root with no attributes.
		YFCDocument doc = YFCDocument.createDocument("EventAuditor");
		YFCElement documentElem = doc.getDocumentElement();

		return doc;
	}
}
