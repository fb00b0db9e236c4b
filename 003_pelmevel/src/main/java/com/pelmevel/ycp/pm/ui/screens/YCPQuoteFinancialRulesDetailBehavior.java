/*
 * Requests two named business rule set fields through a RulesList input document, then turns the
 * rule elements in the detail model into attributes on that same model element when defaults are
 * set.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPQuoteFinancialRulesDetail;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPQuoteFinancialRulesDetailBehavior extends YCPBusinessRulesDtlBehavior
{
    YCPQuoteFinancialRulesDetail myForm = null;
    
    public boolean isFormModelRequired()
    {
        return true;
    }
    
    public YFCDocument createInputDocument()
    {
        // The document holds one Rules child per rule set field; requesting another rule means
        // adding another child with its RuleSetFieldName.
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "VALIDATE_CHARGE_NAME_AND_CATEGORY");
        
        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "CHARGE_NAME_FOR_SHIPPING");
        return doc;
    }
    
public void setDefaults() {
    myForm = (YCPQuoteFinancialRulesDetail)getForm();
   
    
    // Convert the rule elements into attributes on the model element.
    YFCElement elem = getDetailModelElement();
    
    // Passing elem as both source and target puts the resulting attributes on the model element
    // the rule elements were read from.
    YCPDomUtils.convertElementsIntoAttributes(elem,elem,  "RuleSetFieldName", false, "RuleSetValue", false);
}





}
