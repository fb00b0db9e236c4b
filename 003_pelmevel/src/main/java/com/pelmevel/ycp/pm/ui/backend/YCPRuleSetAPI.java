package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The back end of the rule set (configuration rules) screens: the tree of an application's
 * configuration rules, and the document types of its modules.
 */
public class YCPRuleSetAPI extends YCPGenericMasterData {

	/**
	 * The configuration rules tree of the input's ApplicationCode (the template
	 * "configrules_&lt;ApplicationCode&gt;"), carrying the input's attributes; null when the application
	 * ships none.
	 */
	public YFCDocument getConfigRulesXML(YFCDocument input) {
		YFCElement in = input.getDocumentElement();
		// The template name is the prefix plus the code: ApplicationCode ORD asks for
		// "configrules_ORD".
		YFCDocument rules = getResourceTemplate("configrules_" + in.getAttribute("ApplicationCode"));
		if (rules != null) {
			// The input's attributes go onto the tree's root, so the screen gets ApplicationCode
			// and its other attributes back.
			rules.getDocumentElement().setAttributes(in.getAttributes());
		}
		return rules;
	}

	/** Whether the element has no child elements. */
	public boolean isLeafElement(YFCElement element) {
		return element.getFirstChildElement() == null;
	}

	/** The document types of the application's module (listModuleDocumentType). */
	public YFCDocument getDocumentTypeListForModule(String applCode, String moduleCode, String sBaseProcessType) {
		YFCDocument in = YFCDocument.createDocument("ModuleDocumentType");
		YFCElement elem = in.getDocumentElement();
		elem.setAttribute("ApplicationCode", applCode);
		// A void module code leaves ModuleCode out, so the document types of all the application's
		// modules are listed.
		if (!YFCObject.isVoid(moduleCode)) {
			elem.setAttribute("ModuleCode", moduleCode);
		}
		return invokeAPI("listModuleDocumentType", in);
	}

	/** The key of the process type of the document type under the base process type, or null. */
	public String getProcessType(String documentType, String baseProcessType) {
		YFCDocument in = YFCDocument.createDocument("ProcessType");
		in.getDocumentElement().setAttribute("DocumentType", documentType);
		in.getDocumentElement().setAttribute("BaseProcessType", baseProcessType);
		YFCDocument out = invokeAPI("listProcessType", in);
		// Only the first listed process type counts; no output or no child gives null.
		YFCElement first = out == null ? null : out.getDocumentElement().getFirstChildElement();
		return first == null ? null : first.getAttribute("ProcessTypeKey");
	}

	/** The record with its master data, its document types filtered by the modules' extenders. */
	public YFCDocument getModelDocument(YFCDocument input) {
		YFCDocument out = super.getModelDocument(input);
		// Runs after the master data is built, since the extenders remove document types from it.
		YCPRuleSetExtender.filterAssociatedDocumentTypes(input.getDocumentElement(), out);
		return out;
	}
}
