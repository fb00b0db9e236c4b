/*
 * Builds the order history configuration screen's detail model and wizard summary from rule and
 * event-auditor data. init stores configuration parameters from the input element. setData then
 * calls setDescription, which maps hold types to descriptions and writes one Display attribute per
 * event category onto the detail model before the wizard summary label is filled. The
 * change-config button opens screen "YCD0039" as a popup with this behavior as its change
 * listener. handleChange rebuilds the placeholders on the edited element, reusing the masterData
 * and hashMap that setDescription captured, and massageInputDocument builds the rules request from
 * the stored parameters.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdHistoryDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;

public class YCDOrdHistoryDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	/**
	 * Form and screen manager are both assigned in setData and used again by handleChange, so
	 * setData must run before any change is handled.
	 */
	private YCDOrdHistoryDetail myForm = null;
	private YCPUIScreenManager scrn = null;
	JButton btnChangeConfig = null;

	/**
	 * Configuration parameters copied from the init element; each stays "" when the element or its
	 * attribute is absent, and setConfigurationAttributes writes all of them back out.
	 */
	private String sCallingOrganizationCode = "";
	private String sCallingNodeKey = "";
	private String sInheritable = "";
	private String sOwned = "";

	private String sGroupName = "";
	private String sGroupLevel = "";
	private String sDocumentType = "";

	private String sSectionName = "";

	/**
	 * Maps HoldType to HoldTypeDescription; left empty when the model has no MasterData, and every
	 * hold placeholder method reads it.
	 */
	public HashMap hashMap;

	/**
	 * MasterData child captured by setDescription; handleChange imports it into the edited element
	 * so the replacement model keeps the master data.
	 */
	YFCElement masterData;
	/**
	 * Number of NotesReasons children, accumulated by getNoteTypesCount and written as
	 * TotalNumberOfNotes.
	 */
	int count = 0;

	/**
	 * Reads the configuration parameters from the input element.
	 */
	public void init(Object obj) {

		// obj must be a YFCElement or the cast throws ClassCastException; a void element leaves
		// every parameter at its "" default.
		YFCElement dtlElem = (YFCElement) obj;

		if (!YFCCommon.isVoid(dtlElem)) {
			sDocumentType = dtlElem.getAttribute("DocumentType", "");
			sCallingOrganizationCode = dtlElem.getAttribute(
					"CallingOrganizationCode", "");
			sCallingNodeKey = dtlElem.getAttribute("CallingNodeKey", "");
			sOwned = dtlElem.getAttribute("Owned", "");
			sInheritable = dtlElem.getAttribute("Inheritable", "");

			sGroupName = dtlElem.getAttribute("GroupName", "");
			sGroupLevel = dtlElem.getAttribute("GroupLevel", "");

			sSectionName = dtlElem.getAttribute("SectionName", "");
		}

		super.init(obj);
	}

	/**
	 * setData - fills the description placeholders and sets up the wizard
	 * summary for the form
	 */

	public void setData() {

		super.setData();

		// myForm is cached here and reused by handleChange to refresh the model and the summary
		// label.
		myForm = (YCDOrdHistoryDetail) getForm();

		// Placeholders are written into the detail model before the wizard summary is computed.
		setDescription();
		scrn = new YCPUIScreenManager("YCD0039", myForm);

		YFCElement wizardElem = scrn.getWizardElement();

		// The change-config button is passed along with the wizard element; handleChange repeats
		// this same call after edits.
		String ordHistoryDetailDesc = scrn.getWizardSummary(wizardElem, "",
				myForm.btnChangeConfig);

		myForm.lblWizardSummary.setText(ordHistoryDetailDesc);

		btnChangeConfig = myForm.btnChangeConfig;
	}

	private void setDescription() {

		YFCElement elem = getDetailModelElement();
		// Kept in the field so handleChange can import it into the edited element later.
		masterData = elem.getChildElement("MasterData");

		// Without MasterData, hashMap is left empty, so any active hold event has no description.
		if (!YFCCommon.isVoid(masterData)) {

			// getHoldTypes must run before the three hold placeholder methods below, which look up
			// descriptions in hashMap.
			getHoldTypes(elem);
			getNoteTypesCount(elem);

		} else {
			hashMap = new HashMap();
		}

		// Each put method rescans EventAuditorList on its own and writes one attribute; the first
		// six write Display attributes and putServiceToLogNotes writes RulePlaceHolder.
		putHoldAddedPlaceHolder(elem);
		putHoldRejectedPlaceHolder(elem);
		putHoldResolvedPlaceHolder(elem);
		putAlertPlaceHolder(elem);
		putOrderStatusPlaceHolder(elem);
		putAppointmentPlaceHolder(elem);
		putServiceToLogNotes(elem);
	}

	private void putServiceToLogNotes(YFCElement elem) {

		// Only the first Rules child is examined. RulePlaceHolder becomes its RuleSetValue when
		// RuleSetFieldName is YCD_SERVICE_TO_LOG_NOTES, and "" otherwise; for example, a Rules
		// element for a different field yields an empty placeholder.
		YFCElement rules = elem.getChildElement("Rules");
		String ruleValue = "";

		if (YFCCommon.equals(rules.getAttribute("RuleSetFieldName"),
				"YCD_SERVICE_TO_LOG_NOTES")) {
			ruleValue = rules.getAttribute("RuleSetValue");
		}
		elem.setAttribute("RulePlaceHolder", ruleValue);
	}

	private void putNoteTypesPlaceHolder(YFCElement elem) {

	}

	private void getNoteTypesCount(YFCElement elem) {

		YFCElement masterData = elem.getChildElement("MasterData");
		YFCElement noteTypes = masterData.getChildElement("NotesReasons");
		// Counts every child of NotesReasons regardless of tag name; for example, three children
		// add 3 to count, which is then written as TotalNumberOfNotes.
		for (YFCIterable<YFCElement> it = noteTypes.getChildren(); it.hasNext();) {
			YFCElement noteTypeElem = (YFCElement) it.next();
			count++;
		}

		elem.setAttribute("TotalNumberOfNotes", count);

	}

	private void getHoldTypes(YFCElement elem) {

		// A fresh map is created on every call, so entries from an earlier model do not carry
		// over.
		hashMap = new HashMap();

		YFCElement masterData = elem.getChildElement("MasterData");
		YFCElement holdTypes = masterData.getChildElement("HoldTypes");
		YFCElement holdtype = holdTypes.getChildElement("HoldType");
		// With no HoldType child the map stays empty, so no active hold event finds a matching
		// entry.
		if (YFCCommon.isVoid(holdtype))
			return;

		for (YFCIterable<YFCElement> it = holdTypes
				.getChildren("HoldType"); it.hasNext();) {
			YFCElement holdTypeElem = (YFCElement) it.next();
			String holdType = holdTypeElem.getAttribute("HoldType");
			String holdTypeDesc = holdTypeElem
					.getAttribute("HoldTypeDescription");

			// A repeated HoldType code keeps the description of its last occurrence, because put
			// overwrites the earlier value.
			hashMap.put(holdType, holdTypeDesc);
		}

	}

	private void putHoldAddedPlaceHolder(YFCElement elem) {

		// Active HOLD_ADDED_EVENT hold codes are collected first and then joined; for example,
		// codes A and B mapped to "Credit" and "Fraud" give ": Credit, Fraud".
		List listHoldadded = new ArrayList();
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");

			if (YFCCommon.equals(eventAuditorType, "HOLD_ADDED_EVENT")
					&& YFCCommon.equals("Y", active)) {
				listHoldadded.add(eventauditorElem.getAttribute("HoldType"));
			}
		}

		for (Iterator i = listHoldadded.iterator(); i.hasNext();) {

			// seprequired is false only for the first entry, so ", " goes between descriptions and
			// never before the first one.
			if (seprequired) {
				description.append(sep);
			}
			seprequired = true;
			String holdTypeFromList = (String) i.next();
			String holdTypeDesc = (String) hashMap.get(holdTypeFromList);
			
			description.append(holdTypeDesc);

		}
		
		// The buffer still equals ": " only when nothing was appended, in which case the localized
		// Order_History_None text follows the colon.
		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayHoldAdded", description.toString());

	}

	private void putHoldRejectedPlaceHolder(YFCElement elem) {

		// Same collect-then-join scheme as the hold-added placeholder, filtered on active
		// HOLD_REJECTED_EVENT auditors and written to DisplayHoldRejected.
		List listHoldRej = new ArrayList();
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");

			if (YFCCommon.equals(eventAuditorType, "HOLD_REJECTED_EVENT")
					&& YFCCommon.equals("Y", active)) {
				listHoldRej.add(eventauditorElem.getAttribute("HoldType"));
			}
		}

		for (Iterator i = listHoldRej.iterator(); i.hasNext();) {

			if (seprequired) {
				description.append(sep);
			}
			seprequired = true;
			String holdTypeFromList = (String) i.next();
			String holdTypeDesc = (String) hashMap.get(holdTypeFromList);
			description.append(holdTypeDesc);

		}

		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayHoldRejected", description.toString());
	}

	private void putHoldResolvedPlaceHolder(YFCElement elem) {

		// Same collect-then-join scheme, filtered on active HOLD_RESOLVED_EVENT auditors and
		// written to DisplayHoldResolved.
		List listHoldRes = new ArrayList();
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");

			if (YFCCommon.equals(eventAuditorType, "HOLD_RESOLVED_EVENT")
					&& YFCCommon.equals("Y", active)) {
				listHoldRes.add(eventauditorElem.getAttribute("HoldType"));
			}
		}

		for (Iterator i = listHoldRes.iterator(); i.hasNext();) {

			if (seprequired) {
				description.append(sep);
			}
			seprequired = true;
			String holdTypeFromList = (String) i.next();
			String holdTypeDesc = (String) hashMap.get(holdTypeFromList);
			description.append(holdTypeDesc);
		}

		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayHoldResolved", description.toString());
	}

	private void putAlertPlaceHolder(YFCElement elem) {

		List listAlert = new ArrayList();
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");
			String eventId = eventauditorElem.getAttribute("Eventid");
			String tranId = eventauditorElem.getAttribute("Tranid");

			// All four conditions must hold. Each matching auditor appends the alert-created text,
			// while no match leaves only ": " for the none check below.
			if (YFCCommon.equals(eventAuditorType, "TRANSACTION_EVENT")
					&& YFCCommon.equals("Y", active)
					&& YFCCommon.equals("ON_SUCCESS", eventId)
					&& YFCCommon.equals("CREATE_EXCEPTION", tranId)) {

				description.append(YFCFrame
						.getString("Order_History_Notes_Alert_Created"));
			}
		}

		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayAlert", description.toString());
	}

	private void putOrderStatusPlaceHolder(YFCElement elem) {

		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");
			String eventId = eventauditorElem.getAttribute("Eventid");
			String tranId = eventauditorElem.getAttribute("Tranid");

			// Both checks below are evaluated for the same auditor, and their texts appear in list
			// order. For example, an active ON_BACKORDER/SCHEDULE.0001 auditor followed by an
			// active ON_SUCCESS/CONFIRM_SHIPMENT one gives the backorder text, a comma and space,
			// then the confirm-shipment text.
			if (YFCCommon.equals(eventAuditorType, "TRANSACTION_EVENT")) {

				if (YFCCommon.equals("Y", active)
						&& YFCCommon.equals("ON_BACKORDER", eventId)
						&& YFCCommon.equals("SCHEDULE.0001", tranId)) {

					if (seprequired) {
						description.append(sep);
					}
					description.append(YFCFrame
							.getString("Order_History_Notes_BackOrder"));
					seprequired = true;
				}

				if (YFCCommon.equals("Y", active)
						&& YFCCommon.equals("ON_SUCCESS", eventId)
						&& YFCCommon.equals("CONFIRM_SHIPMENT", tranId)) {
					if (seprequired) {
						description.append(sep);
					}
					description.append(YFCFrame
							.getString("Order_History_Notes_ConfirmShipp"));
					seprequired = true;
				}

			}

		}

		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayOrderStatus", description.toString());
	}

	private void putAppointmentPlaceHolder(YFCElement elem) {

		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");

		YFCElement auditorList = elem.getChildElement("EventAuditorList");

		for (YFCIterable<YFCElement> it = auditorList
				.getChildren("EventAuditor"); it.hasNext();) {
			YFCElement eventauditorElem = (YFCElement) it.next();

			String eventAuditorType = eventauditorElem
					.getAttribute("EventAuditorType");
			String active = eventauditorElem.getAttribute("Active");
			String eventId = eventauditorElem.getAttribute("Eventid");
			String tranId = eventauditorElem.getAttribute("Tranid");

			// Completion and execution-failure auditors on CONFIRM_WORK_ORDER both contribute,
			// separated by ", " in list order.
			if (YFCCommon.equals(eventAuditorType, "TRANSACTION_EVENT")) {

				if (YFCCommon.equals("Y", active)
						&& YFCCommon.equals("ON_WORK_ORDER_COMPLETION", eventId)
						&& YFCCommon.equals("CONFIRM_WORK_ORDER", tranId)) {

					if (seprequired) {
						description.append(sep);
					}
					description.append(YFCFrame
							.getString("Order_History_Notes_App_Completed"));
					seprequired = true;
				}

				if (YFCCommon.equals("Y", active)
						&& YFCCommon.equals("ON_WORK_ORDER_EXECUTION_FAILURE",
								eventId)
						&& YFCCommon.equals("CONFIRM_WORK_ORDER", tranId)) {

					if (seprequired) {
						description.append(sep);
					}
					description.append(YFCFrame
							.getString("Order_History_Notes_App_Failed"));
					seprequired = true;
				}
			}

		}
		if(YFCCommon.equals(": ", description.toString()))
		{
			
			description.append(YFCFrame.getString("Order_History_None"));
		}
		
		elem.setAttribute("DisplayAppointment", description.toString());
	}

	/**
	 * Event handlers for the save, extended attributes and change config
	 * buttons
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		// Handler method names are passed as strings, so they must match the public method names
		// exactly; for example, btnChangeConfig maps to btnChangeConfigActionPerformed below.
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
						"actionPerformed", true),
				new YFCBehavior.EventHandler("btnExtendedAttributes",
						"btnExtendedAttributesActionPerformed", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnChangeConfig",
						"btnChangeConfigActionPerformed", "action",
						"actionPerformed"), };
	}

	/**
	 * massageInputDocument - builds a new rules input document for the
	 * service-to-log-notes rule; the incoming document is not used
	 * 
	 * @param tDoc
	 *            Incoming document
	 * @return YFCDocument - the rules input document
	 */
	public YFCDocument massageInputDocument(YFCDocument tDoc) {

		// Only one rule is requested. Document type and calling organization are set on the Rules
		// child, and again on the root, with the other parameters, by setConfigurationAttributes.
		YFCDocument doc = YFCDocument.createDocument("RulesList");

		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SERVICE_TO_LOG_NOTES");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		setConfigurationAttributes(elem);

		return doc;
	}

	/**
	 * setConfigurationAttributes - copies the configuration parameters onto
	 * the given element
	 */
	private void setConfigurationAttributes(YFCElement element) {

		// ModifyFlag comes from getAllowToModify; the other values are those init stored, "" when
		// they were absent.
		element.setAttribute("ModifyFlag", getAllowToModify());
		element.setAttribute("DocumentType", sDocumentType);
		element.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		element.setAttribute("CallingNodeKey", sCallingNodeKey);
		element.setAttribute("Owned", sOwned);
		element.setAttribute("Inheritable", sInheritable);

		element.setAttribute("GroupName", sGroupName);
		element.setAttribute("GroupLevel", sGroupLevel);

		element.setAttribute("SectionName", sSectionName);
	}

	/**
	 * btnChangeConfigActionPerformed(ActionEvent ev) - opens the config popup
	 * with the details model element, registering this behavior as the change
	 * listener
	 */

	public void btnChangeConfigActionPerformed(ActionEvent ev) {

		// The same detail model element is passed both as the popup's model and as its UIInputElem
		// client property.
		YFCElement modelElem = getDetailModelElement();

		YFCPanel OrdHistoryWizardPopup = newForm("YCD0039", modelElem);

		OrdHistoryWizardPopup.putClientProperty("UIChangeListener", this);
		OrdHistoryWizardPopup.putClientProperty("UIInputElem",
				getDetailModelElement());

		YCPScreenUtils.showDialog(getForm(), OrdHistoryWizardPopup);
	}

	/**
	 * handleChange(YCPUIChangeEvent event) - applies the modified data from
	 * the popup to the model and refreshes the placeholders and wizard summary
	 */

	public void handleChange(YCPUIChangeEvent event) {

		// The edited element replaces the detail model. masterData from setDescription is imported
		// into it and hashMap is not rebuilt, so hold descriptions still come from the master data
		// first loaded.
		YFCElement orderHistoryElement = event.getElement();

		orderHistoryElement.importNode(masterData);

		// The behavior's model is replaced first, and the placeholders are recomputed on it before
		// myForm.setModel, so the form receives the new Display attributes.
		setDetailModelElement(orderHistoryElement);
		setModel(orderHistoryElement);

		setDefaults();

		YFCElement elem = getDetailModelElement();

		// Same placeholder sequence as setDescription, without the hold-type mapping and note
		// counting steps.
		putNoteTypesPlaceHolder(elem);
		putHoldAddedPlaceHolder(elem);
		putHoldRejectedPlaceHolder(elem);
		putHoldResolvedPlaceHolder(elem);
		putAlertPlaceHolder(elem);
		putOrderStatusPlaceHolder(elem);
		putAppointmentPlaceHolder(elem);
		putServiceToLogNotes(elem);
		
		myForm.setModel(elem);

		// The summary label is refreshed the same way as in setData.
		YFCElement wizardElem = scrn.getWizardElement();

		String computedOrderEntryDesc = scrn.getWizardSummary(wizardElem, "",
				myForm.btnChangeConfig);

		myForm.lblWizardSummary.setText(computedOrderEntryDesc);
	}

	/**
	 * handleCreate(YCPUIChangeEvent event) - not used
	 */

	public void handleCreate(YCPUIChangeEvent event) {
		// do nothing
	}

	/**
	 * handleDelete(YCPUIChangeEvent event) - not used
	 */

	public void handleDelete(YCPUIChangeEvent event) {
		// do nothing
	}
}
