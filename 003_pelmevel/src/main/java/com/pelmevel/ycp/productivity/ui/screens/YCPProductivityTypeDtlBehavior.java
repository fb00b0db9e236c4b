/*
 * Runs the detail screen for a productivity type. Each allowed-minutes or planned-minutes text
 * field is editable only while its checkbox is ticked, and unticking writes "0" to the matching
 * attribute of the detail model. init must run first: it sets myForm, rootElem and
 * resourcePlanningEnabled, which every later method reads. The ship node looked up from the
 * record's OrganizationCode decides whether the planning controls can be used at all. Before
 * saving, each TaskType and ProductivityReference child of the model is sent to the entity
 * services one at a time. After saving, the planning checkboxes are switched on or off depending
 * on whether the record now has a ProductivityTypeKey.
 */
package com.pelmevel.ycp.productivity.ui.screens;

import com.pelmevel.ycp.productivity.ui.screens.forms.YCPProductivityTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Iterator;

/**
 * Overrides the beforeSaveActions and btnSaveActionPerformed hooks of YCPDetailsBehavior; the
 * checkbox methods below are reached through the table returned by getEventHandlers.
 */
public class YCPProductivityTypeDtlBehavior extends YCPDetailsBehavior{

	/**
	 * Typed view of getForm(); every checkbox handler and the first branch of
	 * createNewSetAttributeValue assign it again before use.
	 */
	private YCPProductivityTypeDtl myForm = null;
	/**
	 * Root of the detail model once init has run; beforeSaveActions and btnSaveActionPerformed
	 * reload it from getDetailModelElement() before reading it.
	 */
	private YFCElement rootElem = null;
	private YFCElement tempChildElem = null;
	private YFCDocument inDoc = null;
	private YFCDocument inDocRef = null;
	private YFCDocument outDoc = null;
	private YFCDocument outDocRef = null;
	/**
	 * Stays false until disableResourcePlanningConfig reads the ship node; after that it is read
	 * in init and after every save.
	 */
	boolean resourcePlanningEnabled;

	/**
	 * Order matters here: the form and model root must be set before the defaults and the ship
	 * node lookup use them, and the lookup must come before the flag is tested.
	 */
	public void init(Object object) throws YFCException {
		rootElem = (YFCElement)object;
		super.init(object);
		// From here on rootElem is the detail model root, so the zeros written by
		// setScreenDefaults land in the model being edited.
		rootElem = getDetailModelDocument().getDocumentElement();
		myForm = (YCPProductivityTypeDtl) getForm();
		setScreenDefaults();
		disableResourcePlanningConfig(rootElem);
		// Planning checkboxes are switched on or off only when the ship node allows planning;
		// otherwise they stay disabled as disableResourcePlanningConfig left them.
		if(resourcePlanningEnabled){
			createNewSetAttributeValue();
		}

	}

	/**
	 * Looks up the ship node whose key equals the record's OrganizationCode, stores its
	 * ResourcePlanningEnabled flag, and disables all seven planning checkboxes and their text
	 * fields when the flag is off.
	 */
	private void disableResourcePlanningConfig(YFCElement inElem) {
		String ShipNode = inElem.getAttribute("OrganizationCode");
		YFCDocument inputDoc = YFCDocument.createDocument("ShipNode");
		inputDoc.getDocumentElement().setAttribute("ShipnodeKey", ShipNode);
		// The reply's document element is read directly, so the lookup service must return a
		// document.
		YFCDocument outputDoc = getForm().getFrame().post("/yantra/entities/ShipNode/get", "", inputDoc);
		// If the attribute is missing the default of false applies, which disables planning.
		resourcePlanningEnabled = outputDoc.getDocumentElement().getBooleanAttribute("ResourcePlanningEnabled", false);

		// This uses setEnabled rather than setEditable, so the checkbox handlers, which only
		// toggle editability, cannot make these controls usable again.
		if(!resourcePlanningEnabled){
			myForm.chkSAMPerPalletPlanning.setEnabled(false);
			myForm.chkSAMPerUnitPlanning.setEnabled(false);
			myForm.chkSAMPerUnitWeightPlanning.setEnabled(false);
			myForm.chkSAMPerCasePlanning.setEnabled(false);
			myForm.chkSAMPerItemPlanning.setEnabled(false);
			myForm.chkSAMPerTaskPlanning.setEnabled(false);
			myForm.chkSAMPerProdBatchPlanning.setEnabled(false);
			myForm.txtSAMPerPalletPlanning.setEnabled(false);
			myForm.txtSAMPerUnitPlanning.setEnabled(false);
			myForm.txtSAMPerUnitWeightPlanning.setEnabled(false);
			myForm.txtSAMPerCasePlanning.setEnabled(false);
			myForm.txtSAMPerItemPlanning.setEnabled(false);
			myForm.txtSAMPerTaskPlanning.setEnabled(false);
			myForm.txtSAMPerProdBatchPlanning.setEnabled(false);
		}
	}

	/**
	 * For every checkbox that loads unticked, its text field is made read-only and the paired
	 * model attribute is forced to "0". For example, if chkSAMPerCase is clear, AllowedMinsPerCase
	 * becomes "0" even if the loaded record held another value. Ticked boxes are left alone, so
	 * their fields keep whatever editability the form gives them.
	 */
	private void setScreenDefaults() {

		// The per-batch box pairs with AllowedMinsConstant rather than with a per-batch attribute
		// name.
		if(!myForm.chkSAMPerProdBatch.isSelected()){
			myForm.txtSAMPerProdBatch.setEditable(false);
			rootElem.setAttribute("AllowedMinsConstant", "0");
		}
		if(!myForm.chkSAMPerSourceAisle.isSelected()){
			myForm.txtSAMPerSourceAisle.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerSourceAisle", "0");
		}
		if(!myForm.chkSAMPerSourceLevel.isSelected()){
			myForm.txtSAMPerSourceLevel.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerSourceLevel", "0");
		}
		if(!myForm.chkSAMPerSourceLocation.isSelected()){
			myForm.txtSAMPerSourceLocation.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerSourceLocn", "0");
		}
		if(!myForm.chkSAMPerTargetAisle.isSelected()){
			myForm.txtSAMPerTargetAisle.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerTargetAisle", "0");
		}
		if(!myForm.chkSAMPerTargetLevel.isSelected()){
			myForm.txtSAMPerTargetLevel.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerTargetLevel", "0");
		}
		if(!myForm.chkSAMPerTargetLocation.isSelected()){
			myForm.txtSAMPerTargetLocation.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerTargetLocn", "0");
		}
		if(!myForm.chkSAMPerTask.isSelected()){
			myForm.txtSAMPerTask.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerTask", "0");
		}
		if(!myForm.chkSAMPerUnitHorizontalDistance.isSelected()){
			myForm.txtSAMPerUnitHorizontalDistance.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerUnitHorizontalDistance", "0");
		}
		if(!myForm.chkSAMPerUnitVerticalDistance.isSelected()){
			myForm.txtSAMPerUnitVerticalDistance.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerUnitVerticalDistance", "0");
		}
		if(!myForm.chkSAMPerUnit.isSelected()){
			myForm.txtSAMPerUnit.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerUnit", "0");
		}
		if(!myForm.chkSAMPerUnitWeight.isSelected()){
			myForm.txtSAMPerUnitWeight.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerUnitWeight", "0");
		}
		if(!myForm.chkSAMPerCase.isSelected()){
			myForm.txtSAMPerCase.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerCase", "0");
		}
		if(!myForm.chkSAMPerItem.isSelected()){
			myForm.txtSAMPerItem.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerItem", "0");
		}
		if(!myForm.chkSAMPerPallet.isSelected()){
			myForm.txtSAMPerPallet.setEditable(false);
			rootElem.setAttribute("AllowedMinsPerPallet", "0");
		}
		// The planning pairs below write PlannedMins* attributes; they are zeroed here even when
		// the ship node disables planning.
		if(!myForm.chkSAMPerProdBatchPlanning.isSelected()){
			myForm.txtSAMPerProdBatchPlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerBatch", "0");
		}
		if(!myForm.chkSAMPerTaskPlanning.isSelected()){
			myForm.txtSAMPerTaskPlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerTask", "0");
		}
		if(!myForm.chkSAMPerItemPlanning.isSelected()){
			myForm.txtSAMPerItemPlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerItem", "0");
		}
		if(!myForm.chkSAMPerCasePlanning.isSelected()){
			myForm.txtSAMPerCasePlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerCase", "0");
		}
		if(!myForm.chkSAMPerUnitWeightPlanning.isSelected()){
			myForm.txtSAMPerUnitWeightPlanning.setEditable(false);
			// The attribute name is abbreviated to PlannedMinsPerUnitWt, unlike the
			// AllowedMinsPerUnitWeight name used by the matching non-planning box.
			rootElem.setAttribute("PlannedMinsPerUnitWt", "0");
		}
		if(!myForm.chkSAMPerUnitPlanning.isSelected()){
			myForm.txtSAMPerUnitPlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerUnit", "0");
		}
		if(!myForm.chkSAMPerPalletPlanning.isSelected()){
			myForm.txtSAMPerPalletPlanning.setEditable(false);
			rootElem.setAttribute("PlannedMinsPerPallet", "0");
		}
	}


	/**
	 * Each entry pairs a form control name with the name of a handler method in this class,
	 * followed by the listener kind and callback; renaming a handler means changing its string
	 * here too.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {

		// Only btnSave is wired to an action listener; all 22 checkboxes use item-state listeners.
		return new YFCBehavior.EventHandler[ ] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkSAMPerCase", "chkSAMPerCaseClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerItem", "chkSAMPerItemClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerPallet", "chkSAMPerPalletClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerProdBatch", "chkSAMPerProdBatchClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerSourceAisle", "chkSAMPerSourceAisleClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerSourceLevel", "chkSAMPerSourceLevelClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerSourceLocation", "chkSAMPerSourceLocationClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerTargetAisle", "chkSAMPerTargetAisleClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerTargetLevel", "chkSAMPerTargetLevelClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerTargetLocation", "chkSAMPerTargetLocationClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnit", "chkSAMPerUnitClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerTask", "chkSAMPerTaskClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnitWeight", "chkSAMPerUnitWeightClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnitHorizontalDistance", "chkSAMPerUnitHorizontalDistanceClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnitVerticalDistance", "chkSAMPerUnitVerticalDistanceClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerProdBatchPlanning", "chkSAMPerProdBatchPlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerTaskPlanning", "chkSAMPerTaskPlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerItemPlanning", "chkSAMPerItemPlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerCasePlanning", "chkSAMPerCasePlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnitWeightPlanning", "chkSAMPerUnitWeightPlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerUnitPlanning", "chkSAMPerUnitPlanningClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkSAMPerPalletPlanning", "chkSAMPerPalletPlanningClicked", "item", "itemStateChanged")
		};
	}

	/**
	 * Every checkbox handler follows this pattern. Ticking makes the text field editable, but the
	 * value is not restored, so it shows the "0" left by an earlier untick. Unticking locks the
	 * field and writes "0" to the model attribute, so the saved record carries zero for that
	 * component.
	 */
	public void chkSAMPerCaseClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerCase.isSelected()){
			myForm.txtSAMPerCase.setEditable(true);
		}
		else{
			myForm.txtSAMPerCase.setEditable(false);
			// The write goes through getDetailModelElement() rather than rootElem, so it hits the
			// current model even if rootElem has not been refreshed.
			getDetailModelElement().setAttribute("AllowedMinsPerCase", "0");
		}
	}

	public void chkSAMPerItemClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerItem.isSelected()){
			myForm.txtSAMPerItem.setEditable(true);
		}
		else{
			myForm.txtSAMPerItem.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerItem", "0");
		}
	}

	public void chkSAMPerPalletClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerPallet.isSelected()){
			myForm.txtSAMPerPallet.setEditable(true);
		}
		else{
			myForm.txtSAMPerPallet.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerPallet", "0");
		}
	}

	/**
	 * As in setScreenDefaults, the per-batch box resets AllowedMinsConstant.
	 */
	public void chkSAMPerProdBatchClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerProdBatch.isSelected()){
			myForm.txtSAMPerProdBatch.setEditable(true);
		}
		else{
			myForm.txtSAMPerProdBatch.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsConstant", "0");
		}
	}

	public void chkSAMPerSourceAisleClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerSourceAisle.isSelected()){
			myForm.txtSAMPerSourceAisle.setEditable(true);
		}
		else{
			myForm.txtSAMPerSourceAisle.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerSourceAisle", "0");
		}
	}

	public void chkSAMPerSourceLevelClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerSourceLevel.isSelected()){
			myForm.txtSAMPerSourceLevel.setEditable(true);
		}
		else{
			myForm.txtSAMPerSourceLevel.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerSourceLevel", "0");
		}
	}

	public void chkSAMPerSourceLocationClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerSourceLocation.isSelected()){
			myForm.txtSAMPerSourceLocation.setEditable(true);
		}
		else{
			myForm.txtSAMPerSourceLocation.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerSourceLocn", "0");
		}
	}

	public void chkSAMPerTargetAisleClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerTargetAisle.isSelected()){
			myForm.txtSAMPerTargetAisle.setEditable(true);
		}
		else{
			myForm.txtSAMPerTargetAisle.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTargetAisle", "0");
		}
	}

	public void chkSAMPerTargetLevelClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerTargetLevel.isSelected()){
			myForm.txtSAMPerTargetLevel.setEditable(true);
		}
		else{
			myForm.txtSAMPerTargetLevel.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTargetLevel", "0");
		}
	}

	public void chkSAMPerTargetLocationClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerTargetLocation.isSelected()){
			myForm.txtSAMPerTargetLocation.setEditable(true);
		}
		else{
			myForm.txtSAMPerTargetLocation.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTargetLocn", "0");
		}

	}

	public void chkSAMPerTaskClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerTask.isSelected()){
			myForm.txtSAMPerTask.setEditable(true);
		}
		else{
			myForm.txtSAMPerTask.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTask", "0");
		}

	}

	public void chkSAMPerUnitClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnit.isSelected()){
			myForm.txtSAMPerUnit.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnit.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerUnit", "0");
		}

	}

	public void chkSAMPerUnitHorizontalDistanceClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnitHorizontalDistance.isSelected()){
			myForm.txtSAMPerUnitHorizontalDistance.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnitHorizontalDistance.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerUnitHorizontalDistance", "0");
		}

	}

	public void chkSAMPerUnitVerticalDistanceClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnitVerticalDistance.isSelected()){
			myForm.txtSAMPerUnitVerticalDistance.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnitVerticalDistance.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerUnitVerticalDistance", "0");
		}
	}

	public void chkSAMPerUnitWeightClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnitWeight.isSelected()){
			myForm.txtSAMPerUnitWeight.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnitWeight.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerUnitWeight", "0");
		}		
	}
	//resource planning
	public void chkSAMPerProdBatchPlanningClicked(ItemEvent ev) {
		// The planning handlers below run only when their checkbox is enabled, which requires
		// planning on the ship node and an existing ProductivityTypeKey.
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerProdBatchPlanning.isSelected()){

			myForm.txtSAMPerProdBatchPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerProdBatchPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerBatch", "0");
		}

	}

	public void chkSAMPerTaskPlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerTaskPlanning.isSelected()){

			myForm.txtSAMPerTaskPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerTaskPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerTask", "0");
		}

	}

	public void chkSAMPerItemPlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerItemPlanning.isSelected()){
			myForm.txtSAMPerItemPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerItemPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerItem", "0");
		}
	}

	public void chkSAMPerCasePlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerCasePlanning.isSelected()){
			myForm.txtSAMPerCasePlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerCasePlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerCase", "0");
		}

	}

	public void chkSAMPerUnitWeightPlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnitWeightPlanning.isSelected()){
			myForm.txtSAMPerUnitWeightPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnitWeightPlanning.setEditable(false);
			// Uses the short attribute name PlannedMinsPerUnitWt, the same one setScreenDefaults
			// resets.
			getDetailModelElement().setAttribute("PlannedMinsPerUnitWt", "0");
		}


	}

	public void chkSAMPerUnitPlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerUnitPlanning.isSelected()){
			myForm.txtSAMPerUnitPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerUnitPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerUnit", "0");
		}
	}

	public void chkSAMPerPalletPlanningClicked(ItemEvent ev) {
		myForm = (YCPProductivityTypeDtl) getForm();
		if(myForm.chkSAMPerPalletPlanning.isSelected()){
			myForm.txtSAMPerPalletPlanning.setEditable(true);
		}
		else{
			myForm.txtSAMPerPalletPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerPallet", "0");
		}	


	}

	/**
	 * Runs only when the model has a non-void ProductivityType. It first posts each TaskType child
	 * to the modify service, then creates each ProductivityReference child that a list query does
	 * not already find. Both loops stamp attributes onto the model elements themselves before
	 * copying them.
	 */
	@Override
	public void beforeSaveActions(YFCElement modelDocumentElement) {

		rootElem = getDetailModelElement();
		// With no ProductivityType there is nothing to stamp onto the children, so neither loop
		// runs.
		if(!YFCObject.isVoid(rootElem.getAttribute("ProductivityType"))){
			String tempProductivityType = rootElem.getAttribute("ProductivityType");
			// The organization for references comes from CallingOrganizationCode, not from the
			// OrganizationCode used for the ship node lookup.
			String stempOrganizationCode = rootElem.getAttribute("CallingOrganizationCode");
			String stempEquipmentType = rootElem.getAttribute("EquipmentType");
			tempChildElem = rootElem.getChildElement("TaskTypeList");
			if(tempChildElem != null){
				Iterator i = tempChildElem.getChildren();
				while(i.hasNext()){
					YFCElement tempElem = (YFCElement)i.next();
					// Children with any other node name are skipped.
					if(tempElem.getNodeName().equals("TaskType")){
						// The stamp has to come before importNode, because the deep copy is what
						// gets posted; the model element keeps the stamp as well.
						tempElem.setAttribute("ProductivityType", tempProductivityType);
						inDoc = YFCDocument.createDocument();
						YFCElement childElem = inDoc.importNode(tempElem, true);
						inDoc.appendChild(childElem);
						// Each task type is posted as a separate document, one call per child; the
						// reply is not inspected.
						outDoc = getForm().getFrame().post("/yantra/entities/TaskType/modify", "", inDoc);
					}
				}
			}

			// to create productivityreference for productivity type.
			YFCElement tempReferenceElem = rootElem.getChildElement("ProductivityReferenceList");
			// Reference children get three stamped attributes, so each copy carries its type,
			// organization and equipment type.
			if(tempReferenceElem != null){
				Iterator i = tempReferenceElem.getChildren();
				while(i.hasNext()){
					YFCElement tempElem = (YFCElement)i.next();
					if(tempElem.getNodeName().equals("ProductivityReference")){
						tempElem.setAttribute("ProductivityType", tempProductivityType);
						tempElem.setAttribute("OrganizationCode", stempOrganizationCode);
						tempElem.setAttribute("EquipmentType", stempEquipmentType);
						inDocRef= YFCDocument.createDocument();
						YFCElement childElem = inDocRef.importNode(tempElem, true);
						inDocRef.appendChild(childElem);
						YFCDocument.createDocument("ProductivityReference");
						// The stamped element itself is used as the list filter, so a match needs
						// every attribute it carries.
						YFCDocument outTempRefDoc = getForm().getFrame().post("/yantra/entities/ProductivityReference/list", "", inDocRef);
						YFCElement outTempRefListElem = outTempRefDoc.getDocumentElement();
						// Only an empty result leads to a create; references that already exist
						// are neither modified nor created again.
						if(!outTempRefListElem.hasChildNodes()){
							// When the inherited mode field is 0, any ProductivityReferenceKey is
							// dropped from the copy before the create call, so the create receives
							// no key of its own.
							if (mode == 0 && inDocRef.getDocumentElement().hasAttribute("ProductivityReferenceKey"))
								inDocRef.getDocumentElement().removeAttribute("ProductivityReferenceKey");
							outDocRef = getForm().getFrame().post("/yantra/entities/ProductivityReference/create", "", inDocRef);
						}
					}
				}
			}
		}
	}

	/**
	 * Lets the superclass perform the save, then refreshes the planning checkboxes from the model
	 * as it stands after the save.
	 */
	@Override
	public void btnSaveActionPerformed(ActionEvent ev) {
		super.btnSaveActionPerformed(ev);
		// rootElem is reloaded after the superclass call, so the key check in
		// createNewSetAttributeValue sees the post-save model rather than the one captured at
		// init.
		rootElem = getDetailModelElement();
		if(resourcePlanningEnabled){
			createNewSetAttributeValue();
		}
	}

	/**
	 * Enables the seven planning checkboxes only when ProductivityTypeKey is non-void; for a
	 * record without a key they are disabled. The planning text fields are not touched here, so
	 * their editability still depends on the checkbox handlers and setScreenDefaults.
	 */
	private void createNewSetAttributeValue() {
		if(YFCObject.isVoid(rootElem.getAttribute("ProductivityTypeKey"))){
			myForm = (YCPProductivityTypeDtl) getForm();
			myForm.chkSAMPerPalletPlanning.setEnabled(false);
			myForm.chkSAMPerUnitPlanning.setEnabled(false);
			myForm.chkSAMPerUnitWeightPlanning.setEnabled(false);
			myForm.chkSAMPerCasePlanning.setEnabled(false);
			myForm.chkSAMPerItemPlanning.setEnabled(false);
			myForm.chkSAMPerTaskPlanning.setEnabled(false);
			myForm.chkSAMPerProdBatchPlanning.setEnabled(false);
		}
		else{
			// This branch reuses the myForm assigned earlier, by init or by the last checkbox
			// handler, instead of fetching the form again.
			myForm.chkSAMPerPalletPlanning.setEnabled(true);
			myForm.chkSAMPerUnitPlanning.setEnabled(true);
			myForm.chkSAMPerUnitWeightPlanning.setEnabled(true);
			myForm.chkSAMPerCasePlanning.setEnabled(true);
			myForm.chkSAMPerItemPlanning.setEnabled(true);
			myForm.chkSAMPerTaskPlanning.setEnabled(true);
			myForm.chkSAMPerProdBatchPlanning.setEnabled(true);
		}
	}

}
