/*
 * Backs the qualified display-tax-options rule screen. init may disable Save based on the input
 * element. setDefaults titles the form, decides whether to show a no-rule warning and whether
 * Delete is enabled, then folds rule rows into attributes. createInputDocument asks for the
 * YCD_DISPLAY_TAX_OPTIONS rule, scoped by the model's QualifiedTagId when one exists.
 * beforeSaveActions copies that tag onto the Rules child before saving. The myForm field is set in
 * setDefaults and read by the warning code.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDVersionSpecificDisplayTaxOptions;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import javax.swing.Action;

public class YCDVersionSpecificDisplayTaxOptionsBehavior extends
		YCPBusinessRulesDtlBehavior {
	public boolean isFormModelRequired() {
		return true;
	}

	/**
	 * Stays null until setDefaults runs; showUnavailableWarning dereferences it, so it must not be
	 * called earlier.
	 */
	YCDVersionSpecificDisplayTaxOptions myForm = null;

	public void setDefaults() {
		myForm = (YCDVersionSpecificDisplayTaxOptions) getForm();
		myForm.setTitle(getString("Qualified_Display_Tax_Screen"));
		YFCElement elem = getDetailModelElement();
		// This runs while the Rules children are still in their loaded form, before the conversion
		// below.
		showHideImages();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
	}

	/**
	 * Clears showImage when a configured rule exists. With an input QualifiedTagId, any Rules
	 * child carrying the same tag counts. Without one, and with DisableSaveFlag N, the first Rules
	 * child must have a RulesKey; any other flag value also clears it. Example: input tag T1 with
	 * a child tagged T1 hides the warning and enables Delete.
	 */
	private void showHideImages() {

		String qualifierTagId = getInputElement()
				.getAttribute("QualifiedTagId");
		boolean showImage = true;
		YFCElement detailModelElement = getDetailModelElement();
		if (!YFCCommon.isVoid(qualifierTagId)) {
			YFCIterable<YFCElement> childElement = detailModelElement
					.getChildren("Rules");
			for (YFCElement element : childElement) {
				if (qualifierTagId.equals(element.getAttribute("QualifiedTagId"))) {
					showImage = false;
				}
			}
		} else {
			if (YFCCommon.equals("N", detailModelElement
					.getAttribute("DisableSaveFlag"))) {
				YFCIterable<YFCElement> children = detailModelElement
						.getChildren("Rules");
				// only the first rule is checked
				for (Iterator iterator = children.iterator(); iterator.hasNext();) {
					YFCElement element = (YFCElement) iterator.next();
					if (!YFCCommon.isVoid(element.getAttribute("RulesKey")))
						showImage = false;
					break;
				}
			} else
				showImage = false;
		}
		// One flag drives both calls: a visible warning goes with a disabled Delete action, and a
		// hidden warning with an enabled one.
		showUnavailableWarning(showImage);
		disableDelete(showImage);
	}

	/**
	 * A model without a QualifiedTagId sends QualifiedTagRequired N instead of a tag.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement qualTag = elem.createChild("Rules");
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute(
				"QualifiedTagId")))
			qualTag.setAttribute("QualifiedTagId", getDetailModelElement()
					.getAttribute("QualifiedTagId"));
		else
			qualTag.setAttribute("QualifiedTagRequired", "N");
		qualTag.setAttribute("RuleSetFieldName", "YCD_DISPLAY_TAX_OPTIONS");
		return doc;
	}

	@Override
	public void init(Object obj) {
		super.init(obj);
		// Save is judged once here, from the input element rather than the detail model.
		disableSave();
	}

	/**
	 * Disables the first action named Save, and only when the input's DisableSaveFlag is Y and its
	 * QualifiedTagId is void. In every other case the actions are left untouched, so this method
	 * never re-enables Save.
	 */
	private void disableSave() {
		String disableSaveFlag = getInputElement().getAttribute(
				"DisableSaveFlag");
		String qualifiedTagId = getInputElement().getAttribute(
				"QualifiedTagId");
		if (YFCCommon.equals(disableSaveFlag, "Y")) {
			if (YFCCommon.isVoid(qualifiedTagId)) {
				Action[] actions = getForm().getActions();
				for (Action action : actions) {
					Object value = action.getValue("Name");
					if ((value instanceof String)) {
						if (YFCCommon.equals("Save", value)) {
							action.setEnabled(false);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void beforeSaveActions(YFCElement elem) {
		// Copies the root's tag onto the Rules child returned by getChildElement, so the saved
		// rule carries the qualifier. A root with no tag leaves that child unchanged.
		if (!YFCCommon.isVoid(elem.getAttribute("QualifiedTagId")))
			elem.getChildElement("Rules").setAttribute(
					"QualifiedTagId",
					elem.getAttribute("QualifiedTagId"));
		super.beforeSaveActions(elem);
	}

	/**
	 * Actions are matched by their Name value, and only the first one named Delete is changed.
	 */
	private void disableDelete(boolean disable) {
		Action[] actions = getForm().getActions();
		for (Action action : actions) {
			Object value = action.getValue("Name");
			if ((value instanceof String)) {
				if (YFCCommon.equals("Delete", value)) {
					action.setEnabled(!disable);
					return;
				}
			}
		}
	}

	/**
	 * When showing, it sets the icon and chooses the message based on whether the model has a
	 * QualifiedTagId. The icon's visibility is changed only on the hide path.
	 */
	private void showUnavailableWarning(boolean show) {
		if (show) {
			myForm.lblWarningIcon
					.setIcon(myForm
							.getIcon("com/pelmevel/pca/ycd/ui/icons/warning.gif"));
			if (YFCCommon.isVoid(getDetailModelElement().getAttribute(
					"QualifiedTagId")))
				myForm.lblWarningMessage.setText(myForm
						.getString("Warning_Msg_No_Default_Rule_Configured"));
			else
				myForm.lblWarningMessage.setText(myForm
						.getString("Warning_Msg_No_Rule_Configured"));
			myForm.lblWarningMessage.setVisible(show);
		} else {
			myForm.lblWarningIcon.setVisible(show);
			myForm.lblWarningMessage.setVisible(show);
		}

	}
}
