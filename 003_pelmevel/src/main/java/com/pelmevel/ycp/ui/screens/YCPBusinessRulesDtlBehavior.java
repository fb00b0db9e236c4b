package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of a business rules screen. createInputDocument names the rules (a RulesList of
 * Rules elements, each by its RuleSetFieldName); they are read for the screen's calling
 * organization, and the screens turn each rule into an attribute of the model named by the rule.
 * Before a save the attributes go back into the rules' RuleSetValue. A screen with no Details and
 * Modify calls of its own reads and saves through YCPBusinessRulesAPI (getRulesList,
 * modifyRulesList).
 */
public class YCPBusinessRulesDtlBehavior extends YCPDetailsBehavior {

	/**
	 * The class the frame's post calls to read and save the rules when the screen has no Details
	 * call, or no Modify or Save call, of its own.
	 */
	public static final String RULES_BACKEND = "com.pelmevel.ycp.pm.ui.backend.YCPBusinessRulesAPI";

	/** The rules list of the screen's calling organization; the input copied by default. */
	public YFCDocument createInputDocument() {
		YFCDocument doc = super.createInputDocument();
		setOrganization(doc.getDocumentElement());
		return doc;
	}

	private void setOrganization(YFCElement rulesList) {
		// An organization already on the input is kept; only an empty one takes the screen's
		// calling organization.
		if (YFCObject.isVoid(rulesList.getAttribute("CallingOrganizationCode"))) {
			rulesList.setAttribute("CallingOrganizationCode", getCallingOrganizationCode());
		}
	}

	public void getData() {
		if (getScreenManager().isActionValid("Details")) {
			super.getData();
			return;
		}
		YFCDocument in = massageInputDocument(createInputDocument());
		// Set again after massageInputDocument, so an override that replaces the input still sends
		// an organization.
		setOrganization(in.getDocumentElement());
		setDetailModelDocument(getForm().getFrame().post(RULES_BACKEND, "getRulesList", in));
		setMode(getDetailModelElement());
	}

	/** Rules that exist are modified: the mode is 1 once the list has rules. */
	public void setMode(YFCElement element) {
		// Unlike the base setMode this ignores any primary key: a list with one Rules child or
		// more is 1, an empty list or none is 0.
		mode = element != null && element.getChildElement("Rules") != null ? 1 : 0;
	}

	/** Puts the value of each rule's attribute back into the rule. */
	public void beforeSaveActions(YFCElement elem) {
		for (YFCElement rule : elem.getChildren("Rules")) {
			String name = rule.getAttribute("RuleSetFieldName");
			// Rules without a field name, or whose attribute is not on the model, keep their
			// RuleSetValue.
			if (!YFCObject.isVoid(name) && elem.hasAttribute(name)) {
				rule.setAttribute("RuleSetValue", elem.getAttribute(name));
			}
		}
	}

	public void btnSaveActionPerformed(java.awt.event.ActionEvent ev) {
		// A screen with its own Modify or Save call saves as any detail screen does.
		if (getScreenManager().isActionValid("Modify") || getScreenManager().isActionValid("Save")) {
			super.btnSaveActionPerformed(ev);
			return;
		}
		if (hasError()) {
			return;
		}
		YFCElement elem = getDetailModelElement();
		beforeSaveActions(elem);
		YFCDocument in = YFCDocument.createDocument(elem.getNodeName());
		in.getDocumentElement().setAttributes(elem.getAttributes());
		// Only the Rules children are sent; MasterData and any other child stay out of the call.
		for (YFCElement rule : elem.getChildren("Rules")) {
			in.getDocumentElement().importNode(rule);
		}
		setOrganization(in.getDocumentElement());
		YFCDocument out = getForm().getFrame().post(RULES_BACKEND, "modifyRulesList", massageInputDocument(in));
		// With no output the model as sent goes to afterSaveActions; the detail model is not
		// replaced either way.
		afterSaveActions(out == null ? elem : out.getDocumentElement());
		getForm().getFrame().setMessage(getString("Changes_Saved"));
	}

	/** The input of an inner list of the rules screen: an element of the name for its organization. */
	public YFCDocument createInnerpanelListInputDoc(String name) {
		YFCDocument doc = YFCDocument.createDocument(name);
		doc.getDocumentElement().setAttribute("CallingOrganizationCode", getCallingOrganizationCode());
		doc.getDocumentElement().setAttribute("ModifyFlag", getAllowToModify());
		return doc;
	}
}
