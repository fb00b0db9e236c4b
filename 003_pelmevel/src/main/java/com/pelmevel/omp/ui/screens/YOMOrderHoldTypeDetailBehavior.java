/*
 * Drives a hold type detail screen. On load, it splits the detail model so each purpose (PREVENT,
 * APPLY, RESOLVE) has its own list element, then sets labels, panel visibility and check or radio
 * state from BaseProcessTypeKey, HoldLevel and the model's keys. Every other method relies on
 * setDefaults having filled myForm, implDtl and holdLevel, so setData and all handlers need it to
 * run first. Buttons open popups with this class as listener, and handleChange or handleCreate
 * puts the returned element back into the model. Before saving, hasError validates both tabs, and
 * beforeSaveActions folds the split lists back into their base lists, marked Reset.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMOrderHoldTypeDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements YCPUIChangeListener so that the popups opened from this screen can hand their edited
 * element back through handleChange or handleCreate.
 */
public class YOMOrderHoldTypeDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	/**
	 * Attribute that tags transaction rows and modification-type rows with their purpose; user
	 * group rows carry Permission instead.
	 */
	private static final String ATTR_PURPOSE = "Purpose";
	private static final String ATTR_PERMISSION = "Permission";
	/**
	 * Purpose values double as name suffixes: HoldTypeTransactionList plus PREVENT gives the split
	 * element HoldTypeTransactionListPREVENT, which the tables and popups work on.
	 */
	private static final String ATTR_VALUE_APPLY = "APPLY";
	private static final String ATTR_VALUE_PREVENT = "PREVENT";
	private static final String ATTR_VALUE_RESOLVE = "RESOLVE";
	/**
	 * Key under which btnModifyConditionClicked passes the existing ApplyConditionKey to the
	 * condition form.
	 */
	private static final String MODEL_ELEMENT_KEY = "MEK";

	/**
	 * Assigned from getForm in setDefaults and null before that, so every handler that touches
	 * controls depends on setDefaults having run.
	 */
	private YOMOrderHoldTypeDetail myForm = null;

	/**
	 * Detail model element captured in setDefaults; some methods read through this field while
	 * others call getDetailModelElement directly.
	 */
	private YFCElement implDtl = null;

	/**
	 * HoldLevel of the hold type. ORDER_LINE switches the radio and checkbox texts, the condition
	 * file prefix and the prevent table columns, and removes SCHEDULE.0001 from the master
	 * transactions.
	 */
	private String holdLevel = "";

	@Override
	public void setData() {
		// The base binding runs first, because the init calls below read control state such as
		// isEnabled and overwrite the selection of the APPLY checkbox and both user radio groups.
		super.setData();

		init_ApplyModType();
		init_ManualHold();
		init_ManualHoldResolution();
	}

	/**
	 * For a hold type without a HoldTypeKey, drops any Condition child and the ApplyConditionKey
	 * attribute, so the new record starts with no condition.
	 */
	private void set_SaveAsCtrls() {
		boolean bHasKeySet = !YFCCommon.isVoid(implDtl.getAttribute("HoldTypeKey"));

		if (!bHasKeySet) {
			YFCElement eCondition = implDtl.getChildElement("Condition");
			if (eCondition != null)
				implDtl.removeChild(eCondition);

			implDtl.removeAttribute("ApplyConditionKey");

		}
	}

	/**
	 * Ticks the checkbox when the APPLY modification list has at least one HoldTypeModType child.
	 * That list always exists by now, since massageElementForPurpose creates it even when no row
	 * matches.
	 */
	private void init_ApplyModType() {
		YFCElement eModApplyList = implDtl.getChildElement("HoldTypeModificationTypesAPPLY");
		YFCElement eHoldTypeUserGroup = eModApplyList.getChildElement("HoldTypeModType");
		myForm.chkApplyHoldWhenMod.setSelected((eHoldTypeUserGroup != null));
		initApplyModTable();
	}

	/**
	 * Shows the table whenever the box is ticked, but enables the panel only if the box is also
	 * enabled. For example, a ticked but disabled box shows its rows read-only, and an unticked
	 * box hides the table and disables the panel.
	 */
	private void initApplyModTable() {

		boolean bShowTableData = myForm.chkApplyHoldWhenMod.isSelected();
		boolean bShouldEnableCtrl = bShowTableData && myForm.chkApplyHoldWhenMod.isEnabled();

		myForm.tblApplyModificationType.setVisible(bShowTableData);

		if (bShouldEnableCtrl) {
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlHowCreatedFillerMain, true);
		} else {
			YCPScreenUtils.disableCompletePanel(myForm.pnlHowCreatedFillerMain);
		}

	}

	/**
	 * Picks label texts by BaseProcessTypeKey: ORDER_DELIVERY gets shipment wording, VAS gets work
	 * order wording and LOAD_DELIVERY gets load wording; any other value, including an empty one,
	 * falls through to order wording.
	 */
	private void initTxtNTitle() {

		if (YFCCommon.equals("ORDER_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {

			myForm.radAllOrders.setText(getString("CHECKBOX_For_All_Shipments"));
			myForm.radCondition.setText(
					getString("CHECKBOX_Only_For_Shipments_Satisfying_Following_Condition"));
			myForm.lblTranPreventedForHold.setText(getString("Transactions_That_Cannot_Process_Shipments_for_This_Hold_Type"));
			myForm.lblModPreventedForHoldTYpe.setText(getString("Prevent_Modifications_Of_Shipments_In_This_Hold_Type_For_Following_Modification_Types"));

		} else if (YFCCommon.equals("VAS", implDtl.getAttribute("BaseProcessTypeKey"))) {

			myForm.radAllOrders.setText(getString("CHECKBOX_For_All_Work_Orders"));
			myForm.radCondition.setText(
					getString("CHECKBOX_Only_For_Work_Orders_Satisfying_Following_Condition"));
			myForm.lblTranPreventedForHold.setText(getString("Transactions_That_Cannot_Process_Work_Orders_for_This_Hold_Type"));
			myForm.lblModPreventedForHoldTYpe.setText(getString("Prevent_Modifications_Of_Work_Orders_In_This_Hold_Type_For_Following_Modification_Types"));

		} else if (YFCCommon.equals("LOAD_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {

			myForm.radAllOrders.setText(getString("CHECKBOX_For_All_Loads"));
			myForm.radCondition.setText(
					getString("CHECKBOX_Only_For_Loads_Satisfying_Following_Condition"));
			myForm.lblTranPreventedForHold.setText(getString("Transactions_That_Cannot_Process_Loads_for_This_Hold_Type"));
			myForm.lblModPreventedForHoldTYpe.setText(getString("Prevent_Modifications_Of_Loads_In_This_Hold_Type_For_Following_Modification_Types"));

		} else {
			myForm.radAllOrders.setText(getString("CHECKBOX_For_All_Orders"));
			myForm.radCondition.setText(
					getString("CHECKBOX_Only_For_Orders_Satisfying_Following_Condition"));
			myForm.lblTranPreventedForHold.setText(getString("Transactions_That_Cannot_Process_Order_for_This_Hold_Type"));
			myForm.lblModPreventedForHoldTYpe.setText(getString("Prevent_Modifications_Of_Order_In_This_Hold_Type_For_Following_Modification_Types"));

		}

		// Runs after the process-type branch so that ORDER_LINE overrides the two radio texts and
		// also relabels the order and draft create checkboxes.
		if (YFCCommon.equals(holdLevel, "ORDER_LINE")) {
			myForm.radAllOrders.setText(getString("For_All_Order_Lines"));
			myForm.radCondition.setText(getString("Only_For_Order_Lines_Satisfying_Following_Condition"));
			myForm.chkOrderCreate.setText(getString("On_Adding_Line_To_A_Regular_Order"));
			myForm.chkDraftOrder.setText(getString("On_Draft_Order_Creation_With_Lines_Or_Adding_Lines_To_Draft_Order"));
		}
	}

	/**
	 * Shows exactly one of the four create-transaction panels, chosen by the same
	 * BaseProcessTypeKey branches as the labels; the default branch shows the order panel.
	 */
	private void init_CreateTranCtrls() {

		if (YFCCommon.equals("ORDER_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {
			myForm.pnlShipmentCreate.setVisible(true);
			myForm.pnlLoadCreate.setVisible(false);
			myForm.pnlWorkOrderCreate.setVisible(false);
			myForm.pnlOrderCreate.setVisible(false);
		} else if (YFCCommon.equals("VAS", implDtl.getAttribute("BaseProcessTypeKey"))) {
			myForm.pnlOrderCreate.setVisible(false);
			myForm.pnlShipmentCreate.setVisible(false);
			myForm.pnlLoadCreate.setVisible(false);
			myForm.pnlWorkOrderCreate.setVisible(true);
		} else if (YFCCommon.equals("LOAD_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {
			myForm.pnlShipmentCreate.setVisible(false);
			myForm.pnlLoadCreate.setVisible(true);
			myForm.pnlWorkOrderCreate.setVisible(false);
			myForm.pnlOrderCreate.setVisible(false);
		} else {
			myForm.pnlShipmentCreate.setVisible(false);
			myForm.pnlLoadCreate.setVisible(false);
			myForm.pnlWorkOrderCreate.setVisible(false);
			myForm.pnlOrderCreate.setVisible(true);

		}

	}

	/**
	 * Selects radCondition to match bEnable. When disabling, both radios are enabled only if a
	 * HoldTypeKey exists; when enabling, their enabled state is left unchanged. The modify button
	 * needs both bEnable and an enabled radCondition. For example, bEnable false with no key
	 * leaves both radios and the button disabled.
	 */
	private void set_ConditionCtrl(boolean bEnable) {
		boolean bHasKeySet = !YFCCommon.isVoid(implDtl.getAttribute("HoldTypeKey"));

		myForm.radCondition.setSelected(bEnable);

		if (!bEnable) {
			myForm.radCondition.setEnabled(bHasKeySet);
			myForm.radAllOrders.setEnabled(bHasKeySet);
		}

		myForm.btnModifyCondition.setEnabled(bEnable && myForm.radCondition.isEnabled());
	}

	/**
	 * Ticks the checkbox and enables the lookup only when ApplyOnResolveOfHoldTypeKey is
	 * non-empty, so the two controls always start in step.
	 */
	private void init_chkOnResolvingHold() {
		boolean bEnable = bOnResolvingHoldSet();

		myForm.chkOnResolvingHold.setSelected(bEnable);
		myForm.lkpOnResolvingHold.setEnabled(bEnable);
	}

	/**
	 * True only when both ApplyConditionKey and HoldTypeKey are non-empty on the detail model
	 * element; it returns false before setDefaults has set implDtl.
	 */
	private boolean bHasConditionSet() {
		YFCElement eDetail = getDetailModelElement();

		if (implDtl != null) {
			return (!YFCCommon.isVoid(eDetail.getAttribute("ApplyConditionKey")) && !YFCCommon.isVoid(eDetail
					.getAttribute("HoldTypeKey")));
		} else
			return false;
	}

	/**
	 * Returns false before setDefaults has set implDtl; otherwise returns true when a hold type to
	 * react to is stored.
	 */
	private boolean bOnResolvingHoldSet() {
		if (implDtl != null) {
			return !YFCCommon.isVoid(implDtl.getAttribute("ApplyOnResolveOfHoldTypeKey"));
		} else
			return false;
	}

	@Override
	public void setDefaults() throws YFCException {
		// The three shared fields must be set first, since every step below reads them.
		myForm = (YOMOrderHoldTypeDetail) getForm();
		implDtl = getDetailModelElement();
		holdLevel = implDtl.getAttribute("HoldLevel");

		// Must precede processForApplyTransactionCheckBoxes, which reads the
		// HoldTypeTransactionListAPPLY element built here.
		massageModelForApplyAndPreventElements();

		processForApplyTransactionCheckBoxes();

		init_CreateTranCtrls();
		init_chkOnResolvingHold();
		initTxtNTitle();

		// Selects the condition radio when both keys exist; set_SaveAsCtrls then strips condition
		// data from an unsaved hold type.
		set_ConditionCtrl(bHasConditionSet());
		set_SaveAsCtrls();

		init_ResolveHoldCtrls();

		trace("To handle order line hold types");

		// Fills DisplayDescription before setTableProperties binds the effect-level combobox to
		// that attribute.
		setDropdownDesc();
		setTableProperties();

		if (YFCCommon.equals(holdLevel, "ORDER_LINE")) {
			setOrderLineHoldProcessTransactions();
		}

	}

	/**
	 * Shows only the pair of resolve-transaction combos that matches BaseProcessTypeKey.
	 * chkCanResolveOnCancel is hidden in the three named branches and left as it is in the default
	 * order branch.
	 */
	private void init_ResolveHoldCtrls() {

		if (YFCCommon.equals("ORDER_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {

			myForm.cmbVASTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbVASTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbLoadTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbLoadTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbShipTrnToResolvePendingHolds.setVisible(true);
			myForm.cmbShipTrnToResolveRejectedHolds.setVisible(true);
			myForm.cmbTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbTrnToResolveRejectedHolds.setVisible(false);
			myForm.chkCanResolveOnCancel.setVisible(false);

		} else if (YFCCommon.equals("VAS", implDtl.getAttribute("BaseProcessTypeKey"))) {
			myForm.cmbVASTrnToResolvePendingHolds.setVisible(true);
			myForm.cmbVASTrnToResolveRejectedHolds.setVisible(true);
			myForm.cmbLoadTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbLoadTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbShipTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbShipTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbTrnToResolveRejectedHolds.setVisible(false);
			myForm.chkCanResolveOnCancel.setVisible(false);
		} else if (YFCCommon.equals("LOAD_DELIVERY", implDtl.getAttribute("BaseProcessTypeKey"))) {
			myForm.cmbVASTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbVASTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbLoadTrnToResolvePendingHolds.setVisible(true);
			myForm.cmbLoadTrnToResolveRejectedHolds.setVisible(true);
			myForm.cmbShipTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbShipTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbTrnToResolveRejectedHolds.setVisible(false);
			myForm.chkCanResolveOnCancel.setVisible(false);

		} else {
			myForm.cmbVASTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbVASTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbLoadTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbLoadTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbShipTrnToResolvePendingHolds.setVisible(false);
			myForm.cmbShipTrnToResolveRejectedHolds.setVisible(false);
			myForm.cmbTrnToResolvePendingHolds.setVisible(true);
			myForm.cmbTrnToResolveRejectedHolds.setVisible(true);
		}

	}

	/**
	 * Anything other than an explicit N in CanAllUsersResolveHoldType, including empty, means all
	 * users may resolve. The group panel is disabled only in that case, and only while the
	 * specific-users radio is enabled.
	 */
	private void init_ManualHoldResolution() {

		boolean bAllUserCanResolveHold = !YFCCommon.equals(implDtl.getAttribute("CanAllUsersResolveHoldType"), "N");

		boolean bDisableCtrl = bAllUserCanResolveHold && myForm.radUsrCanResolveHold.isEnabled();

		myForm.radAllUsersResolve.setSelected(bAllUserCanResolveHold);
		myForm.radUsrCanResolveHold.setSelected(!bAllUserCanResolveHold);

		if (bDisableCtrl)
			YCPScreenUtils.disableCompletePanel(myForm.pnlResolveUsrGroups);
	}

	/**
	 * Same rule as the resolution tab, using CanAllUsersCreateHoldType: only N selects the
	 * specific-users radio, and otherwise the apply group panel is disabled.
	 */
	private void init_ManualHold() {

		boolean bAllUserCanApplyHold = !YFCCommon.equals(implDtl.getAttribute("CanAllUsersCreateHoldType"), "N");

		boolean bDisableCtrl = bAllUserCanApplyHold && myForm.radUsrCanApplyHold.isEnabled();

		myForm.radAllUsrCanApplyHold.setSelected(bAllUserCanApplyHold);
		myForm.radUsrCanApplyHold.setSelected(!bAllUserCanApplyHold);

		if (bDisableCtrl)
			YCPScreenUtils.disableCompletePanel(myForm.pnlUsrGroups);
	}

	/**
	 * Copies ProcessTypeKey from the input element, then builds one element per base list and
	 * purpose. For example, HoldTypeTransactionList yields HoldTypeTransactionListPREVENT and
	 * HoldTypeTransactionListAPPLY, each holding only the rows whose Purpose matches.
	 */
	private void massageModelForApplyAndPreventElements() {

		getDetailModelElement().setAttribute("ProcessTypeKey",
				getInputElement().getAttribute("ProcessTypeKey"));

		// Step: 1 Prevent and Apply Transactions
		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeTransactionList", true), ATTR_PURPOSE,
				ATTR_VALUE_PREVENT);
		
		// Runs between the two transaction copies and flattens only the PREVENT rows, lifting
		// ProcessTypeName onto each row for the prevent table's Process_Type column.
		modify_HoldTypeTransactionListPREVENT();		
		
		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeTransactionList", true), ATTR_PURPOSE,
				ATTR_VALUE_APPLY);

		// Step: 2 Prevent and Apply Modifications
		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeModificationTypes", true),
				ATTR_PURPOSE, ATTR_VALUE_PREVENT);

		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeModificationTypes", true),
				ATTR_PURPOSE, ATTR_VALUE_APPLY);

		// Step: 3 Apply and Resolve UserGroups
		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeUserGroupList", true), ATTR_PERMISSION,
				ATTR_VALUE_APPLY);

		massageElementForPurpose(getDetailModelElement().getChildElement("HoldTypeUserGroupList", true), ATTR_PERMISSION,
				ATTR_VALUE_RESOLVE);

	}
	
	/**
	 * Expects every PREVENT row to have a Transaction child, and that child to have a
	 * TransactionList child. The nested element is removed once its ProcessTypeName has been
	 * copied onto the row.
	 */
	private void modify_HoldTypeTransactionListPREVENT() {

		YFCElement eHoldTypePreventTran = getDetailModelElement().getChildElement("HoldTypeTransactionListPREVENT");
		
		YFCIterable children = eHoldTypePreventTran.getChildren();
		while (children.hasNext()) {
			YFCElement eHoldTypeTran = (YFCElement) children.next();
			YFCElement eTransaction = eHoldTypeTran.getChildElement("Transaction");
			YFCElement eProcessType = eTransaction.getChildElement("TransactionList");
			
			eHoldTypeTran.setAttribute("ProcessTypeName", eProcessType.getAttribute("ProcessTypeName"));
			eTransaction.removeChild(eProcessType);
		}
	}	

	/**
	 * Creates a child named after the base node plus the purpose, stamps ProcessTypeKey on it, and
	 * imports only the children whose sAttr equals purpose. For example, rows with Permission
	 * RESOLVE go to HoldTypeUserGroupListRESOLVE. The new child is created even when nothing
	 * matches.
	 */
	private void massageElementForPurpose(YFCElement inElem, String sAttr, String purpose) {

		YFCElement newElem = getDetailModelElement().createChild(inElem.getNodeName() + purpose);
		newElem.setAttribute("ProcessTypeKey",
				getInputElement().getAttribute("ProcessTypeKey"));

		YFCIterable children = inElem.getChildren();
		while (children.hasNext()) {
			YFCElement singleElem = (YFCElement) children.next();

			if (YFCCommon.equals(singleElem.getAttribute(sAttr), purpose))
				newElem.importNode(singleElem);

		}
	}

	@Override
	public boolean hasError() {

		// Checks stop at the first failure: the base class first, then the creation tab, then the
		// resolution tab. At most one error from the two tabs is shown per call.
		boolean bHasError = super.hasError();

		if (!bHasError)
			bHasError = validateCreationTab();

		if (!bHasError)
			bHasError = validateResolutionTab();

		return bHasError;

	}

	/**
	 * Requires at least one resolving group when resolution is limited to specific users; the
	 * mandatory message is built from the radio's own label.
	 */
	private boolean validateResolutionTab() {
		boolean bHasError = false;

		if (!bHasError && myForm.radUsrCanResolveHold.isSelected()
				&& myForm.tblGrpsCanResolvePengingHolds.getRowCount() <= 0) {
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString("Mandatory_ErrorMessage",
					getString(myForm.radUsrCanResolveHold.getText()) + ":"));

		}

		return bHasError;
	}

	/**
	 * Runs four mandatory checks in order: resolving-hold lookup, modification table, condition
	 * text, then apply groups. Each check is skipped once an earlier one has failed.
	 */
	private boolean validateCreationTab() {

		boolean bHasError = false;
		// Create tab
		if (!bHasError && myForm.chkOnResolvingHold.isSelected()
				&& YFCCommon.isVoid((myForm.lkpOnResolvingHold.getComboValue()))) {
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString("Mandatory_ErrorMessage",
					getString(myForm.chkOnResolvingHold.getText()) + ":"));

		}
		if (!bHasError && myForm.chkApplyHoldWhenMod.isSelected()
				&& myForm.tblApplyModificationType.getRowCount() <= 0) {
			bHasError = true;
			showError(myForm, YFCUIUtils.getFormattedString("Mandatory_ErrorMessage",
					getString(myForm.chkApplyHoldWhenMod.getText()) + ":"));

		}

		if (!bHasError && myForm.radCondition.isSelected() && YFCCommon.isVoid((myForm.txtConditionValue.getText()))) {
			bHasError = true;
			showError(myForm,
					YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", getString(myForm.radCondition.getText())
							+ ":"));

		}

		if (!bHasError && myForm.radUsrCanApplyHold.isSelected() && myForm.tblGrpsCanApplyHolds.getRowCount() <= 0) {
			bHasError = true;
			showError(
					myForm,
					YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", getString(myForm.radUsrCanApplyHold
							.getText()) + ":"));

		}

		return bHasError;
	}

	/**
	 * Folds the split lists back into their base lists, each marked Reset, with rows tagged by
	 * Purpose or Permission. The transaction PREVENT rebuild must come before
	 * createHoldTypeDocForAppliedTransaction, because it replaces the whole
	 * HoldTypeTransactionList and would discard the APPLY rows added after it.
	 */
	@Override
	public void beforeSaveActions(YFCElement modelDoc) {

		// CASE PREVENT
		createHoldTypeDocFromModel("HoldTypeTransactionList", ATTR_VALUE_PREVENT, true);
		// Unlike transactions, modification types keep their base list and only lose the rows of
		// the purpose being rebuilt.
		createHoldTypeDocFromModel("HoldTypeModificationTypes", ATTR_VALUE_PREVENT, false);

		// CASE APPLY
		if (myForm.chkApplyHoldWhenMod.isSelected()) {
			createHoldTypeDocFromModel("HoldTypeModificationTypes", ATTR_VALUE_APPLY, false);
		} else {
			// With the box unticked, the loaded APPLY modification types leave the Reset list.
			clearList("HoldTypeModificationTypes");
		}

		// Case AppliedUsers
		if (!myForm.radAllUsrCanApplyHold.isSelected()) {
			// The fold is skipped while all users may apply, so restricted groups are written only
			// when the specific-users radio is chosen.
			createHoldTypeDocFromModelForUserGrp("HoldTypeUserGroupList", ATTR_VALUE_APPLY);
		}

		// Case Resolved Users
		if (!myForm.radAllUsersResolve.isSelected()) {
			createHoldTypeDocFromModelForUserGrp("HoldTypeUserGroupList", ATTR_VALUE_RESOLVE);
		}

		// Create On Created Transactions
		createHoldTypeDocForAppliedTransaction();

		// Removes the Condition child from the saved model; a changed condition is already posted
		// separately in handleCreate.
		setConditionElement("Condition");
	}

	/**
	 * Clears ApplyConditionKey when all orders are chosen and removes the child named nodeName
	 * whenever it is present. It also resets the remembered condition value that the radio
	 * handlers use.
	 */
	private void setConditionElement(String nodeName) {
		// Apply to All Orders
		if (myForm.radAllOrders.isSelected()) {
			implDtl.setAttribute("ApplyConditionKey", "");
		}

		// Apply Conditional
		YFCElement eCondition = implDtl.getChildElement(nodeName);

		if (eCondition != null)
			implDtl.removeChild(eCondition);

		sOrigCondtionValue = null;

	}

	/**
	 * Drops the base list's old rows with this Permission, then moves each row of the split
	 * element, for example HoldTypeUserGroupListAPPLY, into the base list tagged with that
	 * Permission. The emptied split element is finally removed from the model.
	 */
	private void createHoldTypeDocFromModelForUserGrp(String rootNodeName, String Permission) {

		YFCElement listElem = getDetailModelElement().getChildElement(rootNodeName, true);
		listElem.setAttribute("Reset", true);
		removeChildrenWithAttr(listElem, ATTR_PERMISSION, Permission);

		YFCElement ePermission = getDetailModelElement().getChildElement(rootNodeName + Permission, true);

		YFCIterable children = ePermission.getChildren();
		while (children.hasNext()) {
			YFCElement singleElement = (YFCElement) children.next();
			singleElement.setAttribute(ATTR_PERMISSION, Permission);
			listElem.appendChild(singleElement);
		}

		getDetailModelElement().removeChild(ePermission);
	}

	/**
	 * Marks the modification list Reset and removes its APPLY rows, leaving the PREVENT rows in
	 * place.
	 */
	private void clearList(String rootNodeName) {
		YFCElement purposeElem = getDetailModelElement().getChildElement(rootNodeName, true);
		purposeElem.setAttribute("Reset", true);
		removeChildrenWithAttr(purposeElem, ATTR_PURPOSE, ATTR_VALUE_APPLY);
	}

	/**
	 * Removes each child whose sAttr equals value; children with another value or without the
	 * attribute stay.
	 */
	private void removeChildrenWithAttr(YFCElement listElem, String sAttr, String value) {
		YFCIterable children = listElem.getChildren();
		while (children.hasNext()) {
			YFCElement child = (YFCElement) children.next();
			if (YFCCommon.equals(child.getAttribute(sAttr), value))
				listElem.removeChild(child);
		}
	}

	/**
	 * For HoldTypeTransactionList the base list is replaced by a fresh empty one; other lists are
	 * reused, or created if missing. Old rows of this purpose are then removed, and clones of the
	 * split list's rows, tagged with Purpose, are imported.
	 */
	private void createHoldTypeDocFromModel(String rootNodeName, String purpose, boolean processTransactionId) {

		YFCElement purposeElem = getDetailModelElement().getChildElement(rootNodeName);

		if (purposeElem != null && YFCCommon.equals(rootNodeName, "HoldTypeTransactionList")) {
			getDetailModelElement().removeChild(purposeElem);
			purposeElem = getDetailModelElement().createChild(rootNodeName);
		} else if (purposeElem == null) {
			purposeElem = getDetailModelElement().createChild(rootNodeName);
		}

		purposeElem.setAttribute("Reset", true);
		removeChildrenWithAttr(purposeElem, ATTR_PURPOSE, purpose);

		YFCElement newPurposeElem = getDetailModelElement().getChildElement(rootNodeName + purpose, true);

		YFCIterable children = newPurposeElem.getChildren();
		while (children.hasNext()) {
			YFCElement newElem = (YFCElement) children.next();
			newElem.setAttribute(ATTR_PURPOSE, purpose);

			// Transaction rows that lack a TransactionId take it from Tranid.
			if (processTransactionId && YFCCommon.isVoid(newElem.getAttribute("TransactionId")))
				newElem.setAttribute("TransactionId", newElem.getAttribute("Tranid"));

			// In Case of Order Hold Type
			if (YFCCommon.equals(getDetailModelElement().getAttribute("HoldLevel"),
					"ORDER")) {
				newElem.setAttribute("HoldEffectLevel", "ORDER");
			}
			purposeElem.importNode(newElem.cloneNode(true));

		}

	}

	/**
	 * For each AddOn flag that reads true, adds an APPLY row for the first transaction in the
	 * matching MasterData list. For example, AddOnOrderCreate true adds the first Tranid of
	 * OrderCreateTransactions. If a list is empty, nothing is added for its flag.
	 */
	private void createHoldTypeDocForAppliedTransaction() {
		YFCElement transactionElem = null;

		boolean bChecked = getDetailModelElement().getBooleanAttribute("AddOnDraftOrderConfirm", false);

		if (bChecked) {
			// get either all of the table elements or the first one in this
			// case.
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("DraftOrderConfirmTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}

		bChecked = getDetailModelElement().getBooleanAttribute("AddOnDraftOrder", false);

		if (bChecked) {
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("DraftOrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}

		bChecked = getDetailModelElement().getBooleanAttribute("AddOnOrderCreate", false);
		if (bChecked) {
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("OrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}
		
		bChecked = getDetailModelElement().getBooleanAttribute("AddOnWorkOrderCreate");
		if (bChecked) {
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("WorkOrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}

		bChecked = getDetailModelElement().getBooleanAttribute("AddOnShipmentCreate", false);
		if (bChecked) {
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("ShipmentCreateTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}

		bChecked = getDetailModelElement().getBooleanAttribute("AddOnLoadCreate", false);
		if (bChecked) {
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("LoadCreateTransactions").getFirstChildElement();

			if (transactionElem != null)
				createAppliedTransactionForHoldType(transactionElem.getAttribute("Tranid"));
		}

	}

	/**
	 * Builds a standalone HoldTypeTran element with the given id and Purpose APPLY, then imports a
	 * clone into HoldTypeTransactionList, creating that list if it is absent.
	 */
	private void createAppliedTransactionForHoldType(String transactionName) {

		// Create Applied Transactions
		YFCElement holdTypeTranElem = YFCDocument.createDocument("HoldTypeTran").getDocumentElement();
		holdTypeTranElem.setAttribute("TransactionId", transactionName);
		holdTypeTranElem.setAttribute(ATTR_PURPOSE, ATTR_VALUE_APPLY);

		getDetailModelElement().getChildElement("HoldTypeTransactionList", true).importNode(
				holdTypeTranElem.cloneNode(true));

	}

	/**
	 * Reverse of createHoldTypeDocForAppliedTransaction: sets an AddOn flag to true when any APPLY
	 * row's TransactionId equals the first Tranid of the matching MasterData list. This method
	 * only sets flags to true and never clears them, and the MasterData lookups repeat for every
	 * row.
	 */
	private void processForApplyTransactionCheckBoxes() {

		YFCElement applyTransactions = getDetailModelElement().getChildElement("HoldTypeTransactionListAPPLY", true);

		YFCIterable children = applyTransactions.getChildren();
		while (children.hasNext()) {
			YFCElement tElem = (YFCElement) children.next();

			YFCElement transactionElem = null;

			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("DraftOrderConfirmTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnDraftOrderConfirm", true);

			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("DraftOrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnDraftOrder", true);

			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("OrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnOrderCreate", true);
			
			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("WorkOrderCreateTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnWorkOrderCreate", true);

			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("ShipmentCreateTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnShipmentCreate", true);

			transactionElem = getDetailModelElement().getChildElement("MasterData")
					.getChildElement("LoadCreateTransactions").getFirstChildElement();

			if (transactionElem != null
					&& YFCCommon.equals(tElem.getAttribute("TransactionId"), transactionElem.getAttribute("Tranid")))
				getDetailModelElement().setAttribute("AddOnLoadCreate", true);

		}

	}

	/**
	 * Each entry pairs a control name with the name of a public method of this class to call on
	 * its action event; only the btnSave entry passes the extra true argument.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("btnPreventTransaction", "btnPreventTransactionClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnApplyModifications", "btnApplyModificationsClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnPreventModification", "btnPreventModificationClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkDraftOrder", "chkDraftOrderClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkDraftOrder", "chkLoadClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkDraftOrder", "chkShipmentClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkDraftConfirm", "chkDraftConfirmClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkOrderCreate", "chkOrderCreateClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkApplyHoldWhenMod", "chkApplyHoldWhenModClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnModifyCondition", "btnModifyConditionClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnApplyUser", "btnApplyUserClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnResolveUsers", "btnResolveUsersClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAllOrders", "radAllOrdersClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radCondition", "radConditionClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkOnResolvingHold", "chkOnResolvingHoldClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAllUsrCanApplyHold", "radAllUsrCanApplyHoldClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radUsrCanApplyHold", "radUsrCanApplyHoldClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAllUsersResolve", "radAllUsersResolveClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radUsrCanResolveHold", "radUsrCanResolveHoldlicked", "action", "actionPerformed")

		};

	}

	/**
	 * Only refreshes visibility and enablement; if the box stays unticked, beforeSaveActions drops
	 * the APPLY rows through clearList.
	 */
	public void chkApplyHoldWhenModClicked(ActionEvent ev) {
		initApplyModTable();
	}

	/**
	 * Acts only when the radio ends up selected: it disables the group panel, stores Y and hides
	 * the table. Group rows stay in the model, and beforeSaveActions skips them while this radio
	 * is selected.
	 */
	public void radAllUsersResolveClicked(ActionEvent ev) {
		boolean bShldDisable = myForm.radAllUsersResolve.isSelected();

		if (bShldDisable) {
			YCPScreenUtils.disableCompletePanel(myForm.pnlResolveUsrGroups);

			implDtl.setAttribute("CanAllUsersResolveHoldType", "Y");

			myForm.tblGrpsCanResolvePengingHolds.setVisible(false);

		}
	}

	/**
	 * Mirror of radAllUsersResolveClicked: enables the group panel, stores N and shows the table.
	 */
	public void radUsrCanResolveHoldlicked(ActionEvent ev) {
		boolean bShldEnable = myForm.radUsrCanResolveHold.isSelected();

		if (bShldEnable) {
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlResolveUsrGroups, true);

			implDtl.setAttribute("CanAllUsersResolveHoldType", "N");

			myForm.tblGrpsCanResolvePengingHolds.setVisible(bShldEnable);

		}
	}

	/**
	 * Acts only when selected: disables the apply group panel, stores Y in
	 * CanAllUsersCreateHoldType and hides the apply group table.
	 */
	public void radAllUsrCanApplyHoldClicked(ActionEvent ev) {
		boolean bShldDisable = myForm.radAllUsrCanApplyHold.isSelected();

		if (bShldDisable) {
			YCPScreenUtils.disableCompletePanel(myForm.pnlUsrGroups);

			implDtl.setAttribute("CanAllUsersCreateHoldType", "Y");

			myForm.tblGrpsCanApplyHolds.setVisible(false);

		}
	}

	/**
	 * Mirror of radAllUsrCanApplyHoldClicked: enables the panel, stores N and shows the apply
	 * group table.
	 */
	public void radUsrCanApplyHoldClicked(ActionEvent ev) {
		boolean bShldEnable = myForm.radUsrCanApplyHold.isSelected();

		if (bShldEnable) {
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlUsrGroups, true);

			implDtl.setAttribute("CanAllUsersCreateHoldType", "N");

			myForm.tblGrpsCanApplyHolds.setVisible(bShldEnable);

		}
	}

	/**
	 * Condition value remembered when the user switches to all orders, so radConditionClicked can
	 * restore it; setConditionElement clears it at save time.
	 */
	String sOrigCondtionValue = null;

	/**
	 * Blanks the Condition's ConditionValue and remembers the old value only while nothing is
	 * remembered yet. For example, toggling all orders, then condition, then all orders again
	 * keeps the original value rather than the blank.
	 */
	public void radAllOrdersClicked(ActionEvent ev) {

		boolean bHideCondition = myForm.radAllOrders.isSelected();
		set_ConditionCtrl(!bHideCondition);

		if (implDtl != null && bHideCondition) {

			YFCElement eCondition = implDtl.getChildElement("Condition");
			if (eCondition != null) {
				if (YFCCommon.isVoid(sOrigCondtionValue))
					sOrigCondtionValue = eCondition.getAttribute("ConditionValue");

				eCondition.setAttribute("ConditionValue", "");
			}
		}
	}

	/**
	 * Restores the remembered value only when one exists, so a condition that was never blanked is
	 * left as it is.
	 */
	public void radConditionClicked(ActionEvent ev) {
		boolean bShowCondition = myForm.radCondition.isSelected();
		set_ConditionCtrl(bShowCondition);

		if (implDtl != null && bShowCondition) {
			YFCElement eCondition = implDtl.getChildElement("Condition");

			if (eCondition != null && !YFCCommon.isVoid(sOrigCondtionValue))
				eCondition.setAttribute("ConditionValue", sOrigCondtionValue);
		}
	}

	/**
	 * Unticking clears ApplyOnResolveOfHoldTypeKey in the model; ticking only enables the lookup,
	 * and validateCreationTab then demands a value.
	 */
	public void chkOnResolvingHoldClicked(ActionEvent ev) {

		boolean bShowHoldTypeLookup = myForm.chkOnResolvingHold.isSelected();
		myForm.lkpOnResolvingHold.setEnabled(bShowHoldTypeLookup);

		if (!bShowHoldTypeLookup)
			implDtl.setAttribute("ApplyOnResolveOfHoldTypeKey", "");

	}

	/**
	 * Opens form YCPWF009 with this class as UIChangeListener. The Condition client property set
	 * below is the node name that handleCreate checks before storing the new ConditionKey and
	 * posting it.
	 */
	public void btnModifyConditionClicked(ActionEvent ev) {
		Map params = new HashMap();
		params.put("ProcessTypeKey", implDtl.getAttribute("ProcessTypeKey"));
		params.put("CallingOrganizationCode", implDtl.getAttribute("CallingOrganizationCode"));
		params.put("ConditionType", "HOLD_TYPE");
		params.put("FilePrefix", "holdtype");
		
		// Order-line hold types replace the default holdtype file prefix.
		if (YFCCommon.equals(holdLevel, "ORDER_LINE")) {
			params.put("FilePrefix", "orderLineholdtype");
		}

		params.put("IgnoreRelatedEntities", "Y");

		// An existing condition is passed on with ConditionKey copied from ApplyConditionKey; this
		// expects a Condition child to exist whenever both keys are set.
		if (bHasConditionSet()) {
			params.put(MODEL_ELEMENT_KEY, implDtl.getAttribute("ApplyConditionKey"));

			YFCElement conditionElem = implDtl.getChildElement("Condition");
			conditionElem.setAttribute("ConditionKey", getDetailModelElement().getAttribute("ApplyConditionKey"));
			params.put("ConditionElement", conditionElem);

		}

		params.put("UIChangeListener", this);

		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm("YCPWF009", params);
		conditionDtlPanel.putClientProperty("ElementNodeNameForWhichPopIsOpened", "Condition");

		myForm.getFrame().showDialog(conditionDtlPanel);

	}

	/**
	 * Each button handler opens the shared popup for one split list. The first form id is the
	 * popup itself, and the second is stored on the element as SubscriptionFormToOpen.
	 */
	public void btnPreventTransactionClicked(ActionEvent ev) {
		openSubscriptionPopup("HoldTypeTransactionListPREVENT", ATTR_VALUE_PREVENT, "YOMP71006",
				"YOMP71009", "TransactionList");
	}

	public void btnResolveUsersClicked(ActionEvent ev) {
		openSubscriptionPopup("HoldTypeUserGroupListRESOLVE", ATTR_VALUE_RESOLVE, "YOMP71011",
				"YOMP71010", "UserGroups");

	}

	public void btnApplyUserClicked(ActionEvent ev) {
		openSubscriptionPopup("HoldTypeUserGroupListAPPLY", ATTR_VALUE_APPLY, "YOMP71011",
				"YOMP71010", "UserGroups");

	}

	public void btnApplyModificationsClicked(ActionEvent ev) {
		openSubscriptionPopup("HoldTypeModificationTypesAPPLY", ATTR_VALUE_APPLY,
				"YOMP71007", "YOMP71008",
				"StatusModificationTypes");

	}

	public void btnPreventModificationClicked(ActionEvent ev) {
		openSubscriptionPopup("HoldTypeModificationTypesPREVENT", ATTR_VALUE_PREVENT,
				"YOMP71007", "YOMP71008",
				"StatusModificationTypes");

	}

	public void chkDraftOrderClicked(ActionEvent ev) {
	}

	public void chkDraftConfirmClicked(ActionEvent ev) {
	}

	public void chkShipmentClicked(ActionEvent ev) {
	}

	public void chkLoadClicked(ActionEvent ev) {
	}

	public void chkOrderCreateClicked(ActionEvent ev) {
	}

	/**
	 * Passes the split list element itself, created if missing, with two extra attributes. The
	 * popup also receives the listener, the node name and the purpose, so that a later change
	 * event replaces exactly that element.
	 */
	private void openSubscriptionPopup(String elementNodeNameForWhichPopIsOpened, String holdTypePurpose,
			String subscriptionPopupFormId, String subscriptionFormToOpen, String masterListRootNodeName) {

		YFCElement inputElem = getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened, true);
		inputElem.setAttribute("SubscriptionFormToOpen", subscriptionFormToOpen);
		inputElem.setAttribute("MasterListRootNodeName", masterListRootNodeName);

		YFCPanel popupSubscriptionList = YCPUISystem.getFrame().newForm(subscriptionPopupFormId, inputElem);

		popupSubscriptionList.putClientProperty("UIInputElem", inputElem);
		popupSubscriptionList.putClientProperty("UIChangeListener", this);
		popupSubscriptionList.putClientProperty("ElementNodeNameForWhichPopIsOpened", elementNodeNameForWhichPopIsOpened);

		// Additional Fields
		popupSubscriptionList.putClientProperty("HoldTypePurpose", holdTypePurpose);

		YCPUISystem.getFrame().showDialog(popupSubscriptionList);
	}

	/**
	 * Strips MasterData from the returned element and copies HoldEffectLevel from each current
	 * PREVENT row onto the returned row with the same TransactionKey. It then swaps the named
	 * element for a clone and rebinds the model, so effect levels already set survive the popup.
	 */
	public void handleChange(YCPUIChangeEvent event) {

		String elementNodeNameForWhichPopIsOpened = (String) event.getForm().getClientProperty(
				"ElementNodeNameForWhichPopIsOpened");

		YFCElement newElem = event.getElement();

		// To PRevent Master Changes
		newElem.removeChild(newElem.getChildElement("MasterData", true));

		// Requires HoldTypeTransactionListPREVENT, which setDefaults builds. For each old row,
		// matching stops at the first returned row with the same key.
		YFCIterable children = getDetailModelElement().getChildElement("HoldTypeTransactionListPREVENT").getChildren();
		while (children.hasNext()) {
			YFCElement transaction = (YFCElement) children.next();

			String transactionId = transaction.getAttribute("TransactionKey");
			String holdEffectLevel = transaction.getAttribute("HoldEffectLevel");

			YFCIterable children1 = newElem.getChildren();
			while (children1.hasNext()) {
				YFCElement transactionNew = (YFCElement) children1.next();
				if (YFCCommon.equals(transactionId,
						transactionNew.getAttribute("TransactionKey"))) {
					transactionNew.setAttribute("HoldEffectLevel", holdEffectLevel);
					break;
				}
			}

		}

		// Removing before importing leaves one element under that name in the model.
		getDetailModelElement().removeChild(getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened));
		getDetailModelElement().importNode(newElem.cloneNode(true));

		setModel(getDetailModelElement());		

	}
	
	/**
	 * Performs the same replacement as handleChange, but without carrying HoldEffectLevel over.
	 * For the Condition popup it also stores the returned ConditionKey as ApplyConditionKey and
	 * posts a HoldType modify with only HoldTypeKey and ApplyConditionKey.
	 */
	public void handleCreate(YCPUIChangeEvent event)
	{
		String elementNodeNameForWhichPopIsOpened = (String) event.getForm().getClientProperty(
				"ElementNodeNameForWhichPopIsOpened");

		YFCElement newElem = event.getElement();

		// To PRevent Master Changes
		newElem.removeChild(newElem.getChildElement("MasterData", true));		

		getDetailModelElement().removeChild(getDetailModelElement().getChildElement(elementNodeNameForWhichPopIsOpened));
		getDetailModelElement().importNode(newElem.cloneNode(true));
		
		if (YFCCommon.equals("Condition", elementNodeNameForWhichPopIsOpened)) {
		
			// setConditionElement later removes the Condition child before save, so this key is
			// what keeps the link.
			implDtl.setAttribute("ApplyConditionKey", newElem.getAttribute("ConditionKey"));
			
			//to update immediately
			YFCDocument dTempHold = YFCDocument.createDocument("HoldType"); 			 
			YFCElement eTempHold = dTempHold.getDocumentElement();
			eTempHold.setAttribute("HoldTypeKey", implDtl.getAttribute("HoldTypeKey"));			
			eTempHold.setAttribute("ApplyConditionKey", implDtl.getAttribute("ApplyConditionKey"));
			getForm().getFrame().post("/yantra/entities/HoldType/modify", "", dTempHold);
					
		}

		setModel(getDetailModelElement());
	}
	
	/**
	 * Delete events from popups are ignored, so the model keeps its rows.
	 */
	public void handleDelete(YCPUIChangeEvent event)
	{
		
	}

	/**
	 * Order-line hold types get a third, editable combobox column for HoldEffectLevel, fed from
	 * MasterData/HoldEffectLevels, showing DisplayDescription and storing Id. Other hold levels
	 * show only process type and transaction name.
	 */
	private void setTableProperties() {

		YFCDocument listInfoDoc = null;

		if (YFCCommon.equals(implDtl.getAttribute("HoldLevel"), "ORDER_LINE")) {

			listInfoDoc = YFCDocument
					.getDocumentFor("<ListInfo>"
							+ "<List AttributeName='@ProcessTypeName' ColumnTitle='Process_Type' DataType='Text-100'/>"
							+ "<List AttributeName='@Tranname' ColumnTitle='Transaction_Name' DataType='Text-100'/>"
							+ "<List AttributeName='@HoldEffectLevel' ColumnTitle='Hold_Effect_Level' DataType='Text-100' EditableAddRow='N' "
							+ "Editable='Y' EditableComponent='combobox'>"
							+ "<ComponentClientProperty Name='YFCXMLBinding.listName' Value='xml:/HoldType/MasterData/HoldEffectLevels@HoldEffectLevel'/>"
							+ "<ComponentClientProperty Name='YFCXMLBinding.descriptionAttribute' Value='DisplayDescription'/>"
							+ "<ComponentClientProperty Name='YFCXMLBinding.codeAttribute' Value='Id'/>"
							+ "<ComponentClientProperty Name='YFCXMLBinding.isMandatory' Value='true'/></List>"
							+ "</ListInfo>");

		} else {

			listInfoDoc = YFCDocument
					.getDocumentFor("<ListInfo>"
							+ "<List AttributeName='@ProcessTypeName' ColumnTitle='Process_Type' DataType='Text-100'/>"
							+ "<List AttributeName='@Tranname' ColumnTitle='Transaction_Name' DataType='Text-100'/>"
							+ "</ListInfo>");
		}

		myForm.tblPreventTransaction.setModel(getScreenManager().getTableModel(myForm.tblPreventTransaction,
				listInfoDoc.getDocumentElement()));

	}

	/**
	 * Sets DisplayDescription from the localized Description, or from the localized Id when there
	 * is no Description. MasterData and HoldEffectLevels are created if missing, so the loop then
	 * finds no children.
	 */
	private void setDropdownDesc() {

		YFCElement valuesElem = getDetailModelElement().getChildElement("MasterData", true)
				.getChildElement("HoldEffectLevels", true);

		YFCIterable children = valuesElem.getChildren();
		while (children.hasNext()) {
			YFCElement tElem = (YFCElement) children.next();
			if (tElem.hasAttribute("Description"))
				tElem.setAttribute("DisplayDescription", getString(tElem.getAttribute("Description")));
			else
				tElem.setAttribute("DisplayDescription", getString(tElem.getAttribute("Id")));
		}

	}

	/**
	 * Called from setDefaults only for ORDER_LINE; removes from the master Transactions list each
	 * child whose Tranid is SCHEDULE.0001.
	 */
	private void setOrderLineHoldProcessTransactions() {

		YFCElement transactionsElem = getMasterDataElement()
				.getChildElement("Transactions");

		YFCIterable children = transactionsElem.getChildren();

		while (children.hasNext()) {
			YFCElement elem = (YFCElement) children.next();
			if (YFCCommon.equals("SCHEDULE.0001", elem.getAttribute("Tranid")))
				transactionsElem.removeChild(elem);
		}
	}

}
