/*
 * Hosts a subscription panel built from form YCPPM1013 inside a wrapper form and saves only the
 * status modification types flagged as modified. beforeSaveActions keeps the full model in
 * eOrigModel and swaps in a reduced StatusModificationTypeList document. If the base save throws,
 * the kept model is restored and the error rethrown wrapped in YFCException. After a successful
 * save, the kept model is sent out through YCPScreenUtils.fireUIChange.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionWrapperDetails;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

public class YOMPPriceIntegrationBehavior extends YCPDetailsBehavior {

	YCPSubscriptionWrapperDetails myForm = null;
	YFCPanel subscriptionPnl = null;

	public YOMPPriceIntegrationBehavior() {
	}

	public void setDefaults() {
		myForm = (YCPSubscriptionWrapperDetails) getForm();
		addSubscriptionPanel(getDetailModelElement());
	}

	/**
	 * The full list comes from MasterData/StatusModificationTypes, and the subscribed list is the
	 * whole model element. The container is emptied first so repeated calls hold one panel, and
	 * BOTH fill with weight 1.0 lets it take all the space.
	 */
	private void addSubscriptionPanel(YFCElement modelElement) {
		Map subscrpMap = new HashMap();
		YFCElement masterDataElement = modelElement
				.getChildElement("MasterData");
		subscrpMap.put("fullListElement", masterDataElement
				.getChildElement("StatusModificationTypes"));
		subscrpMap.put("subscribedListElement", modelElement);
		subscriptionPnl = newForm("YCPPM1013", subscrpMap);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		myForm.pnlSubscriptonPnlContainer.removeAll();
		myForm.pnlSubscriptonPnlContainer.add(subscriptionPnl,
				gridBagConstraints);
	}
	
	YFCElement eOrigModel = null;
	
	public void btnSaveActionPerformed(ActionEvent ev) {

		try {
			super.btnSaveActionPerformed(ev);
		} catch (Exception e) {
			setDetailModelElement(eOrigModel);
			throw new YFCException(e);
		}

	}
	
	/**
	 * Example: three StatusModificationType descendants, one with ModifiedElement true, give a
	 * list that has the model's root attributes and only that one entry.
	 */
	public void beforeSaveActions(YFCElement detailsElement) {
		eOrigModel = detailsElement;
		YFCDocument dStatusModTypes= YFCDocument.createDocument("StatusModificationTypeList");
		YFCElement eStatusModTypes= dStatusModTypes.getDocumentElement();
		eStatusModTypes.setAttributes(detailsElement.getAttributes());
		YFCNodeList nlStatusModType = detailsElement.getElementsByTagName("StatusModificationType");
		for(int i=0;i<nlStatusModType.getLength();i++){
			YFCElement eDetailStatusModType = (YFCElement)nlStatusModType.item(i);
			if(eDetailStatusModType.getBooleanAttribute("ModifiedElement")){
				eStatusModTypes.importNode(eDetailStatusModType);
			}
		}
		setDetailModelDocument(dStatusModTypes);
	}
	
	
	public void setMode(YFCElement inputElement) {
		// Mode is fixed to 1 whatever the input element holds.
		mode = 1;
	}
	
	public boolean OKtoFireUIChange() {
		return false;
	}
	
	public void afterSaveActions(YFCElement modelDoc) {
		YCPScreenUtils.fireUIChange(this, eOrigModel, 1);
	
	}
}
