/*
 * Configures a quote business-rules detail screen. createInputDocument lists three rule set fields
 * in a RulesList request. setDefaults flattens the loaded rules into attributes of the detail
 * model, and the checks below it then read those attributes by field name.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPQuoteRulesDetail;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPQuoteRulesDetailBehavior extends YCPBusinessRulesDtlBehavior {
	
	YCPQuoteRulesDetail myForm = null;
	
	public YCPQuoteRulesDetailBehavior() {
		super();
	}
	
	public boolean isFormModelRequired() {
		return true;
	}
	
	/**
	 * Builds one Rules child per rule set field, and each child names only its RuleSetFieldName.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","RECOMPUTE_EXPIRATION_DATE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","EXPIRATION_PERIOD");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
		return doc;
	}
	
	public void setDefaults() {
		myForm = (YCPQuoteRulesDetail)getForm();
		
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);

		// Unset values get defaults: RECOMPUTE_EXPIRATION_DATE becomes Y and EXPIRATION_PERIOD
		// becomes 30, while the recommended-items order line type stays empty.
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("RECOMPUTE_EXPIRATION_DATE"))) {
			getDetailModelElement().setAttribute("RECOMPUTE_EXPIRATION_DATE","Y");
		}

		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("EXPIRATION_PERIOD"))) {
			getDetailModelElement().setAttribute("EXPIRATION_PERIOD","30");
		}
	}

}
