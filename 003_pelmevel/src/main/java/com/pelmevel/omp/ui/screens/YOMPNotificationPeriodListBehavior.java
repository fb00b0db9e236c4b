/*
 * Extends a generic list so that each change or create also forwards the event element to this
 * screen's listeners, with mode 1 for changes and 0 for creates. On delete, the element handed
 * back is the current list data. When the selected period is IsCurrentlyInEffect, it is instead a
 * fresh list for the same organization, fetched through the list API and flagged
 * IsCurrentlyInEffect=Y.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YOMPNotificationPeriodListBehavior extends YCPGenericListBehavior {

	public void handleChange(YCPUIChangeEvent event) {
		super.handleChange(event);
		YCPScreenUtils.fireUIChange(this, event.getElement(), 1);

	}
	
	public YFCElement elementToPassToHandleDeleteListenerInCallingProgram() {
		YFCDocument outDoc = getListData();
		// If the selected period is currently in effect, reload the list for the organization
		if(getTableSelectedElement().getBooleanAttribute("IsCurrentlyInEffect")){
			YFCDocument inDoc = YFCDocument.createDocument("NodeNotificationPeriod");
			inDoc.getDocumentElement().setAttribute("OrganizationCode", getListInputDoc().getDocumentElement().getAttribute("OrganizationCode"));
			// Queries by OrganizationCode alone, taken from the list's own input document.
			outDoc = getScreenManager().callListAPI(inDoc);
			outDoc.getDocumentElement().setAttribute("IsCurrentlyInEffect", "Y");
		}		
		return outDoc.getDocumentElement();
	}
	
	@Override
	public void handleCreate(YCPUIChangeEvent event) {
		super.handleCreate(event);
		YCPScreenUtils.fireUIChange(this, event.getElement(), 0);
	}
}
