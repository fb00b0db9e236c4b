/*
 * Detail behavior for the quote audit configuration screen. init records context values (document
 * type, organization, ownership, group, section) from the incoming element. setData then writes
 * display attributes into the detail model and fills the wizard summary label through a
 * YCPUIScreenManager for SAA0010. btnChangeConfig opens the SAA0010 popup with this behavior as
 * UIChangeListener. handleChange takes the edited element, reloads the model and recomputes the
 * attributes and the summary. massageInputDocument builds the RulesList to save from the values
 * init recorded, so init must come first.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAQuoteAuditDetail;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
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
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;

public class SAAQuoteAuditDetailBehavior extends YCPBusinessRulesDtlBehavior implements
		YCPUIChangeListener {

	private SAAQuoteAuditDetail myForm = null;
	/**
	 * True only while super.setModel runs.
	 */
	private boolean isLoading = false;
	/**
	 * Captured in init, defaulting to empty when the attribute is absent, and copied onto the save
	 * document by massageInputDocument.
	 */
	private String sDocumentType;
	private String sCallingOrganizationCode;
	private String sOwned;
	private String sInheritable;
	private String sGroupName;
	private String sGroupLevel;
	private String sSectionName;
	/**
	 * Created in setData and reused by handleChange, so setData must precede any change event.
	 */
	private YCPUIScreenManager scrn;
	private JButton btnChangeConfig;
	private int count;
	private HashMap hashMap;

	public SAAQuoteAuditDetailBehavior() {
	}
	
	public boolean isFormModelRequired() { 
		return true; 
		}
	
	public void init(Object obj){
		YFCElement dtlElem = ((YFCElement) obj);
		// When the element is void these fields keep their earlier values, which are null on first
		// use.
		if(!YFCCommon.isVoid(dtlElem)){
				sDocumentType = dtlElem.getAttribute("DocumentType","");
				sCallingOrganizationCode = dtlElem.getAttribute("CallingOrganizationCode","");
				sOwned = dtlElem.getAttribute("Owned","");
				sInheritable = dtlElem.getAttribute("Inheritable","");
				sGroupName = dtlElem.getAttribute("GroupName","");
				sGroupLevel = dtlElem.getAttribute("GroupLevel","");
				sSectionName = dtlElem.getAttribute("SectionName","");
		}
		super.init(obj);
	}
	public void setData(){
		super.setData();
		
		myForm = (SAAQuoteAuditDetail) getForm();
		setDescription();
		
		scrn = new YCPUIScreenManager("SAA0010", myForm);
		
		YFCElement wizardElem = scrn.getWizardElement();
		
		// Same summary computation that handleChange repeats after the popup returns.
		String ordHistoryDetailDesc = scrn.getWizardSummary(wizardElem, "", myForm.btnChangeConfig);
		
		myForm.lblWizardSummary.setText(ordHistoryDetailDesc);
		
		this.btnChangeConfig = myForm.btnChangeConfig;
	}

	private void setDescription() {
		YFCElement elem = getDetailModelElement();
		// Stored so handleChange can import it back into the element the popup returns.
		this.masterData=elem.getChildElement("MasterData");
		this.putPlaceHolders(elem);
	}
	
	private void putPlaceHolders(YFCElement elem) {
		// Without master data TotalNumberOfNotes is not set at all.
		if(!YFCCommon.isVoid(this.masterData))
			this.getNoteTypesCount(elem);
		this.putOrderStatusPlaceHolder(elem);
		this.putSendQuoteSummaryPlaceHolder(elem);
		this.putServiceToLogNotes(elem);
	}
	
	private void putServiceToLogNotes(YFCElement elem) {
		// If the Rules child read here has a different RuleSetFieldName, RulePlaceHolder is set to
		// an empty string.
		YFCElement rules = elem.getChildElement("Rules");
		String ruleValue = "";
		if(YFCCommon.equals(rules.getAttribute("RuleSetFieldName"), "SAA_SERVICE_TO_LOG_QUOTE_NOTES")){
			ruleValue = rules.getAttribute("RuleSetValue");
		}
		elem.setAttribute("RulePlaceHolder", ruleValue);
	}
	
	/**
	 * Counts CommonCode entries under MasterData/NotesReasons that have a non-void CommonCodeKey;
	 * three codes with one blank key give TotalNumberOfNotes 2.
	 */
	private void getNoteTypesCount(YFCElement elem){
		YFCElement _masterData = elem.getChildElement("MasterData");
		YFCElement noteTypes = _masterData.getChildElement("NotesReasons");
		YFCIterable<YFCElement> children = noteTypes.getChildren("CommonCode");
		int i=0;
		for(YFCElement element : children){
			if(YFCCommon.isVoid(element.getAttribute("CommonCodeKey")))
				continue;
			i++;
		}
		elem.setAttribute("TotalNumberOfNotes", i);		
	}
	
	private void putOrderStatusPlaceHolder(YFCElement elem){
		// The text starts with ": " and matched labels are joined with ", ". With both create and
		// convert auditors active it reads ": <create>, <convert>"; with neither it reads ": "
		// plus the Order_History_None text.
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");
		YFCElement auditorList = elem.getChildElement("EventAuditorList");
		if(!YFCCommon.isVoid(auditorList)){
			YFCIterable children = auditorList.getChildren("EventAuditor");
			while(((Iterator) children).hasNext()){
				YFCElement eventauditorElem = (YFCElement) ((Iterator) children).next();

				String eventAuditorType = eventauditorElem.getAttribute("EventAuditorType");
				String active = eventauditorElem.getAttribute("Active");
				String eventId = eventauditorElem.getAttribute("Eventid");
				String tranId = eventauditorElem.getAttribute("Tranid");
				
				// Both checks run on each auditor, but their Tranid values differ, so one auditor
				// adds at most one label.
				if(YFCCommon.equals(eventAuditorType,"TRANSACTION_EVENT")){
					if(YFCCommon.equals("Y", active) &&
							YFCCommon.equals("ON_SUCCESS", eventId) &&
							YFCCommon.equals("ORDER_CREATE.0015", tranId)){
						if(seprequired)
							description.append(sep);							
						description.append(YFCFrame.getString("Quote_Audit_Create_Quote"));
						seprequired = true;
					}
					if(YFCCommon.equals("Y", active) &&
							YFCCommon.equals("ON_SUCCESS", eventId) &&
							YFCCommon.equals("CREATE_ORD_FROM_QUOTE", tranId)){
						if(seprequired)
							description.append(sep);							
						description.append(YFCFrame.getString("Quote_Audit_Convert_Quote"));
						seprequired = true;
					}

				}
			}
		}
		// Still equal to the bare prefix only when no auditor matched.
		if(YFCCommon.equals(": ", description.toString())){
			description.append(YFCFrame.getString("Order_History_None"));
		}
		elem.setAttribute("DisplayQuoteStatus", description.toString());
	}
	
	/**
	 * Same pattern as putOrderStatusPlaceHolder, for PRESENT_QUOTE on ON_SUCCESS and
	 * SEND_FOR_APPROVAL on ON_APPROVAL_STATUS_CHANGE, written to DisplaySendEvent.
	 */
	private void putSendQuoteSummaryPlaceHolder(YFCElement elem) {
		StringBuffer description = new StringBuffer("");
		String sep = ", ";
		boolean seprequired = false;
		description.append(": ");
		YFCElement auditorList = elem.getChildElement("EventAuditorList");
		if(!YFCCommon.isVoid(auditorList)){
			YFCIterable children = auditorList.getChildren("EventAuditor");
			while(((Iterator) children).hasNext()){
				YFCElement eventauditorElem = (YFCElement) ((Iterator) children).next();
				
				String eventAuditorType = eventauditorElem.getAttribute("EventAuditorType");
				String active = eventauditorElem.getAttribute("Active");
				String eventId = eventauditorElem.getAttribute("Eventid");
				String tranId = eventauditorElem.getAttribute("Tranid");
				
				if(YFCCommon.equals(eventAuditorType,"TRANSACTION_EVENT")){
					if(YFCCommon.equals("Y", active) &&
							YFCCommon.equals("ON_SUCCESS", eventId) &&
							YFCCommon.equals("PRESENT_QUOTE", tranId)){
						if(seprequired)
							description.append(sep);
						description.append(YFCFrame.getString("Quote_Audit_Send_To_Customer"));
						seprequired = true;
					}
					if(YFCCommon.equals("Y", active) &&
							YFCCommon.equals("ON_APPROVAL_STATUS_CHANGE", eventId) &&
							YFCCommon.equals("SEND_FOR_APPROVAL", tranId)){
						if(seprequired)
							description.append(sep);
						description.append(YFCFrame.getString("Quote_Audit_Sent_To_Approval"));
						seprequired = true;
					}
					
				}
			}
		}
		if(YFCCommon.equals(": ", description.toString())){
			description.append(YFCFrame.getString("Order_History_None"));
		}
		elem.setAttribute("DisplaySendEvent", description.toString());
	}
	
	/**
	 * Handler methods are named here as strings; btnChangeConfigActionPerformed below is the one
	 * bound to btnChangeConfig.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() { 
		return new YFCBehavior.EventHandler[] { 
				new YFCBehavior.EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed", true),
				new YFCBehavior.EventHandler("btnExtendedAttributes","btnExtendedAttributesActionPerformed","action","actionPerformed"),
				new YFCBehavior.EventHandler("btnChangeConfig","btnChangeConfigActionPerformed","action","actionPerformed")
		}; 
	}
	/**
	 * Ignores tDoc and builds a new RulesList. Its single Rules child carries the notes service
	 * rule with document type and organization, and the root gets ModifyFlag and the context
	 * attributes.
	 */
	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		
		
		child.setAttribute("RuleSetFieldName","SAA_SERVICE_TO_LOG_QUOTE_NOTES");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		setConfigurationAttributes(elem);
		
		return doc;
	}
 	
	private void setConfigurationAttributes(YFCElement element){
		element.setAttribute("ModifyFlag",this.getAllowToModify());
		element.setAttribute("DocumentType", sDocumentType);
		element.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		element.setAttribute("Owned", sOwned);
		element.setAttribute("Inheritable", sInheritable);
		element.setAttribute("GroupName", sGroupName);
		element.setAttribute("GroupLevel", sGroupLevel);
		element.setAttribute("SectionName", sSectionName);	
	}
	
	public void btnChangeConfigActionPerformed(ActionEvent ev) {
		YFCElement modelElem = getDetailModelElement();
		// The popup receives the current detail model as input and this behavior as listener,
		// which is how handleChange gets the result.
		YFCPanel quoteAuditWizardPopup = this.newForm("SAA0010", modelElem);
		quoteAuditWizardPopup.putClientProperty("UIChangeListener", this);
		quoteAuditWizardPopup.putClientProperty("UIInputElem", getDetailModelElement());
		YCPScreenUtils.showDialog(getForm(), quoteAuditWizardPopup);
	}
	
	public void handleChange(YCPUIChangeEvent event) {

		YFCElement orderHistoryElement = event.getElement();
		
		// The popup does not carry the master data, so put it back
		orderHistoryElement.importNode(this.masterData);
		
		// The model is replaced before setDefaults and putPlaceHolders, because both read the new
		// detail element; the display attributes come from its EventAuditorList.
		setDetailModelElement(orderHistoryElement);
		setModel(orderHistoryElement);
		setDefaults();
		YFCElement elem = getDetailModelElement();
		this.putPlaceHolders(elem);
		// The form is given the element again after the attributes are written, so the new text
		// appears.
		myForm.setModel(elem);
		YFCElement wizardElem = scrn.getWizardElement();		
		String computedOrderEntryDesc;
		computedOrderEntryDesc = scrn.getWizardSummary(wizardElem, "",
				myForm.btnChangeConfig);
		myForm.lblWizardSummary.setText(computedOrderEntryDesc);
	}
	
	public void handleDelete(YCPUIChangeEvent event) {
	}
	
	public void handleCreate(YCPUIChangeEvent event) {
	}
	
	public void setDefaults() {
		myForm = (SAAQuoteAuditDetail) getForm();
		YFCElement elem = getDetailModelElement();	
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		disableWizardPages();
	}
	
	private void disableWizardPages() {
	}
	
	/**
	 * Only the SAA_SERVICE_TO_LOG_QUOTE_NOTES rule is requested for this screen.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","SAA_SERVICE_TO_LOG_QUOTE_NOTES");
		return doc;
	}
	public boolean hasError(){
			if(super.hasError()){
				return true;
			}
		return false;
	}
	
	public void setModel(YFCElement modelElem) {
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	}
}
