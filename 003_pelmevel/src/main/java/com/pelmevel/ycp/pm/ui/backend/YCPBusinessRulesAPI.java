package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.common.YFSBaseRuleManager;

/**
 * The back end of the business rules screens. A rules list is a root (RulesList) holding one
 * Rules element per rule, named by RuleSetFieldName; its value is RuleSetValue, for the
 * organization of the list's CallingOrganizationCode.
 */
public class YCPBusinessRulesAPI extends YCPGenericMasterData {

	/** The rules of the input list with their values. */
	public YFCDocument getRulesList(YFCDocument input) {
		// Keeps the input's root name, adds master data when asked for, and lists every rule, even
		// one with no value.
		return actGetRulesList(input.getDocumentElement(), true, input.getDocumentElement().getNodeName(), false);
	}

	/** Saves the values of the input list's rules and returns the list as it now stands. */
	public YFCDocument modifyRulesList(YFCDocument input) {
		return actModifyRulesList(input.getDocumentElement());
	}

	/**
	 * Reads the value of each rule of the list for the list's organization into a list of the
	 * root name given; with masterData, the screen's master data (ResourceIDForMasterData) is
	 * added. With onlyDefined, rules that have no value are left out.
	 */
	public YFCDocument actGetRulesList(YFCElement rulesList, boolean masterData, String rootName, boolean onlyDefined) {
		YFCDocument out = YFCDocument.createDocument(rootName);
		YFCElement outRoot = out.getDocumentElement();
		// The output root carries every attribute of the input list, CallingOrganizationCode and
		// ResourceIDForMasterData included.
		outRoot.setAttributes(rulesList.getAttributes());
		String orgCode = rulesList.getAttribute("CallingOrganizationCode");
		for (YFCElement rule : rulesList.getChildren("Rules")) {
			// Each rule is read through a fresh document, so the organization code filled in below
			// never reaches the output rule.
			YFCDocument in = YFCDocument.createDocument("Rules");
			YFCElement inElem = in.getDocumentElement();
			inElem.setAttributes(rule.getAttributes());
			// A rule's own CallingOrganizationCode wins; the list's code only fills one that is
			// void.
			if (!YFCObject.isVoid(orgCode) && YFCObject.isVoid(inElem.getAttribute("CallingOrganizationCode"))) {
				inElem.setAttribute("CallingOrganizationCode", orgCode);
			}
			YFCDocument value = YFSBaseRuleManager.getSystemRules(getContext(), in);
			// No rules document gives an empty value, which onlyDefined drops and otherwise is
			// listed as it is.
			String ruleValue = value == null ? "" : value.getDocumentElement().getAttribute("RuleSetValue");
			if (onlyDefined && YFCObject.isVoid(ruleValue)) {
				continue;
			}
			YFCElement outRule = outRoot.createChild("Rules");
			// The output rule copies the input rule, so any RuleSetValue it came with is
			// overwritten by the one read.
			outRule.setAttributes(rule.getAttributes());
			outRule.setAttribute("RuleSetValue", ruleValue);
		}
		// Master data only when asked for and the list names a resource for it.
		if (masterData && rulesList.hasAttribute("ResourceIDForMasterData")) {
			refreshMasterData(out);
		}
		return out;
	}

	/** Saves each rule of the list (manageRule) for the list's organization; returns the list re-read. */
	public YFCDocument actModifyRulesList(YFCElement rulesList) {
		String orgCode = rulesList.getAttribute("CallingOrganizationCode");
		for (YFCElement rule : rulesList.getChildren("Rules")) {
			YFCDocument in = YFCDocument.createDocument("Rules");
			YFCElement inElem = in.getDocumentElement();
			inElem.setAttributes(rule.getAttributes());
			// Saving fills OrganizationCode, where reading fills CallingOrganizationCode; a rule's
			// own code wins either way.
			if (YFCObject.isVoid(inElem.getAttribute("OrganizationCode"))) {
				inElem.setAttribute("OrganizationCode", orgCode);
			}
			// One manageRule call per rule, in list order.
			invokeAPI("manageRule", in);
		}
		// Re-read under the input's root name, without master data and with every rule listed.
		return actGetRulesList(rulesList, false, rulesList.getNodeName(), false);
	}
}
