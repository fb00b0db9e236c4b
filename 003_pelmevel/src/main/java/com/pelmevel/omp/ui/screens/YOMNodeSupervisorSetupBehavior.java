/*
 * Supervisor setup detail screen that sets mode to 1 on setDefaults. Before saving, it removes the
 * detail model's WoServiceSupervisorDetmn children and imports those from the list panel nested in
 * pnlSellerSupervisorList. It then appends one more WoServiceSupervisorDetmn that copies the
 * detail's root attributes.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMNodeSupervisorSetup;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;

public class YOMNodeSupervisorSetupBehavior extends YCPDetailsBehavior{

	YOMNodeSupervisorSetup myForm = null;

	public void setDefaults() {
		myForm = (YOMNodeSupervisorSetup)getForm();
		mode = 1;
		
	}

	public void beforeSaveActions(YFCElement modelDoc) {
		// Reaches the list panel as the first component of the first container's inner panel, so
		// this code depends on that exact layout.
		YFCPanel listPanel = (YFCPanel)((YFCPanelContainer)myForm.pnlSellerSupervisorList.getComponent(0)).pnlPanelContainer.getComponent(0);
		// Clearing first keeps entries from piling up when the model is saved more than once.
		cleanupAllListElemFromDetailModel();
		YFCElement tElem = null;
		for(YFCIterable children = listPanel.getModel().getChildren();children.hasNext();){ 
			tElem = (YFCElement) children.next();  
			if(tElem.getNodeName().equals("WoServiceSupervisorDetmn")){
				getDetailModelElement().importNode(tElem);
			}
		}
		// default supervisor entry carrying the detail's own attributes
		YFCElement defaultSupElem = getDetailModelElement().createChild("WoServiceSupervisorDetmn");
		// Copies only the root attributes, not the children, onto the added entry.
		defaultSupElem.setAttributes(getDetailModelElement().getAttributes());
	}

	/**
	 * Removes each WoServiceSupervisorDetmn child of the detail model; children with other names
	 * stay.
	 */
	private void cleanupAllListElemFromDetailModel() {
		YFCElement tElem = null;

		for(YFCIterable children = getDetailModelElement().getChildren();children.hasNext();){ 
			tElem = (YFCElement) children.next();  
			if(tElem.getNodeName().equals("WoServiceSupervisorDetmn")){
				getDetailModelElement().removeChild(tElem);
			}
		}
	}
}
