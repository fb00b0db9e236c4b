/*
 * Drives an inventory rules detail screen and keeps its controls and its rule lists in step with
 * an XML model. createInputDocument names the rules to fetch. setDefaults converts the returned
 * rule elements into attributes on the detail model, embeds two inner list panels, and enables or
 * shows controls from those attribute values. The checkbox and radio handlers then keep the
 * controls in step as the user edits. Changes reported by the inner panels rewrite the AtpRuless
 * or InventoryMonitorRuless list under MasterData and re-apply the model. setDefaults must run
 * first, because it is the only place that assigns myForm.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventoryRules;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

public class YCPInventoryRulesBehavior extends YCPBusinessRulesDtlBehavior
		implements YCPUIChangeListener {
	/**
	 * Null until setDefaults assigns it. Every handler and helper below that touches a control
	 * reads it.
	 */
	YCPInventoryRules myForm = null;
	/** The atp rules inner panel. */
	private YFCPanel atpRulesInnerPanel = null;
	private YFCPanel atpMonitorRulesInnerPanel = null;
	/**
	 * Built only on the first setDefaults call, so later calls reuse this same instance rather
	 * than creating a new one.
	 */
	ItemListener hldListener = null;

	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * Builds a RulesList request with one Rules element per rule, each holding only
	 * RuleSetFieldName. The names include every rule whose value setDefaults reads to decide
	 * control states, such as COSTING_METHOD, USE_IBA, COMPUTE_AVAILABILITY_FOR_RTAM and
	 * CALCULATE_INV_VELOCITY.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ATP_RULE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "COSTING_METHOD");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "STANDARD_COST_CALC");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "LEAD_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SALES_COST_LEVEL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "FEFO_ALLOWED");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CREATE_DEMAND_DETAILS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "INVT_MONITOR_RELOG");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "RTAM_NEXT_PROCESSING_BUFFER_MIN");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MARK_INV_INCORRECT_FOR_HOURS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MARK_INV_INCORRECT_ROUND_OFF_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_REALTIME_ATP_MONITOR");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "COMPUTE_AVAILABILITY_FOR_RTAM");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MAX_SHIP_DATE_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "MAX_SHIP_DATE_OFFSET_DAYS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_RESERVATION_EXPIRATION_TIME");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DISTR_RULE_FOR_NODE_MONITOR");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "VALIDATE_ITEM_DURING_ADJUST_INVENTORY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_IBA");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_AUDIT_FOR_ADJUSTMENT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_AUDIT_FOR_SHIPMENT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_AUDIT_FOR_RECEIPT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_AUDIT_FOR_RETURN");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_AUDIT_FOR_ABSOLUTE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SYNCH_EXPIRATION_DATE_FOR_RESERVATION_ID");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ALLOW_AVG_COST_INV_VALUE_SYNCH");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "OPTIMIZE_SUPPLY_SELECT_TO_MAXIMIZE_AVAIL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "READ_AVAIL_ACROSS_ITEM_XML_ATTR");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_INV_MON_RULE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DEFAULT_NODE_LEVEL_INV_MON_RULE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CALCULATE_INV_VELOCITY");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DAYS_OF_VELOCITY_FOR_PEAK");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CAL_VELOCITY_FOR_MONITOR");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "IGNORE_NODE_CAPACITY_FOR_RTAM");
		return doc;
	}

	/**
	 * Sets the model.
	 * 
	 * @param elem
	 *            the elem
	 * @param reset
	 *            the reset
	 */
	private void setModel(YFCElement elem, boolean reset) {
		// Only replaceEntireList passes reset as true. Both monitor rule combos are re-enabled,
		// but only the first combo's state is checked, so a disabled second combo is left alone
		// when the first is already enabled.
		if (reset && !myForm.lkpInventoryMonitorRule.cmbLookup.isEnabled()) {
			myForm.lkpInventoryMonitorRule.cmbLookup.setEnabled(true);
			myForm.lkpNodeLevelInvMonitorRule.cmbLookup.setEnabled(true);
		}
		setModel(elem);
	}

	/**
	 * Sets the model.
	 * 
	 * @param elem
	 *            the new model
	 */
	@Override
	public void setModel(YFCElement elem) {
		// Expects elem to contain MasterData with an InventoryMonitorRuless child. If the first
		// listed rule has a blank InventoryMonitorRule, that entry is dropped before the
		// superclass applies the model.
		YFCElement masterDataElem = elem.getChildElement("MasterData");
		YFCElement currentListElem = masterDataElem
				.getChildElement("InventoryMonitorRuless");
		// Only the first child is examined, so a blank entry further down the list stays in place.
		if (currentListElem.hasChildNodes()) {
			YFCElement firstElem = currentListElem.getFirstChildElement();
			if (YFCCommon.isVoid(firstElem.getAttribute("InventoryMonitorRule"))) {
				currentListElem.removeChild(firstElem);
			}
		}
		super.setModel(elem);
	}

	/**
	 * Sets the defaults.
	 */
    public void setDefaults(){
        // The form is cached here for all other methods, so no handler may run before this line.
        myForm = (YCPInventoryRules) getForm();
        YFCElement elem = getDetailModelElement();
        // Rewrites the rule elements as attributes named by RuleSetFieldName and carrying
        // RuleSetValue. The reads below, such as getAttribute("COSTING_METHOD"), depend on that
        // rewrite.
        YCPDomUtils.convertElementsIntoAttributes(elem, elem,
                "RuleSetFieldName", false, "RuleSetValue", false);

        // Both panels receive the same createInnerpanelListInputDoc("AtpRules") input. Each
        // registers this behavior as its UIChangeListener, and the handle methods below tell the
        // two apart by the form name YCPPM023.
        atpRulesInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
                "YCPPM022", myForm.pnlATPList, myForm,
                createInnerpanelListInputDoc("AtpRules"));
        atpRulesInnerPanel.putClientProperty("UIChangeListener", this);

        atpMonitorRulesInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
                "YCPPM023", myForm.pnlATPMonitorList, myForm,
                createInnerpanelListInputDoc("AtpRules"));
        atpMonitorRulesInnerPanel.putClientProperty("UIChangeListener", this);
        if(hldListener == null){
            hldListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Events from any source other than jCheckBox1 are ignored. Deselecting it
                    // makes the hold and synch fields read-only and resets
                    // MARK_INV_INCORRECT_FOR_HOURS to 0 and MARK_INV_INCORRECT_ROUND_OFF_TIME to
                    // blank. Reselecting only makes the fields editable again and does not restore
                    // the earlier values.
                    if(myForm.jCheckBox1 == e.getSource()){
                        YFCElement root = getDetailModelElement();
                        if(e.getStateChange() == ItemEvent.DESELECTED){
                            myForm.txtInvHoldTime.setEditable(false);
                            myForm.txtInvSynchTime.setEditable(false);
                            root.setAttribute("MARK_INV_INCORRECT_FOR_HOURS", 0L);
                            root.setAttribute("MARK_INV_INCORRECT_ROUND_OFF_TIME", "");
                        }else{
                            myForm.txtInvHoldTime.setEditable(true);
                            myForm.txtInvSynchTime.setEditable(true);
                        }
                    }
                }
            };
        }
        // Runs on every setDefaults call, even when the listener instance was reused.
        myForm.jCheckBox1.addItemListener(hldListener);
        // "00" is the value that enableForInvCostingRequired(false) writes, so it marks costing as
        // off. Example: "01" shows the cost level panel, while any other value other than "00"
        // shows the standard cost computation panel.
        if(getDetailModelElement().getAttribute("COSTING_METHOD").equals("00")){
            getDetailModelElement().setAttribute("INVENTORY_COSTING_REQUIRED", false);
            enableForInvCostingRequired(false);
            myForm.pnlSelectCostLevel.setVisible(false);
            myForm.pnlStdCostComputationRule.setVisible(false);
        }
        else{
            getDetailModelElement().setAttribute("INVENTORY_COSTING_REQUIRED", true);
            // enableForInvCostingRequired(true) shows the cost level panel by default. The branch
            // below then overrides that visibility according to the stored method.
            enableForInvCostingRequired(true);
            //Show the panel for the selected costing method..
            if (getDetailModelElement().getAttribute("COSTING_METHOD").equals("01")) {//It is FIFO..
                myForm.pnlSelectCostLevel.setVisible(true);
                myForm.pnlStdCostComputationRule.setVisible(false);
            }
            else{
                myForm.pnlSelectCostLevel.setVisible(false);
                myForm.pnlStdCostComputationRule.setVisible(true);
            }
        }
        //Disabling Standard cost computation rule
        myForm.radAvgStdCostCompRule.setEnabled(false); 
        //If use IBA is checked, enable demand type lookup else disable it
        if(getDetailModelElement().getBooleanAttribute("USE_IBA")){
            enableDemandTypeLookup(true);
        } else {
            enableDemandTypeLookup(false);
        }
        //If compute availability for RTAM is not selected, disable ship date fields
        if(getDetailModelElement().getBooleanAttribute("COMPUTE_AVAILABILITY_FOR_RTAM")){
            enableShipDateFields(true);
        } else {
            enableShipDateFields(false);
        }
        //If calculate velocity is unchecked disable related fields
        if(getDetailModelElement().getBooleanAttribute("CALCULATE_INV_VELOCITY")){
            enableVelocityRules(true);
        } else {
            enableVelocityRules(false);
        }

    }

	/**
	 * setDefaults and chkIBAPerformed both call this, so the initial state and later clicks change
	 * the same label and lookup.
	 */
	private void enableDemandTypeLookup(boolean enable) {
		myForm.lkpDemandType.setEnabled(enable);
		myForm.lblDemandType.setEnabled(enable);
	}
	
	/**
	 * Shared by setDefaults and chkCalculateItemVelPerformed, so the velocity controls follow
	 * CALCULATE_INV_VELOCITY at load time and the checkbox afterwards.
	 */
	private void enableVelocityRules(boolean enable) {
		myForm.chkCalculateItemVelForMonitored.setEnabled(enable);
		myForm.lblDaysToConsiderVelocity.setEnabled(enable);
		myForm.txtDaysToConsiderVelocity.setEnabled(enable);
	}

	/**
	 * Enable ship date fields.
	 * 
	 * @param enable
	 *            the enable flag
	 */
	private void enableShipDateFields(boolean enable) {
		myForm.lblReqShipDateTime.setEnabled(enable);
		myForm.lblReqShipDateOffsetDays.setEnabled(enable);
		myForm.txtReqShipDateTime.setEnabled(enable);
		myForm.txtReqShipDateOffsetDays.setEnabled(enable);
	}

	/**
	 * Each entry pairs a form component name with the name of a public method, given as a string.
	 * Renaming a handler method therefore requires updating the matching string here.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave",
						"btnSaveActionPerformed", "action", "actionPerformed",
						true),
				new YFCBehavior.EventHandler("chkInvCostingReqd",
						"processForInventoryCostingRequiredChecked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("radFIFOCostingMethod",
						"fIFOCostingMethodSelected", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("chkIBA", "chkIBAPerformed",
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAvgCostCostingMethod",
						"avgCostMethodSelected", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkComputeAvailInfo",
						"chkComputeAvailInfoPerformed", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnMonitorDistributionRule",
						"btnMonitorDistributionRuleActionPerformed", "action",
						"actionPerformed"),
                new YFCBehavior.EventHandler("chkCalculateItemVel",
                		"chkCalculateItemVelPerformed", "action",
                		"actionPerformed")
                
        };
	}

	/**
	 * Method launched onclick of Monitor Distribution Rule button
	 * 
	 * @param ev
	 */
	public void btnMonitorDistributionRuleActionPerformed(ActionEvent ev) {
		// The dialog receives the calling organization from the detail model, plus the result of
		// getAllowToModify as ModifyFlag, inside a MonitorDistributionGroup element.
		String orgCode = getDetailModelElement().getAttribute(
				"CallingOrganizationCode");
		// passing orgCode and modifyFlag
		YFCDocument doc = YFCDocument.createDocument("MonitorDistributionGroup");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("ModifyFlag", getAllowToModify());
		elem.setAttribute("CallingOrganizationCode", orgCode);
		YFCPanel form = newForm("YIN100", elem);
		getForm().getFrame().showDialog(form);
	}

	/**
	 * Handle on click of action event on check box named chkComputeAvailInfo
	 * 
	 * @param ev
	 * @throws com.pelmevel.yfc.util.YFCException
	 */
	public void chkComputeAvailInfoPerformed(ActionEvent ev)
			throws YFCException {
		JCheckBox box = null;
		// The event source is assumed to be a JCheckBox, and the ship date fields follow its
		// selected state.
		box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			enableShipDateFields(true);
		} else {
			enableShipDateFields(false);
		}
	}
	
    public void chkCalculateItemVelPerformed(ActionEvent ev)
            throws Exception {
        JCheckBox box = null;
        box = (JCheckBox) ev.getSource();
        if (box.isSelected()) {
        	enableVelocityRules(true);
        } else {
        	enableVelocityRules(false);
        }
    }
	/**
	 * Handle on click of action event on check box named chkIBA
	 * 
	 * @param ev
	 * @throws com.pelmevel.yfc.util.YFCException
	 */
	public void chkIBAPerformed(ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			enableDemandTypeLookup(true);
		} else {
			enableDemandTypeLookup(false);
		}
	}

	/**
	 * Only panel visibility changes here. COSTING_METHOD in the model is not written, and the
	 * layout matches what setDefaults shows for "01".
	 */
	public void fIFOCostingMethodSelected(ActionEvent ev) throws YFCException {
		ev.getActionCommand();
		myForm.pnlSelectCostLevel.setVisible(true);
		myForm.pnlStdCostComputationRule.setVisible(false);
	}

	/**
	 * Shows the standard cost computation panel, the same layout setDefaults uses for any costing
	 * method other than "00" or "01". The model is not written here.
	 */
	public void avgCostMethodSelected(ActionEvent ev) throws YFCException {
		ev.getActionCommand();
		myForm.pnlSelectCostLevel.setVisible(false);
		myForm.pnlStdCostComputationRule.setVisible(true);
	}

	public void processForInventoryCostingRequiredChecked(ActionEvent ev)
			throws YFCException {
		// Checking the box stores "01" after enabling the controls, which matches the cost level
		// panel that enableForInvCostingRequired(true) makes visible. Unchecking stores "00"
		// through enableForInvCostingRequired(false).
		JCheckBox box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			enableForInvCostingRequired(true);
			//Set default to FIFO in the model
			getDetailModelElement().setAttribute("COSTING_METHOD", "01");

		} else {
			enableForInvCostingRequired(false);
		}
	}

	/**
	 * Disabling writes COSTING_METHOD "00" and hides both panels. Enabling shows only the cost
	 * level panel and leaves COSTING_METHOD unchanged. In both cases the two costing method radio
	 * buttons take the same enabled state.
	 */
	private void enableForInvCostingRequired(boolean enable) {
		if (!enable) {
			getDetailModelElement().setAttribute("COSTING_METHOD", "00");
			myForm.pnlSelectCostLevel.setVisible(false);
			myForm.pnlStdCostComputationRule.setVisible(false);
		} else {
			myForm.pnlSelectCostLevel.setVisible(true);
			myForm.pnlStdCostComputationRule.setVisible(false);
		}
		myForm.radFIFOCostingMethod.setEnabled(enable);
		myForm.radAvgCostCostingMethod.setEnabled(enable);
	}

	/**
	 * Handles the UI change event from the ATP rule or inventory monitor rule
	 * inner panel.
	 * 
	 * @param event
	 *            the event
	 * @see com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener#handleChange(com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent)
	 */
	public void handleChange(YCPUIChangeEvent event) {
		// Events from the form named YCPPM023 target InventoryMonitorRuless, and events from any
		// other form target AtpRuless. The whole list is then replaced from the event element.
		String sElementName = "AtpRuless";
		if (YFCCommon.equals(event.getForm().getName(), "YCPPM023")) {
			sElementName = "InventoryMonitorRuless";
		}
		replaceEntireList(event, sElementName);
	}

	/**
	 * Handle delete.
	 * 
	 * @param event
	 *            the event
	 */
	public void handleDelete(YCPUIChangeEvent event) {
		// Removes at most one entry: the first child whose rule key and OrganizationCode both
		// equal those of the deleted element. Example: deleting AtpRule R1 for org A leaves R1 for
		// org B in place. Nothing changes when the event element is null or no child matches.
		YFCElement deletedElement = event.getElement();
		String sElementName = "AtpRuless";
		if (YFCCommon.equals(event.getForm().getName(), "YCPPM023")) {
			sElementName = "InventoryMonitorRuless";
		}

		if (!YFCObject.isNull(deletedElement)) {
			// MasterData is taken as the first element with that tag anywhere in the form model.
			YFCElement masterDataElem = (YFCElement) myForm.getModel()
					.getElementsByTagName("MasterData").item(0);
			YFCElement currentListElem = masterDataElem
					.getChildElement(sElementName);
			if (!YFCObject.isNull(currentListElem)) {
				for (Iterator i = (Iterator) currentListElem.getChildren(); i.hasNext();) {
					YFCElement singleTemplate = (YFCElement) i.next();
					if (YFCCommon.equals(sElementName, "AtpRuless")) {
						if (YFCObject.equals(singleTemplate
								.getAttribute("AtpRule"), deletedElement
								.getAttribute("AtpRule"))
								&& YFCObject.equals(singleTemplate
										.getAttribute("OrganizationCode"),
										deletedElement
												.getAttribute("OrganizationCode"))) {
							currentListElem.removeChild(singleTemplate);
							// Uses the single-argument setModel, so unlike replaceEntireList the
							// monitor rule combos are not re-enabled. Returning at once also ends
							// the iteration over the list that was just modified.
							setModel(myForm.getModel());
							return;
						}
					} else if (YFCCommon.equals(sElementName,
							"InventoryMonitorRuless")) {
						if (YFCObject.equals(singleTemplate
								.getAttribute("InventoryMonitorRule"),
								deletedElement
										.getAttribute("InventoryMonitorRule"))
								&& YFCObject
										.equals(
												singleTemplate
														.getAttribute("OrganizationCode"),
												deletedElement
														.getAttribute("OrganizationCode"))) {
							currentListElem.removeChild(singleTemplate);
							setModel(myForm.getModel());
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Handle create.
	 * 
	 * @param event
	 *            the event
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		// Creation is handled the same way as a change: the entire list is rebuilt from the event
		// element.
		String sElementName = "AtpRuless";
		if (YFCCommon.equals(event.getForm().getName(), "YCPPM023")) {
			sElementName = "InventoryMonitorRuless";
		}
		replaceEntireList(event, sElementName);
	}

	/**
	 * Replace entire rule list.
	 * 
	 * @param event
	 *            the event
	 */
	private void replaceEntireList(YCPUIChangeEvent event, String sElementName) {
		// Copies the event element's children under a fresh root named after the target list, then
		// swaps that list under MasterData. Finally it re-applies the model with reset set, which
		// re-enables the monitor rule combos. A null event element leaves the model untouched.
		YFCElement oldElem = event.getElement();
		YFCDocument newDoc = YFCDocument.createDocument(sElementName);
		YFCElement newElem = newDoc.getDocumentElement();
		if (!YFCObject.isNull(oldElem)) {
			processListData(oldElem, newElem);
			YFCElement masterDataElem = (YFCElement) myForm.getModel()
					.getElementsByTagName("MasterData").item(0);
			YFCElement elementToReplace = masterDataElem
					.getChildElement(sElementName);
			if (!YFCObject.isNull(elementToReplace)) {
				masterDataElem.removeChild(elementToReplace);
			}
			// The node is imported because newElem belongs to a separate document. The rebuilt
			// list is appended after MasterData's other children rather than at the old position.
			masterDataElem.appendChild(masterDataElem.importNode(newElem));
			setModel(myForm.getModel(), true);
		}
	}

	/**
	 * Process list data.
	 * 
	 * @param oldElem
	 *            the old elem
	 * @param newElem
	 *            the new elem
	 */
	private void processListData(YFCElement oldElem, YFCElement newElem) {
		// Each child is imported into newElem's document before appending, because the two
		// elements belong to different documents.
		YFCElement childElem = null;
		for (Iterator i = (Iterator) oldElem.getChildren(); i.hasNext();) {
			childElem = (YFCElement) i.next();
			newElem.appendChild(newElem.importNode(childElem));
		}
	}
	
    /**
     * Removing schedule values if compute availability for RTAM is set to N
     * @param elem
     */
	@Override
	public void beforeSaveActions(YFCElement elem) {
		// Example: when COMPUTE_AVAILABILITY_FOR_RTAM reads false, a stored
		// MAX_SHIP_DATE_OFFSET_DAYS of 5 is blanked before the superclass save logic sees the
		// element.
		if (!elem.getBooleanAttribute("COMPUTE_AVAILABILITY_FOR_RTAM")) {
			elem.setAttribute("MAX_SHIP_DATE_TIME", "");
			elem.setAttribute("MAX_SHIP_DATE_OFFSET_DAYS", "");
		}
		super.beforeSaveActions(elem);
	}
}
