/*
 * Fills the available services screen with two inner lists built from the same list form id. One
 * list is for provided services and the other for delivery services. Each list gets an
 * ItemServiceAssoc input with the detail model's CategoryKey and an ItemGroupCode of PS or DS
 * respectively.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAvailableServices;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCMAvailableServicesBehavior extends YCPDetailsBehavior {

	YCMAvailableServices myForm;

	@Override
	public void setDefaults() {
		// myForm must be assigned before loadInnerPanels runs, because the loaders read its
		// panels.
		myForm = (YCMAvailableServices) getForm();
		loadInnerPanels();
	}

	private void loadInnerPanels() {
				loadProvidedService();
				loadDeliveryService();
	}


	private void loadProvidedService() {
		YFCDocument inDoc = YFCDocument.createDocument("ItemServiceAssoc");
		inDoc.getDocumentElement().setAttribute("CategoryKey", getDetailModelElement().getAttribute("CategoryKey"));
		// Only ItemGroupCode differs between the two inputs, which is what separates the provided
		// list from the delivery list.
		inDoc.getDocumentElement().setAttribute("ItemGroupCode", "PS");

		YCPScreenUtils.addInnerPanelListToForm("YCM00058",
				myForm.pnlListProvidedService, myForm, inDoc);
	}

	private void loadDeliveryService() {
		YFCDocument inDoc = YFCDocument.createDocument("ItemServiceAssoc");
		inDoc.getDocumentElement().setAttribute("CategoryKey", getDetailModelElement().getAttribute("CategoryKey"));
		inDoc.getDocumentElement().setAttribute("ItemGroupCode", "DS");
		YCPScreenUtils.addInnerPanelListToForm("YCM00058",
				myForm.pnlListDeliveryService, myForm, inDoc);
	}

}
