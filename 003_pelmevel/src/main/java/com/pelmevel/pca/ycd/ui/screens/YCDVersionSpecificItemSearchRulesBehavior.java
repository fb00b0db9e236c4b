/*
 * Backs the qualified item-search rule screen. init may disable Save from the input element's
 * flags. setDefaults titles the form, folds rule rows into attributes, then decides the no-rule
 * warning and the Delete state. createInputDocument requests two rules, YCD_ITEM_SEARCH_SCREEN and
 * YCD_ITEM_SRCH_CACHED_AVAIL, each scoped by the model's QualifiedTagId or marked as not needing
 * one. beforeSaveActions stamps the root tag on every child before the inherited save steps. The
 * myForm field is filled in setDefaults and used by the warning code.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDVersionSpecificItemSearchRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import javax.swing.Action;

public class YCDVersionSpecificItemSearchRulesBehavior extends
		YCPBusinessRulesDtlBehavior {
	/**
	 * Null until setDefaults assigns it; the warning code reads it, so it relies on setDefaults
	 * having run first.
	 */
	YCDVersionSpecificItemSearchRules myForm = null;

	public boolean isFormModelRequired() {
		return true;
	}

	@Override
	public void setDefaults() {
		myForm = (YCDVersionSpecificItemSearchRules) getForm();
		myForm.setTitle(getString("Qualified_Item_Search_Rules"));
		YFCElement modelElem = getDetailModelElement();
		// The conversion comes before showHideImages, which therefore inspects the model after
		// conversion.
		YCPDomUtils.convertElementsIntoAttributes(modelElem, modelElem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		showHideImages();
	}

	@Override
	public void beforeSaveActions(YFCElement elem) {
		// Every child element, whatever its name, receives the root's QualifiedTagId when the root
		// has one; with no tag, the children are left as they are.
		YFCIterable<YFCElement> children = elem.getChildren();
		for (YFCElement rules : children) {
			if (!YFCCommon.isVoid(elem.getAttribute("QualifiedTagId"))) {
				rules.setAttribute("QualifiedTagId",
						elem.getAttribute("QualifiedTagId"));
			}
		}

		super.beforeSaveActions(elem);
	}

	/**
	 * With an input tag, a match on the first Rules child hides the warning and enables Delete.
	 * With no tag and DisableSaveFlag N, a RulesKey on the first Rules child does the same. Any
	 * other flag value also hides the warning. Example: input tag T1 with the first child tagged
	 * T2 keeps the warning and disables Delete, even if a later child has T1.
	 */
	private void showHideImages() {
		String qaulifiedTagId = getInputElement().getAttribute(
				"QualifiedTagId");
		boolean showImage = true;
		YFCElement detailModelElement = getDetailModelElement();

		if (!YFCCommon.isVoid(qaulifiedTagId)) {
			YFCIterable<YFCElement> childElement = detailModelElement
					.getChildren("Rules");
			// only the first rule is checked
			for (Iterator iterator = childElement.iterator(); iterator.hasNext();) {
				YFCElement element = (YFCElement) iterator.next();
				if (YFCCommon.equals(qaulifiedTagId, element
						.getAttribute("QualifiedTagId"))) {
					showImage = false;
				}
				break;
			}
		} else {
			if (YFCCommon.equals("N", detailModelElement
					.getAttribute("DisableSaveFlag"))) {
				YFCIterable<YFCElement> children = detailModelElement
						.getChildren("Rules");
				for (Iterator iterator = children.iterator(); iterator.hasNext();) {
					YFCElement element = (YFCElement) iterator.next();
					if (!YFCCommon.isVoid(element.getAttribute("RulesKey")))
						showImage = false;
					break;
				}
			} else
				showImage = false;
		}

		showUnavailableWarning(showImage);
		disableDelete(showImage);
	}

	/**
	 * Converts the model first and only then reads its QualifiedTagId. Example: with tag T1, both
	 * Rules children get QualifiedTagId T1; with no tag, both get QualifiedTagRequired N.
	 */
	public YFCDocument createInputDocument() {
		YFCElement modelElem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(modelElem, modelElem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement rules = elem.createChild("Rules");
		rules.setAttribute("RuleSetFieldName", "YCD_ITEM_SEARCH_SCREEN");
		if (!YFCCommon.isVoid(modelElem.getAttribute("QualifiedTagId")))
			rules.setAttribute("QualifiedTagId", modelElem
					.getAttribute("QualifiedTagId"));
		else
			rules.setAttribute("QualifiedTagRequired", "N");

		// The variable is reused for the second rule; the first child is already attached to the
		// root.
		rules = elem.createChild("Rules");
		rules.setAttribute("RuleSetFieldName", "YCD_ITEM_SRCH_CACHED_AVAIL");
		if (!YFCCommon.isVoid(modelElem.getAttribute("QualifiedTagId")))
			rules.setAttribute("QualifiedTagId", modelElem
					.getAttribute("QualifiedTagId"));
		else
			rules.setAttribute("QualifiedTagRequired", "N");
		return doc;
	}

	@Override
	public void init(Object obj) {
		super.init(obj);
		// Save is decided once at init, from the input element rather than the detail model.
		disableSave();
	}

	/**
	 * Disables the first action named Save, and only when the input's DisableSaveFlag is Y and it
	 * has no QualifiedTagId. Nothing here enables Save again.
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

	/**
	 * On the show path it sets the icon and picks the message based on whether the model has a
	 * QualifiedTagId. The icon's visibility itself is changed only when hiding.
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

	/**
	 * Enables Delete exactly when the warning is hidden; it stops at the first action whose Name
	 * is Delete.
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
}
