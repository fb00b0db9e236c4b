/*
 * Sets up a business-rules detail screen for six fixed rules. createInputDocument builds a
 * RulesList document with one Rules child per rule name, each marked for internal use only.
 * setDefaults passes the loaded detail element to YCPDomUtils.convertElementsIntoAttributes, keyed
 * on RuleSetFieldName and RuleSetValue.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPVASRulesDtlBehavior extends YCPBusinessRulesDtlBehavior
{   
    public void init(Object parent) {
        super.init(parent);
    }

    /**
     * Always returns true, so this screen reports that it needs a form model.
     */
    public boolean isFormModelRequired() {
        return true;
    }
    /**
     * Every child gets the same flags, MeantForInternal Y and MeantForSupplier N, and only
     * RuleSetFieldName varies. Adding a rule means copying one four-line block.
     */
    public YFCDocument createInputDocument() {
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();

        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "PRE_CALL_REQUIRED_FOR_SERVICE");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");


        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "CONSOLIDATE_TO_WO_LEAD_TIME");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "CAUSE_APPT_CHANGE_MAINTAINED_EXTERNALLY");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "REMOVE_ASSOCIATION_PROD_SERVICE");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "CHANGE_APPT_AFTER_SCHEDULE");
        child.setAttribute("MeantForInternal", "Y");
        child.setAttribute("MeantForSupplier", "N");

        return doc;
    }

    public void setDefaults()
    {
        YFCElement elem = getDetailModelElement();
        // The detail element is passed as both source and target, and this override does not call
        // the inherited setDefaults.
        YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName",false, "RuleSetValue", false); 
    }
}
