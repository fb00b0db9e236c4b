/*
 * Drives a business-rule detail screen for a pair of fulfillment rules. setDefaults flattens the
 * loaded rules into attributes, sets the title, and decides whether to show a no-rule warning and
 * whether Delete is allowed. createInputDocument requests two rules, each scoped to the model's
 * QualifiedTagId or marked as not needing a tag. beforeSaveActions stamps the parent's tag onto
 * every child before the parent handling runs. init disables Save when DisableSaveFlag is Y and no
 * tag is set. setDefaults must run before the warning logic, because it stores the form that the
 * label updates use.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDVersionSpecificShipmentRule;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import javax.swing.Action;

@SuppressWarnings("serial")
public class YCDVersionSpecificShipmentRuleBehavior extends
		YCPBusinessRulesDtlBehavior {
	/**
	 * Typed form, assigned in setDefaults; showUnavailableWarning dereferences it, so it stays
	 * null until setDefaults has run.
	 */
	YCDVersionSpecificShipmentRule myForm = null;

	public boolean isFormModelRequired() {
		return true;

	}

	public void setDefaults() {
		myForm = (YCDVersionSpecificShipmentRule) getForm();
		myForm.setTitle(getString("Qualified_Fulfillment_Rule_Screen"));
		YFCElement modelElem = getDetailModelElement();
		// Runs the shared rule conversion keyed by RuleSetFieldName and RuleSetValue on the detail
		// model, in place, before the warning and Delete state are worked out from it.
		YCPDomUtils.convertElementsIntoAttributes(modelElem, modelElem,
				"RuleSetFieldName", false, "RuleSetValue", false);

		showHideImages();
	}

	public void beforeSaveActions(YFCElement elem) {
		// Set QualifiedTagID to each of the child element
		YFCIterable<YFCElement> children = elem.getChildren();
		// Overwrites any tag a child already carries, so every rule is saved under the screen's
		// single tag.
		for (YFCElement rules : children) {
			rules.setAttribute("QualifiedTagId", elem
					.getAttribute("QualifiedTagId"));
		}
		// The parent runs after the children are tagged, so it sees the copied values.
		super.beforeSaveActions(elem);
	}

	private void showHideImages() {
		String qaulifiedTagId = getInputElement().getAttribute("QualifiedTagId");
		boolean showImage = true;
		YFCElement detailModelElement = getDetailModelElement();
		// Three cases set showImage. If the input has a tag, the warning is hidden only when the
		// first Rules child already carries that same tag. With no tag and DisableSaveFlag N, it
		// is hidden only when the first Rules child has a RulesKey. Otherwise it is hidden. Only
		// the first Rules child is examined.
		if (!YFCCommon.isVoid(qaulifiedTagId)) {

			YFCIterable<YFCElement> childElement = detailModelElement
					.getChildren("Rules");
			Iterator iterator = childElement.iterator();
			// No Rules child at all leaves showImage true, so the warning shows.
			if (iterator.hasNext()) {
				YFCElement element = (YFCElement) iterator.next();
				if (YFCCommon.equals(qaulifiedTagId, element
						.getAttribute("QualifiedTagId"))) {
					showImage = false;
				}
			}
		}
		else if (YFCCommon.equals("N", detailModelElement
				.getAttribute("DisableSaveFlag"))) {
			YFCIterable<YFCElement> children = detailModelElement
					.getChildren("Rules");
			Iterator iterator = children.iterator();
			if (iterator.hasNext()) {
				YFCElement element = (YFCElement) iterator.next();
				if (!YFCCommon.isVoid(element.getAttribute("RulesKey"))) {
					showImage = false;
				}
			}
		} else {
			// No tag and a DisableSaveFlag not equal to N.
			showImage = false;
		}

		// One flag drives both calls: while the warning shows, Delete is disabled; when it is
		// hidden, Delete is enabled.
		showUnavailableWarning(showImage);

		disableDelete(showImage);

	}

	public YFCDocument createInputDocument() {

		YFCElement modelElem = getDetailModelElement();
		// Same conversion as setDefaults, run before QualifiedTagId is read from the model.
		YCPDomUtils.convertElementsIntoAttributes(modelElem, modelElem,
				"RuleSetFieldName", false, "RuleSetValue", false);

		// Requests two Rules. Each carries the model's tag or, when the tag is void,
		// QualifiedTagRequired=N instead. Example: tag T1 gives two Rules elements, each with
		// QualifiedTagId=T1 and no QualifiedTagRequired.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_USE_FULFILLMENT_SCREEN");
		if (!YFCCommon.isVoid(modelElem.getAttribute("QualifiedTagId"))) {
			child.setAttribute("QualifiedTagId", modelElem
					.getAttribute("QualifiedTagId"));
		} else {
			child.setAttribute("QualifiedTagRequired", "N");
		}

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHIPMENT_OPTIMIZATION_RULE");
		if (!YFCCommon.isVoid(modelElem.getAttribute("QualifiedTagId"))) {
			child.setAttribute("QualifiedTagId", modelElem
					.getAttribute("QualifiedTagId"));
		} else {
			child.setAttribute("QualifiedTagRequired", "N");
		}

		return doc;
	}

	public void init(Object obj) {
		super.init(obj);
		// The Save check runs after the parent init has run.
		disableSave();

	}

	private void disableSave() {
		// Disable Save when saving is switched off and no qualified tag is set.
		String disableSaveFlag = getInputElement().getAttribute("DisableSaveFlag"); 
		String qualifiedTagId = getInputElement().getAttribute("QualifiedTagId");
		// Both conditions are required. A flag of Y with a tag set, or a void tag with any other
		// flag, leaves Save enabled.
		if(YFCCommon.equals(disableSaveFlag, "Y") && YFCCommon.isVoid(qualifiedTagId)){
			Action[] actions = getForm().getActions();
			// Actions are matched on their Name value, and only the first one named Save is
			// disabled.
			for (Action action : actions) {
				Object value = action.getValue("Name");
				if (value instanceof String
						&& YFCCommon.equals("Save", value)) {
					action.setEnabled(false);
					break;
				}

			}
		}
	}

	private void showUnavailableWarning(boolean show) {

		// Showing sets the warning icon and picks the text by the model's tag: a void tag gets the
		// no-default-rule message, otherwise the no-rule message.
		if (show) {
			myForm.lblWarningIcon
					.setIcon(myForm.getIcon("com/pelmevel/pca/ycd/ui/icons/warning.gif"));
			if (YFCCommon.isVoid(getDetailModelElement().getAttribute(
					"QualifiedTagId"))) {
				myForm.lblWarningMessage
						.setText(myForm
								.getString("Warning_Msg_No_Default_Rule_Configured"));
			} else {
				myForm
						.lblWarningMessage
						.setText(myForm
								.getString("Warning_Msg_No_Rule_Configured"));
			}
			myForm.lblWarningMessage.setVisible(show);
		} else {
			// Hiding makes both the icon and the message label invisible.
			myForm.lblWarningIcon.setVisible(show);
			myForm.lblWarningMessage.setVisible(show);
		}

	}

	/**
	 * Passing true turns the first action named Delete off, and false turns it back on. Actions
	 * whose Name is not a String are skipped.
	 */
	private void disableDelete(boolean disable) {
		Action[] actions = getForm().getActions();
		for (Action action : actions) {
			Object value = action.getValue("Name");
			if (value instanceof String && YFCCommon.equals("Delete", value)) {

				action.setEnabled(!disable);
				break;
			}

		}
	}

}
