/*
 * Prepares and checks the model element of a task type wizard. setDefaultData either fills
 * defaults for a new task type or tidies an existing or copied one. btnNextActionPerformed copies
 * the equipment type into the model before each step. hasError adds branch checks after the
 * superclass checks. beforeFinishActions cleans up the model before finishing, which can include
 * posting a delete for a saved batch rule. myForm is assigned only in setDefaultData and is read
 * by the branch checks, so setDefaultData must run before hasError.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericWizardBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericWizard;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;

public class SCWTaskTypeWizardBehavior extends YCPGenericWizardBehavior {

	/**
	 * Stays null until setDefaultData runs, and checkForIncompleteBranches dereferences it.
	 */
	YCPGenericWizard	myForm;

	private YFCElement	inputElement	= null;

	public void init(Object object) {

		// The cast throws ClassCastException when init receives anything but a YFCElement, and it
		// happens before the superclass init runs.
		inputElement = (YFCElement) object;
		super.init(object);
	}

	public void setDefaultData() {
		myForm = (YCPGenericWizard) getForm();
		YFCElement modelElem = myForm.getModel();

		String taskTypeKey = modelElem.getAttribute("TaskTypeKey");
		String isSaveAs = modelElem.getAttribute("IsSaveAs");

		// Create mode needs both conditions: no TaskTypeKey, and IsSaveAs not "Y". For example, an
		// empty key with IsSaveAs "N" takes this branch, while save-as of an existing type goes to
		// the else branch.
		if (YFCObject.isVoid(taskTypeKey) && !YFCObject.equals(isSaveAs, "Y")) {
			/*
			 * While creating, the task type is not known yet, so make the equipment type
			 * undefined. Also, initialise other fields to default values.
			 */
			modelElem.setAttribute("flagEquipTypeDefined", "N");

			modelElem.setAttribute("ExecutionDevice", "Mobile");

			modelElem.setAttribute("SourceTaskSuggestion", "02");

			/*
			 * Initialise drop down values for order by on source and target tabs so that they
			 * are never empty.
			 */
			modelElem.setAttribute("SourceTaskOrderBy", "02");

			modelElem.setAttribute("TargetTaskOrderBy", "01");

			modelElem.setAttribute("BatchRequired", "N");

			modelElem.setAttribute("PerfTaskUsingEquipType", "N");

			modelElem.setAttribute("HoldTaskOnCreation", "N");
		}
		else
		{
			// Edit or save-as path, which keeps loaded values and only fills gaps and derived UI
			// flags.
			YFCElement batchRuleElem = modelElem.getChildElement("BatchRule");

			if (YFCObject.isVoid(modelElem
					.getAttribute("PerfTaskUsingEquipType")))
			{
				modelElem.setAttribute("PerfTaskUsingEquipType", "N");
			}
			if (batchRuleElem != null) {
				// Save as: clear the batch rule key
				if (YFCObject.equals(isSaveAs, "Y")) {
					// The key is cleared on both the BatchRule child and the model, so the copy
					// keeps no reference to the source type's batch rule.
					batchRuleElem.setAttribute("BatchRuleKey", "");
					modelElem.setAttribute("BatchRuleKey", "");
				}

				// Derive the UI-only do-not-split flag from the batch rule
				if (!YFCObject.isVoid(batchRuleElem
						.getAttribute("DoNotSplitAttribute"))) {
					// Any non-empty value maps to "Y". beforeFinishActions maps it back to
					// "ShipmentNo", so a rule that held any other attribute name ends up with
					// "ShipmentNo" on finish.
					modelElem.setAttribute("UIDoNotSplitAttribute", "Y");
				}
				else {
					modelElem.setAttribute("UIDoNotSplitAttribute", "N");
				}
			}
			// Non-Mobile devices still get "02" so the UI field has a value; beforeFinishActions
			// blanks it again for them.
			if (!YFCObject.equals(modelElem.getAttribute("ExecutionDevice"), "Mobile")) {
				modelElem.setAttribute("SourceTaskSuggestion", "02");
			}
		}

		// This is always "OTHER", because getActivityGroupGroup ignores its argument.
		String activityGroupGroup = getActivityGroupGroup(modelElem.getAttribute("ActivityGroupId"));
		modelElem.setAttribute("ActivityGroupGroup", activityGroupGroup);
	}

	/**
	 * Returns the group under which an Activity Group falls; currently always OTHER.
	 */
	private String getActivityGroupGroup(String inActivityGroupId) {
		String activityGroupGroup = "OTHER";

		return activityGroupGroup;
	}

	/**
	 * Order matters here: resetSpecificData may remove the BatchRule child, so BatchRule is looked
	 * up only after that call and is then null whenever batching was turned off.
	 */
	public void beforeFinishActions(YFCElement modelElem) {
		String isSaveAs = modelElem.getAttribute("IsSaveAs");
		YFCElement eTaskTypeResPool = modelElem
				.getChildElement("TaskTypeResourcePools");
		if (YFCObject.equals(isSaveAs, "Y")
				&& !YFCObject.isVoid(eTaskTypeResPool)) {
			// A save-as copy drops the TaskTypeResourcePools child taken over from the source
			// type.
			modelElem.removeChild(eTaskTypeResPool);
		}
		resetSpecificData(modelElem);

		String activityGroupId = modelElem.getAttribute("ActivityGroupId");
		String batchRequired = modelElem.getAttribute("BatchRequired");
		String UIDoNotSplitAttribute = modelElem
				.getAttribute("UIDoNotSplitAttribute");
		String organizationCode = modelElem.getAttribute("OrganizationCode");

		String node = modelElem.getAttribute("Node");

		YFCElement batchRuleElem = modelElem.getChildElement("BatchRule");
		if (batchRuleElem != null) {
			// The batch rule's organization comes from Node, not from the model's
			// OrganizationCode.
			batchRuleElem.setAttribute("OrganizationCode", node);
			if (YFCObject.equals(UIDoNotSplitAttribute, "Y")) {
				batchRuleElem.setAttribute("DoNotSplitAttribute",
						"ShipmentNo");
			}
			else {
				batchRuleElem.setAttribute("DoNotSplitAttribute",
						"");
			}
		}

		// Only activity group "VAS" gets the work-order primary reference.
		if (YFCObject.equals(activityGroupId, "VAS")) {
			setVasDefaults(modelElem);
		}
		if (!YFCObject.equals(modelElem.getAttribute("ExecutionDevice"),
				"Mobile")) {
			// This undoes the "02" set for display in setDefaultData: only Mobile keeps a source
			// task suggestion.
			modelElem.setAttribute("SourceTaskSuggestion", "");
		}

		if (YFCObject.isVoid(modelElem.getAttribute("PrimaryEquipmentType"))) {
			// Without an equipment type, tasks cannot be performed using it
			modelElem.setAttribute("PerfTaskUsingEquipType",
					"N");
		}
	}

	public void btnNextActionPerformed(ActionEvent evt) {
		getFrame().blockScreen();

		// Copy the primary equipment type to the BatchRule element, creating it if needed
		YFCElement modelElem = getDetailModelDocument().getDocumentElement();
		if (YFCObject.equals(modelElem.getAttribute("BatchRequired"),
				"Y"))
		{
			String sPrimaryEquipment = modelElem
					.getAttribute("PrimaryEquipmentType");
			YFCElement batchRuleElem = modelElem
					.getChildElement("BatchRule", true);
			batchRuleElem.setAttribute("EquipmentType", sPrimaryEquipment);
		}
		// For example, PrimaryEquipmentType "FORK" sets the flag to "Y"; an empty value sets it to
		// "N" and also forces PerfTaskUsingEquipType to "N".
		if (!YFCObject.isVoid(modelElem.getAttribute("PrimaryEquipmentType"))) {
			// Flag telling the UI whether an equipment type is defined
			modelElem.setAttribute("flagEquipTypeDefined",
					"Y");
		}
		else {
			modelElem.setAttribute("flagEquipTypeDefined",
					"N");
			modelElem.setAttribute("PerfTaskUsingEquipType",
					"N");
		}

		super.btnNextActionPerformed(evt);
	}

	/**
	 * Collects the identifying values of the task type from the model element.
	 */
	private String[] getValuesFromElem(YFCElement modelElem) {

		// The fixed order is TaskType, ActivityCode, ActivityGroupId, OrganizationCode.
		String value[] = new String[4];
		value[0] = modelElem.getAttribute("TaskType");
		value[1] = modelElem.getAttribute("ActivityCode");
		value[2] = modelElem.getAttribute("ActivityGroupId");
		value[3] = modelElem.getAttribute("OrganizationCode");
		return value;
	}

	/**
	 * Builds a TaskType input document from the model's node (or organization code), activity
	 * code and activity group.
	 */
	private YFCDocument getInputDocument(YFCElement modelElem) {

		YFCDocument inDoc = YFCDocument.createDocument("TaskType");

		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("OrganizationCode", modelElem
				.getAttribute("Node"));

		// Node is preferred; OrganizationCode is used only when Node is void.
		if (YFCObject.isVoid(modelElem.getAttribute("Node"))) {
			root.setAttribute("OrganizationCode", modelElem
					.getAttribute("OrganizationCode"));
		}

		root.setAttribute("ActivityCode", modelElem
				.getAttribute("ActivityCode"));

		root.setAttribute("ActivityGroupId", modelElem
				.getAttribute("ActivityGroupId"));

		return inDoc;
	}

	private void resetSpecificData(YFCElement modelElem) {

		// The execution-device cleanup runs before the batch cleanup; neither reads what the other
		// writes.
		resetExecutionDeviceBranch(modelElem);
		resetBatchRequiredBranch(modelElem);
	}

	private void resetExecutionDeviceBranch(YFCElement modelElem) {

		String activityGroupGroup = modelElem.getAttribute("ActivityGroupGroup");
		String executionDevice = modelElem.getAttribute("ExecutionDevice");
		String execTasksThruDropoff = modelElem.getAttribute("ExecTasksThruDropoff");

		// Ticket and ExternalMHE lose the source task suggestion. Whenever ExecTasksThruDropoff is
		// not "Y", any device loses its staging task types, and only these two devices also have
		// the flag blanked. For example, Mobile with flag "N" keeps "N" but clears both staging
		// types.
		if (YFCObject.equals(executionDevice, "Ticket")
				|| YFCObject.equals(executionDevice, "ExternalMHE")) {
			modelElem.setAttribute("SourceTaskSuggestion", "");
			if (!YFCObject.equals(execTasksThruDropoff, "Y")) {
				modelElem.setAttribute("ExecTasksThruDropoff", "");
				modelElem.setAttribute("OutStagingTaskType", "");
				modelElem.setAttribute("InStagingTaskType", "");
			}
		}
		else {
			if (!YFCObject.equals(execTasksThruDropoff, "Y")) {
				modelElem.setAttribute("OutStagingTaskType", "");
				modelElem.setAttribute("InStagingTaskType", "");
			}
		}

		return;
	}

	private void deleteBatchRule(String sBatchRuleKey, YFCElement elemBatchRule) {

		YFCDocument outDoc = null;
		// This writes the key onto the model's BatchRule child, which is then posted as part of
		// its owner document.
		elemBatchRule.setAttribute("BatchRuleKey", sBatchRuleKey);

		outDoc = YCPUISystem.getFrame().post(
				"/yantra/entities/BatchRule/list", "",
				elemBatchRule.getOwnerDocument());

		if (isTraceOn()) {
			trace("Batch Key :" + sBatchRuleKey + "\n");
			trace("Batch Element :" + elemBatchRule + "\n");
		}

		// The delete is posted only when the list call returns a document whose root has at least
		// one child element, meaning a matching rule exists.
		if (!YFCObject.isVoid(outDoc)
				&& !YFCObject.isVoid(outDoc.getDocumentElement().getFirstChildElement())) {
			YCPUISystem.getFrame().post("/yantra/entities/BatchRule/delete",
					"", elemBatchRule.getOwnerDocument());
		}
	}

	// When batching is no longer required, delete any saved batch rule
	// and clear it from the model.
	private void resetBatchRequiredBranch(YFCElement modelElem) {

		String activityGroupGroup = modelElem.getAttribute("ActivityGroupGroup");
		String batchRequired = modelElem.getAttribute("BatchRequired");
		YFCElement batchRuleElem = modelElem.getChildElement("BatchRule");
		// A void BatchRequired counts as not "Y" and triggers this cleanup.
		if (!YFCObject.equals(batchRequired, "Y")) {
			// The server delete needs both a saved key and a BatchRule element; the model is
			// cleared in either case.
			if (!YFCObject.isVoid(modelElem.getAttribute("BatchRuleKey"))
					&& !YFCObject.isVoid(batchRuleElem)) {
				deleteBatchRule(modelElem.getAttribute("BatchRuleKey"),
						batchRuleElem);
			}

			modelElem.setAttribute("BatchRuleKey", "");

			if (batchRuleElem != null) {
				modelElem.removeChild(batchRuleElem);
			}

			modelElem.setAttribute("UIDoNotSplitAttribute", "");
		}

		return;
	}

	public boolean hasError() {
		boolean hasError = false;
		// The branch checks run only when the superclass finds no error, so at most one branch
		// error is shown per call.
		hasError = super.hasError();
		if (!hasError) {
			hasError = checkForIncompleteBranches();
		}
		return hasError;
	}

	private boolean checkForIncompleteBranches() {

		// This relies on myForm having been set by setDefaultData.
		YFCElement modelElem = myForm.getModel();
		boolean hasError = false;
		// The batch check is skipped once the staging check fails, so only one error dialog
		// appears.
		hasError = checkForIncompleteExecTasksThruDropoff(modelElem);
		if (hasError) {
			return hasError;
		}
		hasError = checkForIncompleteBatchRequired(modelElem);
		return hasError;
	}

	private boolean isPutawayTaskType(YFCElement modelElem) {

		if (isTraceOn()) {
			trace("Model element while isPutawayTaskType check :" + modelElem);
		}
		return (YFCObject.equals("PUTAWAY", modelElem
				.getAttribute("ActivityGroupId")));
	}

	private boolean checkForIncompleteExecTasksThruDropoff(YFCElement modelElem) {

		boolean hasError = false;
		String execTasksThruDropoff = modelElem
				.getAttribute("ExecTasksThruDropoff");
		String inStagingTaskType = modelElem.getAttribute("InStagingTaskType");
		String outStagingTaskType = modelElem.getAttribute("OutStagingTaskType");

		if (YFCObject.equals(execTasksThruDropoff, "Y")) {
			// PUTAWAY task types are exempt from the staging requirement.
			if (isPutawayTaskType(modelElem)) {
				return hasError;
			}
			// The out-staging type is checked first; when both are void, only the out-staging
			// message is shown.
			if (YFCObject.isVoid(outStagingTaskType)) {
				showError(
						myForm,
						getString("You_have_indicated_that_tasks_should_be_performed_in_multiple_steps._An_out_staging_task_type_must_be_specified"));
				return true;
			}
			if (YFCObject.isVoid(inStagingTaskType)) {
				showError(
						myForm,
						getString("You_have_indicated_that_tasks_should_be_performed_in_multiple_steps._An_in_staging_task_type_must_be_specified"));
				return true;
			}
		}

		return hasError;
	}

	private boolean checkForIncompleteBatchRequired(YFCElement modelElem) {

		boolean hasError = false;
		YFCElement batchRuleElem = modelElem.getChildElement("BatchRule");
		String batchRequired = modelElem.getAttribute("BatchRequired");
		String activityGroupId = modelElem.getAttribute("ActivityGroupId");
		String equipmentType = "";
		if (batchRuleElem != null) {
			equipmentType = batchRuleElem.getAttribute("EquipmentType");
		}

		// Count tasks do not need an equipment type for batching
		if (YFCObject.equals(batchRequired, "Y")
				&& (!YFCObject.equals(activityGroupId, "COUNT"))
				&& YFCObject.isVoid(equipmentType)) {
			// For example, BatchRequired "Y" with ActivityGroupId "PICK" and no EquipmentType on
			// BatchRule gives this error, while "COUNT" passes.
			showError(
					myForm,
					getString("You_have_indicated_that_Yantra_WMS_batching_algorithm_should_be_used_to_plan_trips._An_Equipment_Type_must_be_specified"));
			hasError = true;
		}
		return hasError;
	}

	private void setVasDefaults(YFCElement modelElem) {

		modelElem.setAttribute("PrimaryTaskReference",
				"WorkOrderNo");
	}
}
