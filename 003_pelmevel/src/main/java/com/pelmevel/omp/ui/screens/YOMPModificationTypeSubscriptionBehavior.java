/*
 * Subscription detail for status modification types. Before saving, it runs the superclass actions
 * and then replaces the detail model with a new StatusModificationTypeList. That list copies the
 * detail's root attributes and only the StatusModificationType elements whose ModifiedElement is
 * true.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionWrapperDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionWrapperDetails;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;

public class YOMPModificationTypeSubscriptionBehavior extends YCPSubscriptionWrapperDetailsBehavior {
	
    YCPSubscriptionWrapperDetails myForm = null;
    YFCPanel subscriptionPnl = null;

	
	public void beforeSaveActions(YFCElement detailsElement) {
		
		super.beforeSaveActions(detailsElement);
		// only the modified modification types are kept for saving
		YFCDocument dStatusModTypes = YFCDocument.createDocument("StatusModificationTypeList");
		YFCElement eStatusModTypes = dStatusModTypes.getDocumentElement();
		eStatusModTypes.setAttributes(detailsElement.getAttributes());
		YFCNodeList nlStatusModType = detailsElement.getElementsByTagName("StatusModificationType");
		YFCElement eDetailStatusModType = null;
		// Searches at any depth. For example, five types with two flagged ModifiedElement produce
		// a saved list of two.
		for(int i=0;i<nlStatusModType.getLength();i++){
			eDetailStatusModType = (YFCElement)nlStatusModType.item(i);
			if(eDetailStatusModType.getBooleanAttribute("ModifiedElement"))
				eStatusModTypes.importNode(eDetailStatusModType);
		}
		// The new document replaces the detail model, so unflagged types are not part of what is
		// saved.
		setDetailModelDocument(dStatusModTypes);
	}

}
