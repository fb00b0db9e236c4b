/*
 * Business rules detail behavior covering two order search rules: createInputDocument requests
 * both by field name, and setDefaults turns the returned detail model's rule entries into
 * attributes of the same element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPaginationRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDPaginationRulesBehavior extends YCPBusinessRulesDtlBehavior {
	YCDPaginationRules myForm = null;
	public boolean isFormModelRequired() {

		return true;
	}
	public void setDefaults() {
		
		myForm = (YCDPaginationRules) getForm();

		YFCElement elem = getDetailModelElement();

		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		
	}
	public YFCDocument createInputDocument() {
		YFCDocument doc=YFCDocument.createDocument("RulesList");
		YFCElement elem=doc.getDocumentElement();
		YFCElement child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ORDER_SEARCH_AUTO_CHECK_HISTORY");
		// Reassigning child keeps appending siblings under RulesList, one Rules element per
		// requested rule; adding a rule means adding another pair of lines.
		child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_AUTO_FETCH_TOTAL_RECORD_COUNT");
		
		return doc;
	}
}
