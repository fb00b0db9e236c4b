/*
 * Detail screen for linking a task type to resource pools: setDefaults embeds a subscription form
 * built from the task type's TaskTypeResourcePools list and the MasterData ResourcePools list, and
 * Save goes ahead only when at least one pool is linked.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWTaskTypeResourcePoolAssociation;
import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * This behavior class is used for TASK TYPE TO RESOURCE POOL ASSOCIATION
 */
public class SCWTaskTypeResourcePoolAssociationBehavior extends
		SCWDetailsBehavior {	 
	/**
	 * This method is used to set the default values of elements in the detail
	 * form
	 */
	public void setDefaults() {
		YFCElement modelElem = getDetailModelElement();
		addResourcePoolInfo(modelElem);
	}
	
	/**
	 * Creates an empty TaskTypeResourcePools child when none exists, so btnSaveActionPerformed can
	 * read it without a null check; MasterData with a ResourcePools child must be present. The
	 * panel is cleared before adding, so a repeated call replaces the embedded form instead of
	 * stacking another one.
	 */
	private void addResourcePoolInfo(YFCElement elem){
		Map subscrpMap = new HashMap();		
		YFCElement subscribedList = elem.getChildElement("TaskTypeResourcePools");
		if (YFCObject.isNull(subscribedList)) {
			subscribedList = elem.createChild("TaskTypeResourcePools");
		}
		subscrpMap.put("subscribedListElement", subscribedList);

		//get full list of data from master data element 
		YFCElement masterDataElement = (YFCElement) elem.getChildElement("MasterData");		
		subscrpMap.put("fullListElement", masterDataElement.getChildElement("ResourcePools"));		
		
		YFCPanel groupSubscriptionPnl = newForm("YWMC096",subscrpMap);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// BOTH with weights of 1 lets the embedded form fill the whole panel.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		((SCWTaskTypeResourcePoolAssociation) this.getForm()).pnlSubscriptionPanel.removeAll();
		((SCWTaskTypeResourcePoolAssociation) this.getForm()).pnlSubscriptionPanel.add(groupSubscriptionPnl, gridBagConstraints);		
	}
	
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnSave",
				"btnSaveActionPerformed", "action",
				"actionPerformed", true) };
	}
	
	
	public void btnSaveActionPerformed(ActionEvent ev) {
		YFCElement rootElem = getDetailModelElement();
		if(rootElem.getChildElement("TaskTypeResourcePools").hasChildNodes()) {
			super.btnSaveActionPerformed(ev);
		} else {
			showWarningPopup();
		}
	}
	private void showWarningMsg(String sWarnMsg){
		this.getForm().getFrame().popupError(
				getString(sWarnMsg));
	}
	
	private void showWarningPopup(){
		try {
			// invokeAndWait runs the popup on the Swing event thread and waits for it to finish;
			// its checked exceptions are rethrown wrapped in YFCException.
			SwingUtilities.invokeAndWait(	
					new Runnable() {
						public void run() {
							showWarningMsg("Associate_with_atleast_one_resource_pool");
						}
					});
		} catch(Exception ex){
			throw new YFCException(ex);
		}
		

	}
}
