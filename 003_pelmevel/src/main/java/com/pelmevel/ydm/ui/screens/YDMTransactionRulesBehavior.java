/*
 * Builds a RulesList input naming the single rule ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD and
 * requires a form model. setDefaults then passes the detail model element to
 * YCPDomUtils.convertElementsIntoAttributes, keyed on RuleSetFieldName and RuleSetValue.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMTransactionRules;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YDMTransactionRulesBehavior extends YCPBusinessRulesDtlBehavior {
    YDMTransactionRules myForm = null;
    public YDMTransactionRulesBehavior() {
        super();
    }

    public boolean isFormModelRequired() {
        return true;
    }

    public YFCDocument createInputDocument() {
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD");
        return doc;
    }

    public void setDefaults() {
        // myForm is assigned only here, so it stays null until setDefaults runs.
        myForm = (YDMTransactionRules) getForm();
        YFCElement elem = getDetailModelElement();
        YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
    }
}
