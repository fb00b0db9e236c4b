/*
 * Drives the details form for a relationship between two nodes. setMode runs first and decides
 * between create and modify, forcing modify when the input says FromNetworkModel. setData then
 * relabels the from and to fields from the model's OrgRelationshipType, hides the transfer
 * schedule panel in create mode, and locks a node lookup whose org code is already filled. Saving
 * stamps Operation as Create or Modify from that mode, and validation rejects equal from and to
 * org codes.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMRelationshipDtls;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ItemListener;

@SuppressWarnings("serial")
public class YOMRelationshipDtlsBehavior extends YCPDetailsBehavior {

	YOMRelationshipDtls myForm;
	ItemListener chkShipDayListener = null;
	boolean fromNetworkModel = false;
	
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] {
				new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true) };
	}
	
	@Override
	public void beforeSaveActions(YFCElement elem) {
		// Mode 0 is create; any other mode is sent as Modify.
		if (getMode() == 0) {
			elem.setAttribute("Operation", "Create");
		} else {
			elem.setAttribute("Operation", "Modify");
		}
		super.beforeSaveActions(elem);
	}
	
	public void setData() {
		// super.setData runs first so the detail model holds the loaded data before the form is
		// cast and read.
		super.setData();
		myForm = (YOMRelationshipDtls) getForm();
		setLabelFields();
		setListInvisible();
		protectFromNodeToNode();
	}
	
	private void protectFromNodeToNode() {
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("FromOrgCode"))) {
			myForm.lkpFromNode.setEnabled(false);
		}
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("ToOrgCode"))) {
			myForm.lkpToNode.setEnabled(false);
		}
	}
	
	private void setListInvisible() {
		if (getMode() == 0) {
			myForm.pnlTransferSchedule.setVisible(false);
		} else {
			myForm.pnlTransferSchedule.setVisible(true);
		}
	}
	
	@Override
	public void setMode(YFCElement inputElement) {
		// A true FromNetworkModel forces mode 1 and skips the superclass mode logic.
		fromNetworkModel	= inputElement.getBooleanAttribute("FromNetworkModel");
		if (fromNetworkModel) {
			mode = 1;
		} else {
			super.setMode(inputElement);
		}
	}

	private void setLabelFields() {
		if (fromNetworkModel) {
			
			// Requires an OrgRelationshipType child whenever fromNetworkModel is true.
			String fromName = getDetailModelElement().getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeFromName");
			String toName = getDetailModelElement().getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeToName");
			myForm.lblFromNode.setText(fromName);
			myForm.lblToNode.setText(toName);
			
		}
		// The flag is copied onto the model in both cases.
		getDetailModelElement().setAttribute("FromNetworkModel", fromNetworkModel);
		
	}
	
	@Override
	public boolean hasError() {
		// Superclass validation runs first; the same-node check runs only when that passes.
		boolean hasError = super.hasError();
		if (hasError) return true;
		hasError = isFromNodeToNodeSame();
		return hasError;
	}
	
	/**
	 * Shows an error when the from node and the to node are the same.
	 * @return true if both nodes are the same
	 */
	private boolean isFromNodeToNodeSame() {
		String fromNode = getDetailModelElement().getAttribute("FromOrgCode");
		String toNode = getDetailModelElement().getAttribute("ToOrgCode");
		if (YFCCommon.equals(fromNode, toNode)) {
			showError(getForm(), getString("From_Node_And_To_Node_Should_Not_Be_Same"));
			return true;
		}
		return false;
		
	}

}
