/*
 * On setDefaults, keeps the form and embeds two inner list panels into its order hold and order
 * line hold containers. Both panels receive one shared HoldType input document built from four
 * attributes of the detail model.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

public class YOMHoldTypesDetailBehavior extends YCPDetailsBehavior {
	
	private YOMHoldTypesDetail myForm = null;

	public YOMHoldTypesDetailBehavior() {
		super();
	}
	
	@Override
	 public void setData(){
		// Only delegates to the base class.
		super.setData();
	}
	
	 @Override
	 public void setDefaults() {
		 myForm = (YOMHoldTypesDetail) getForm();
		 addInnerPanel();
	 }

	private void addInnerPanel() {
		// A single input document is passed to both inner panels, so both start from the same
		// organization, process type and document type keys.
		YFCDocument inDoc = YFCDocument.createDocument("HoldType");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode",
				getDetailModelElement().getAttribute(
						"CallingOrganizationCode"));
		inElem.setAttribute("ProcessTypeKey",
				getDetailModelElement()
						.getAttribute("ProcessTypeKey"));
		inElem.setAttribute("BaseProcessTypeKey",
				getDetailModelElement().getAttribute(
						"BaseProcessTypeKey"));
		inElem.setAttribute("DocumentType", getDetailModelElement().getAttribute(
				"DocumentType"));
		YFCPanel orderHoldsListPanel = YCPScreenUtils
				.addInnerPanelListToForm("YOMP71012",
						myForm.pnlOrderHoldTypes, myForm,
						inDoc);
		// Stores the panel under "HandleToForm" on itself, referring back to the same panel
		// object.
		orderHoldsListPanel.putClientProperty(
				"HandleToForm", orderHoldsListPanel);
		YFCPanel orderLineHoldsListPanel = YCPScreenUtils
		.addInnerPanelListToForm("YOMP71013",
				myForm.pnlOrderLineHoldTypes, myForm, inDoc
				);
		orderLineHoldsListPanel.putClientProperty(
				"HandleToForm", orderLineHoldsListPanel);
	}

}
