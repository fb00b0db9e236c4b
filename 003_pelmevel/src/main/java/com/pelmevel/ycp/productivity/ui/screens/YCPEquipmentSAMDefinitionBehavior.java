package com.pelmevel.ycp.productivity.ui.screens;

import com.pelmevel.ycp.productivity.ui.screens.forms.YCPEquipmentSAMDefinition;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior.EventHandler;
import com.pelmevel.yfc.util.YFCException;

public class YCPEquipmentSAMDefinitionBehavior extends YCPDetailsBehavior{

	private YCPEquipmentSAMDefinition myForm = null;
	/**
	 * This is set only by disableResourcePlanningConfig and is false until that has run.
	 */
	boolean resourcePlanningEnabled;
	
	public void init(Object obj) throws YFCException {
		// structure will be used later on in this method
		YFCElement inElem = (YFCElement) obj;
		// call super init so we have a decent form to work with
		super.init(obj);
		// myForm has to be set before setScreenDefaults and disableResourcePlanningConfig run,
		// because both read controls straight from it.
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// Checkbox states are read as they stand after super.init, so fields whose box starts
		// unchecked are locked right away.
		setScreenDefaults();
		// This runs after setScreenDefaults, so on a node without resource planning the planning
		// checkboxes are disabled while their text fields keep whatever editable state
		// setScreenDefaults gave them.
		disableResourcePlanningConfig(inElem);
	}

	/**
	 * This method is used to restrict access to Resource Planning Metrics for  
	 * Nodes, with no Resource Planning enabled.
	 * @param inElem
	 */
	private void disableResourcePlanningConfig(YFCElement inElem) {
		
		YFCDocument outputDoc;
		String ShipNode = inElem.getAttribute("OrganizationCode");
		
		YFCDocument inputDoc = YFCDocument.createDocument("ShipNode");
		inputDoc.getDocumentElement().setAttribute("ShipnodeKey", ShipNode);
		// The lookup is keyed on the OrganizationCode of the element passed to init, so the ship
		// node looked up has the same code as the organization.
		outputDoc = getForm().getFrame().post("/yantra/entities/ShipNode/get", "", inputDoc);
		// A response without ResourcePlanningEnabled counts as false, so the planning controls
		// below are then disabled.
		resourcePlanningEnabled = outputDoc.getDocumentElement().getBooleanAttribute("ResourcePlanningEnabled", false);
		
		// Only the planning checkboxes and the idle-time field are disabled here. The per-case,
		// per-item and other non-planning checkboxes stay usable whatever the node setting is.
		if(!resourcePlanningEnabled){
			myForm.chkSAMPerPalletPlanning.setEnabled(false);
			myForm.chkSAMPerUnitPlanning.setEnabled(false);
			myForm.chkSAMPerUnitWeightPlanning.setEnabled(false);
			myForm.chkSAMPerCasePlanning.setEnabled(false);
			myForm.chkSAMPerItemPlanning.setEnabled(false);
			myForm.chkSAMPerTaskPlanning.setEnabled(false);
			myForm.chkSAMPerProdBatchPlanning.setEnabled(false);
			myForm.txtMaxIdleTimeBetweenTasks.setEnabled(false);
		}
	}

	
	/**
	 * Copies the defaults of the productivity type identified by ProductivityType,
	 * OrganizationCode and EquipmentType onto the detail model. Each attribute is overwritten one
	 * by one, so a value the response does not carry replaces whatever the model held before.
	 */
	public void setDefaults() {
		YFCElement rootElem = getDetailModelElement();
		// create a doc that hold the productivity type, that is what we need
		// in order to get the information from the productivity type.
		YFCDocument inDoc = YFCDocument.createDocument("ProductivityType");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ProductivityType", rootElem
				.getAttribute("ProductivityType"));
		inElem.setAttribute("OrganizationCode", rootElem
				.getAttribute("OrganizationCode"));
		inElem.setAttribute("EquipmentType", rootElem
				.getAttribute("EquipmentType"));
		// The three key attributes above have to be set before this post, since they are the only
		// input the lookup gets.
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/ProductivityType/get", "",
                inDoc);
		// Each Allowed value is written together with its matching IsAllowed...Appl flag further
		// down, which is read from the same response.
		rootElem.setAttribute("AllowedMinsConstant", outDoc
				.getDocumentElement().getAttribute("AllowedMinsConstant"));
		rootElem.setAttribute("AllowedMinsPerCase", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerCase"));
		rootElem.setAttribute("AllowedMinsPerItem", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerItem"));
		rootElem.setAttribute("AllowedMinsPerPallet", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerPallet"));
		rootElem.setAttribute("AllowedMinsPerSourceAisle", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerSourceAisle"));
		rootElem.setAttribute("AllowedMinsPerSourceLocn", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerSourceLocn"));
		rootElem.setAttribute("AllowedMinsPerTargetAisle", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerTargetAisle"));
		rootElem.setAttribute("AllowedMinsPerTargetLocn", outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerTargetLocn"));
		rootElem.setAttribute("AllowedMinsPerTask", 	outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerTask"));
		rootElem.setAttribute("AllowedMinsPerUnit", 	outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerUnit"));
		rootElem.setAttribute("AllowedMinsPerUnitWeight", 	outDoc
				.getDocumentElement().getAttribute("AllowedMinsPerUnitWeight"));
		rootElem.setAttribute("AllowedMinsPerUnitHorizontalDistance",
						outDoc.getDocumentElement().getAttribute("AllowedMinsPerUnitHorizontalDistance"));
		rootElem.setAttribute("AllowedMinsPerUnitVerticalDistance",
				outDoc.getDocumentElement().getAttribute("AllowedMinsPerUnitVerticalDistance"));
		rootElem.setAttribute("AllowedMinsPerSourceLevel",
				outDoc.getDocumentElement().getAttribute("AllowedMinsPerSourceLevel"));
		rootElem.setAttribute("AllowedMinsPerTargetLevel",
				outDoc.getDocumentElement().getAttribute("AllowedMinsPerTargetLevel"));
		
		// The planned minute values and their IsPlanned...Appl flags use their own names, such as
		// PlannedMinsPerUnitWt, which differ from the allowed-minute names such as
		// AllowedMinsPerUnitWeight.
		rootElem.setAttribute("PlannedMinsPerTask", outDoc.getDocumentElement().getAttribute("PlannedMinsPerTask"));
		rootElem.setAttribute("PlannedMinsPerBatch", outDoc.getDocumentElement().getAttribute("PlannedMinsPerBatch"));
		rootElem.setAttribute("PlannedMinsPerItem", outDoc.getDocumentElement().getAttribute("PlannedMinsPerItem"));
		rootElem.setAttribute("PlannedMinsPerUnit", outDoc.getDocumentElement().getAttribute("PlannedMinsPerUnit"));
		rootElem.setAttribute("PlannedMinsPerCase", outDoc.getDocumentElement().getAttribute("PlannedMinsPerCase"));
		rootElem.setAttribute("PlannedMinsPerPallet", outDoc.getDocumentElement().getAttribute("PlannedMinsPerPallet"));
		rootElem.setAttribute("PlannedMinsPerUnitWt", outDoc.getDocumentElement().getAttribute("PlannedMinsPerUnitWt"));
		
		rootElem.setAttribute("IsPlannedPerTaskAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerTaskAppl"));
		rootElem.setAttribute("IsPlannedPerBatchAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerBatchAppl"));
		rootElem.setAttribute("IsPlannedPerItemAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerItemAppl"));
		rootElem.setAttribute("IsPlannedPerUnitAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerUnitAppl"));
		rootElem.setAttribute("IsPlannedPerCaseAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerCaseAppl"));
		rootElem.setAttribute("IsPlannedPerPalletAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerPalletAppl"));
		rootElem.setAttribute("IsPlannedPerUnitWtAppl", outDoc.getDocumentElement().getAttribute("IsPlannedPerUnitWtAppl"));
	    
		rootElem.setAttribute("IsAllowedMinsPerSourceLocnAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerSourceLocnAppl"));
		rootElem.setAttribute("IsAllowedMinsPerTargetLocnAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerTargetLocnAppl"));
		rootElem.setAttribute("IsAllowedMinsPerSourceLevelAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerSourceLevelAppl"));
		rootElem.setAttribute("IsAllowedMinsPerTargetLevelAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerTargetLevelAppl"));
		rootElem.setAttribute("IsAllowedMinsPerTaskAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerTaskAppl"));
		rootElem.setAttribute("IsAllowedMinsPerSourceAisleAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerSourceAisleAppl"));
		rootElem.setAttribute("IsAllowedMinsPerTargetAisleAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerTargetAisleAppl"));
		rootElem.setAttribute("IsAllowedMinsConstantAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsConstantAppl"));
		rootElem.setAttribute("IsAllowedMinsPerUnitHorizontalDistanceAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerUnitHorizontalDistanceAppl"));
		rootElem.setAttribute("IsAllowedMinsPerUnitVerticalDistanceAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerUnitVerticalDistanceAppl"));
		rootElem.setAttribute("IsAllowedMinsPerItemAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerItemAppl"));
		rootElem.setAttribute("IsAllowedMinsPerPalletAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerPalletAppl"));
		rootElem.setAttribute("IsAllowedMinsPerCaseAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerCaseAppl"));
		rootElem.setAttribute("IsAllowedMinsPerUnitAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerUnitAppl"));
		rootElem.setAttribute("IsAllowedMinsPerUnitWeightAppl", outDoc.getDocumentElement().getAttribute("IsAllowedMinsPerUnitWeightAppl"));
	    // These last values are copied from the productivity type too, so the description and the
	    // idle time on this screen start out as the type's own values.
	    rootElem.setAttribute("CaptureTripLevelMetrics", outDoc.getDocumentElement().getAttribute("CaptureTripLevelMetrics"));
	    rootElem.setAttribute("MaxIdleTimeBetweenTasks", outDoc.getDocumentElement().getAttribute("MaxIdleTimeBetweenTasks"));
	    rootElem.setAttribute("Description", outDoc.getDocumentElement().getAttribute("Description"));
	}

	/**
	 * Locks each text field whose checkbox is unchecked when the screen opens. It only ever turns
	 * editing off and never on, so a field whose box starts checked keeps its default editable
	 * state. The pairs match the click handlers below, and any new checkbox and field pair needs
	 * an entry both here and in getEventHandlers.
	 */
	private void setScreenDefaults() {

		if (!myForm.chkSAMPerProdBatch.isSelected()) {

			myForm.txtSAMPerProdBatch.setEditable(false);

		}
		if (!myForm.chkSAMPerSourceAisle.isSelected()) {

			myForm.txtSAMPerSourceAisle.setEditable(false);

		}
		if (!myForm.chkSAMPerSourceLevel.isSelected()) {

			myForm.txtSAMPerSourceLevel.setEditable(false);

		}
		if (!myForm.chkSAMPerSourceLocation.isSelected()) {

			myForm.txtSAMPerSourceLocation.setEditable(false);

		}
		if (!myForm.chkSAMPerTargetAisle.isSelected()) {

			myForm.txtSAMPerTargetAisle.setEditable(false);

		}
		if (!myForm.chkSAMPerTargetLevel.isSelected()) {

			myForm.txtSAMPerTargetLevel.setEditable(false);

		}
		if (!myForm.chkSAMPerTargetLocation.isSelected()) {

			myForm.txtSAMPerTargetLocation.setEditable(false);

		}
		if (!myForm.chkSAMPerTask.isSelected()) {

			myForm.txtSAMPerTask.setEditable(false);

		}
		if (!myForm.chkSAMPerUnitHorizontalDistance.isSelected()) {

			myForm.txtSAMPerUnitHorizontalDistance.setEditable(false);

		}
		if (!myForm.chkSAMPerUnitVerticalDistance.isSelected()) {

			myForm.txtSAMPerUnitVerticalDistance.setEditable(false);

		}
		if (!myForm.chkSAMPerUnit.isSelected()) {

			myForm.txtSAMPerUnit.setEditable(false);

		}
		if (!myForm.chkSAMPerUnitWeight.isSelected()) {

			myForm.txtSAMPerUnitWeight.setEditable(false);

		}
		if (!myForm.chkSAMPerCase.isSelected()) {

			myForm.txtSAMPerCase.setEditable(false);

		}
		if (!myForm.chkSAMPerItem.isSelected()) {

			myForm.txtSAMPerItem.setEditable(false);

		}
		if (!myForm.chkSAMPerPallet.isSelected()) {

			myForm.txtSAMPerPallet.setEditable(false);

		}
		if (!myForm.chkSAMPerProdBatchPlanning.isSelected()) {

			myForm.txtSAMPerProdBatchPlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerTaskPlanning.isSelected()) {

			myForm.txtSAMPerTaskPlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerItemPlanning.isSelected()) {

			myForm.txtSAMPerItemPlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerCasePlanning.isSelected()) {

			myForm.txtSAMPerCasePlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerUnitWeightPlanning.isSelected()) {

			myForm.txtSAMPerUnitWeightPlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerUnitPlanning.isSelected()) {

			myForm.txtSAMPerUnitPlanning.setEditable(false);

		}
		if (!myForm.chkSAMPerPalletPlanning.isSelected()) {

			myForm.txtSAMPerPalletPlanning.setEditable(false);

		}
	}

	/**
	 * Maps each control name to the method that handles it. The second string must match a public
	 * method name in this class exactly, since a misspelt name would not be caught when the code
	 * compiles.
	 */
	public EventHandler[] getEventHandlers() {
		final EventHandler[] eventHandler = new EventHandler[] {
			new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
			new EventHandler("chkSAMPerCase", "chkSAMPerCaseClicked", "item", "itemStateChanged"), 
			new EventHandler("chkSAMPerItem", "chkSAMPerItemClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerPallet", "chkSAMPerPalletClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerProdBatch", "chkSAMPerProdBatchClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerSourceAisle", "chkSAMPerSourceAisleClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerSourceLevel", "chkSAMPerSourceLevelClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerSourceLocation", "chkSAMPerSourceLocationClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerTargetAisle", "chkSAMPerTargetAisleClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerTargetLevel", "chkSAMPerTargetLevelClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerTargetLocation", "chkSAMPerTargetLocationClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnit", "chkSAMPerUnitClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerTask", "chkSAMPerTaskClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnitWeight", "chkSAMPerUnitWeightClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnitHorizontalDistance", "chkSAMPerUnitHorizontalDistanceClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnitVerticalDistance", "chkSAMPerUnitVerticalDistanceClicked", "item", "itemStateChanged"),
			
			new EventHandler("chkSAMPerProdBatchPlanning", "chkSAMPerProdBatchPlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerTaskPlanning", "chkSAMPerTaskPlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerItemPlanning", "chkSAMPerItemPlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerCasePlanning", "chkSAMPerCasePlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnitWeightPlanning", "chkSAMPerUnitWeightPlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerUnitPlanning", "chkSAMPerUnitPlanningClicked", "item", "itemStateChanged"),
			new EventHandler("chkSAMPerPalletPlanning", "chkSAMPerPalletPlanningClicked", "item", "itemStateChanged")
		};
		return eventHandler;
	}

	/**
	 * Every checkbox handler follows the same rule. Checking the box makes its text field
	 * editable, and unchecking it locks the field and writes "0" to the matching model attribute,
	 * so a cleared metric is stored as zero and not as the value it held before.
	 */
	public void chkSAMPerCaseClicked(java.awt.event.ItemEvent ev) {

		// myForm is fetched again on every event instead of using the value set in init.
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per case is selected enable the text box
		if (myForm.chkSAMPerCase.isSelected()) {
			myForm.txtSAMPerCase.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerCase.setEditable(false);
			// The value is written to the model and not to the text field itself.
			getDetailModelElement().setAttribute("AllowedMinsPerCase", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerItemClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per item is selected enable the text
		// box
		if (myForm.chkSAMPerItem.isSelected()) {
			myForm.txtSAMPerItem.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerItem.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerItem", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerPalletClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per pallet is selected enable the
		// text box
		if (myForm.chkSAMPerPallet.isSelected()) {
			myForm.txtSAMPerPallet.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerPallet.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerPallet", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerProdBatchClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per Batch is selected enable the
		// text box
		if (myForm.chkSAMPerProdBatch.isSelected()) {
			myForm.txtSAMPerProdBatch.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerProdBatch.setEditable(false);
			// The production batch checkbox clears AllowedMinsConstant; no attribute in this class
			// is named per batch for the allowed minutes.
			getDetailModelElement().setAttribute("AllowedMinsConstant", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerSourceAisleClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per source aisle is selected enable
		// the text box
		if (myForm.chkSAMPerSourceAisle.isSelected()) {
			myForm.txtSAMPerSourceAisle.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerSourceAisle.setEditable(false);
			// The attribute names shorten Location to Locn even though the control names spell it
			// out, so both spellings have to be kept as they are.
			getDetailModelElement().setAttribute("AllowedMinsPerSourceAisle",
					"0");

		}// end inner if else (selected)

	}

	public void chkSAMPerSourceLevelClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per source level is selected enable
		// the text box
		if (myForm.chkSAMPerSourceLevel.isSelected()) {
			myForm.txtSAMPerSourceLevel.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerSourceLevel.setEditable(false);
			getDetailModelElement()
					.setAttribute("AllowedMinsPerSourceLevel", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerSourceLocationClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per source location is selected
		// enable the text box
		if (myForm.chkSAMPerSourceLocation.isSelected()) {
			myForm.txtSAMPerSourceLocation.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerSourceLocation.setEditable(false);
			// Source location is stored as AllowedMinsPerSourceLocn, using the short spelling.
			getDetailModelElement().setAttribute("AllowedMinsPerSourceLocn",
					"0");

		}// end inner if else (selected)

	}

	public void chkSAMPerTargetAisleClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per target aisle is selected enable
		// the text box
		if (myForm.chkSAMPerTargetAisle.isSelected()) {
			myForm.txtSAMPerTargetAisle.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerTargetAisle.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTargetAisle",
					"0");

		}// end inner if else (selected)

	}

	public void chkSAMPerTargetLevelClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per Target level is selected enable
		// the text box
		if (myForm.chkSAMPerTargetLevel.isSelected()) {
			myForm.txtSAMPerTargetLevel.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerTargetLevel.setEditable(false);
			getDetailModelElement()
					.setAttribute("AllowedMinsPerTargetLevel", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerTargetLocationClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per target location is selected
		// enable the text box
		if (myForm.chkSAMPerTargetLocation.isSelected()) {
			myForm.txtSAMPerTargetLocation.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerTargetLocation.setEditable(false);
			// Target location is stored as AllowedMinsPerTargetLocn, using the short spelling.
			getDetailModelElement().setAttribute("AllowedMinsPerTargetLocn",
					"0");

		}// end inner if else (selected)

	}

	public void chkSAMPerTaskClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per task is selected enable the text
		// box
		if (myForm.chkSAMPerTask.isSelected()) {
			myForm.txtSAMPerTask.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerTask.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerTask", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per unit is selected enable the text
		// box
		if (myForm.chkSAMPerUnit.isSelected()) {
			myForm.txtSAMPerUnit.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnit.setEditable(false);
			getDetailModelElement().setAttribute("AllowedMinsPerUnit", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitHorizontalDistanceClicked(
			java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per unit horizontal distance is selected
		// enable the text box
		if (myForm.chkSAMPerUnitHorizontalDistance.isSelected()) {
			myForm.txtSAMPerUnitHorizontalDistance.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnitHorizontalDistance.setEditable(false);
			// The distance metrics clear their own horizontal and vertical attributes
			// independently of each other.
			getDetailModelElement().setAttribute(
					"AllowedMinsPerUnitHorizontalDistance", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitVerticalDistanceClicked(
			java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per unit vertical distance is selected
		// enable the text box
		if (myForm.chkSAMPerUnitVerticalDistance.isSelected()) {
			myForm.txtSAMPerUnitVerticalDistance.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnitVerticalDistance.setEditable(false);
			getDetailModelElement().setAttribute(
					"AllowedMinsPerUnitVerticalDistance", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitWeightClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if system per unit weight is selected enable
		// the text box
		if (myForm.chkSAMPerUnitWeight.isSelected()) {
			myForm.txtSAMPerUnitWeight.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnitWeight.setEditable(false);
			// The allowed attribute here is AllowedMinsPerUnitWeight, while the planning handler
			// below clears PlannedMinsPerUnitWt.
			getDetailModelElement().setAttribute("AllowedMinsPerUnitWeight",
					"0");

		}// end inner if else (selected)

	}

	/**
	 * The planning handlers follow the same pattern but clear the PlannedMins attributes. On a
	 * node without resource planning their checkboxes are disabled in init, so users cannot fire
	 * these handlers there.
	 */
	public void chkSAMPerProdBatchPlanningClicked(java.awt.event.ItemEvent ev) {

		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per batch is selected enable the text
		// box
		if (myForm.chkSAMPerProdBatchPlanning.isSelected()) {
			myForm.txtSAMPerProdBatchPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerProdBatchPlanning.setEditable(false);
			// The production batch planning box clears PlannedMinsPerBatch, unlike the
			// non-planning batch box, which clears AllowedMinsConstant.
			getDetailModelElement().setAttribute("PlannedMinsPerBatch", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerTaskPlanningClicked(java.awt.event.ItemEvent ev) {

		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per task is selected enable the text
		// box
		if (myForm.chkSAMPerTaskPlanning.isSelected()) {
			myForm.txtSAMPerTaskPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerTaskPlanning.setEditable(false);
			// Unchecking sets the planned task minutes to zero; checking again does not bring the
			// old value back.
			getDetailModelElement().setAttribute("PlannedMinsPerTask", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerItemPlanningClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per item is selected enable the text
		// box
		if (myForm.chkSAMPerItemPlanning.isSelected()) {
			myForm.txtSAMPerItemPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerItemPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerItem", "0");

		}// end inner if else (selected)

	}
	
	public void chkSAMPerCasePlanningClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per case is selected enable the text
		// box
		if (myForm.chkSAMPerCasePlanning.isSelected()) {
			myForm.txtSAMPerCasePlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerCasePlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerCase", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitWeightPlanningClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per unit weight is selected enable the text
		// box
		if (myForm.chkSAMPerUnitWeightPlanning.isSelected()) {
			myForm.txtSAMPerUnitWeightPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnitWeightPlanning.setEditable(false);
			// This uses the short form Wt, which matches the name setDefaults copies.
			getDetailModelElement().setAttribute("PlannedMinsPerUnitWt", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerUnitPlanningClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per unit is selected enable the text
		// box
		if (myForm.chkSAMPerUnitPlanning.isSelected()) {
			myForm.txtSAMPerUnitPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerUnitPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerUnit", "0");

		}// end inner if else (selected)

	}

	public void chkSAMPerPalletPlanningClicked(java.awt.event.ItemEvent ev) {
		myForm = (YCPEquipmentSAMDefinition) getForm();
		// if planning per pallet is selected enable the text
		// box
		if (myForm.chkSAMPerPalletPlanning.isSelected()) {
			myForm.txtSAMPerPalletPlanning.setEditable(true);
		} else {
			// deselected: the text field is not editable and the
			// value is set to 0
			myForm.txtSAMPerPalletPlanning.setEditable(false);
			getDetailModelElement().setAttribute("PlannedMinsPerPallet", "0");

		}// end inner if else (selected)

	}
	
}
