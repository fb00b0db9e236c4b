/*
 * Drives the fulfillment rules detail screen. createInputDocument names fourteen rule fields.
 * setDefaults hides several controls and disables the three server-call checkboxes unless a
 * separate Get for AVAILABILITY_MAINTAINED_EXTERNALLY returns true. It then inverts
 * CONSIDER_RESERVATIONS_WITH_EXACT_DATE, flattens the rules into attributes, and wires the
 * single-node checkbox to the two split checkboxes. beforeSaveActions inverts that same rule
 * again, so the value shown on screen is the opposite of the stored one and is turned back on
 * save.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPFulfillmentRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

public class OMPFulfillmentRulesBehavior extends YCPBusinessRulesDtlBehavior {
	/**
	 * Set from getForm in setDefaults before the listener is attached, so the listener can read it
	 * on any item event.
	 */
	OMPFulfillmentRules myForm = null;

	public boolean isFormModelRequired(){
		return true;
	}
	/**
	 * Only RuleSetFieldName is set on each of the fourteen Rules children.
	 */
	public YFCDocument createInputDocument(){
		YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "RESERVE_INVENTORY");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "RESERVATION_MANDATORY");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CONSIDER_RESERVATIONS_WITH_EXACT_DATE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "ALLOCATE_CAPACITY");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "USE_INSTALLERS_NODE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SCHEDULE_WITHOUT_APPT");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DO_NOT_CHECK_RESERVATIONID_ON_OLR");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");

		return doc;
	}

	/**
	 * Created once per behavior instance and reused on later setDefaults calls.
	 */
	ItemListener lineListener=null;
	
	public void setDefaults() {
		myForm = (OMPFulfillmentRules) getForm();
		//disable apptChangeRule
		myForm.lblApptChange.setVisible(false);
		// The appointment change, line change, reservation-required and capacity controls are
		// hidden, not merely disabled.
		myForm.radApptChangeInvalid.setVisible(false);
		myForm.radApptChangeReject.setVisible(false);
		//disable lineChangeRule
		myForm.lblLineChange.setVisible(false);
		myForm.radLineChangeInvalid.setVisible(false);
		myForm.radLineChangeReject.setVisible(false);
		//disable reservationRequired Rule
		myForm.chkReservationRequired1.setVisible(false);
		myForm.pnlCapacity.setVisible(false);

		YFCElement elem = getDetailModelElement();
		
		// The flag comes from its own server call, made before the rules on elem are converted.
		// CallingOrganizationCode on elem supplies the organization.
		boolean bExternalAvailability=getExternalAvailabilityFlag(elem);
		// When availability is not maintained externally, the checks for calling the server during
		// release, during schedule and to verify the reservation ID are disabled.
		if(!bExternalAvailability) {
			YCPScreenUtils.setEnabledComp(myForm.chkCallServerDuringRelease, false);
			YCPScreenUtils.setEnabledComp(myForm.chkCallServerDuringSchedule, false);
			YCPScreenUtils.setEnabledComp(myForm.chkCallServerToVerifyReservationID, false);
		}
		//This rule value is different on text Control than what it is suposed to be. So we change that
		toggleRuleValue(elem, "CONSIDER_RESERVATIONS_WITH_EXACT_DATE");
		
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		
		// Guarding on null keeps a single listener object.
		if(lineListener==null) {
			lineListener = new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					// Events from other components are ignored.
					if(myForm.chkSingleNode==e.getSource()) {
						// Unchecking single-node fulfillment disables both split checkboxes and
						// sets their two rule attributes to false on the model root. Checking it
						// again re-enables them but leaves the values false until the user changes
						// them.
						if(e.getStateChange()==ItemEvent.DESELECTED) {
							YFCElement root=getDetailModelElement();
							myForm.chkPreDefinedSplit.setEnabled(false);;
							myForm.chkNotDefinedSplit.setEnabled(false);;
							root.setAttribute("SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE", false);
							root.setAttribute("SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE", false);
						}
						else {
							myForm.chkPreDefinedSplit.setEnabled(true);;
							myForm.chkNotDefinedSplit.setEnabled(true);;
						}
					}
				}
			};
		}
		myForm.chkSingleNode.addItemListener(lineListener);
	}

	/**
	 * Builds a one-rule RulesList for the calling organization and fetches it through the screen
	 * manager's Get detail action. It flattens the reply the same way as the screen model and
	 * reads the rule as a boolean.
	 */
	private boolean getExternalAvailabilityFlag(YFCElement elem)
	{
		YFCDocument inDoc = YFCDocument.createDocument("RulesList");
        YFCElement inElem= inDoc.getDocumentElement();
        YFCElement child = inElem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "AVAILABILITY_MAINTAINED_EXTERNALLY");
        child.setAttribute("OrganizationCode", elem.getAttribute("CallingOrganizationCode"));
        YCPUIScreenManager scrn = (YCPUIScreenManager) getScreenManager();
        YFCDocument outDoc = scrn.callDetailActionAPI("Get", inDoc);
        YFCElement outElement=outDoc.getDocumentElement();
        YCPDomUtils.convertElementsIntoAttributes(outElement, outElement, "RuleSetFieldName", false, "RuleSetValue", false);
        return outElement.getBooleanAttribute("AVAILABILITY_MAINTAINED_EXTERNALLY");
	}

	/**
	 * Base save handling runs first. The toggle then reverses the inversion made in setDefaults:
	 * screen N is saved as Y and screen Y as N, so a rule that loaded blank shows Y and is saved
	 * as N.
	 */
	public void beforeSaveActions(YFCElement elem) {
		super.beforeSaveActions(elem);
		//toggle output value to get correct RuleValue for this rule
		toggleRuleValue(elem, "CONSIDER_RESERVATIONS_WITH_EXACT_DATE");
	}

	/**
	 * Returns the first child whose RuleSetFieldName equals ruleName, or null when none does or
	 * the list has no children.
	 */
	private YFCElement findRule(YFCElement ruleList, String ruleName){
		for (Iterator it = ruleList.getChildren(); it.hasNext();) {
			YFCElement rule = (YFCElement) (YFCElement) it.next();
			if(YFCCommon.equals(ruleName, rule.getAttribute("RuleSetFieldName")))
				return rule;
		}
		return null;
	}
	/**
	 * Any value other than exactly Y becomes Y, including empty or lowercase y. A missing rule
	 * leaves the list unchanged.
	 */
	private void toggleRuleValue(YFCElement ruleList, String ruleName){
		YFCElement rule = findRule(ruleList, ruleName);
		if(rule != null){
			String value = rule.getAttribute("RuleSetValue");
			rule.setAttribute("RuleSetValue",
					YFCCommon.equals(value, "Y") ? "N" : "Y" );
		}
	}
}
