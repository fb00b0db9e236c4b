/*
 * Backs the detail screen for two fulfillment rules. setDefaults binds the typed form and reshapes
 * the detail model. createInputDocument names the rules to load and marks each one with
 * QualifiedTagRequired set to N. hasError and setModel delegate to the base class, and setModel
 * raises isLoading while its delegated call runs.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDFulfillmentSummaryRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDFulfillmentSummaryRulesBehavior extends YCPBusinessRulesDtlBehavior {

  private YCDFulfillmentSummaryRules myForm = null;
  
  /**
   * True only while setModel is delegating to the base class.
   */
  private boolean isLoading = false;

  public boolean isFormModelRequired() {
    return true;
  }

  public void setDefaults() {
    myForm = (YCDFulfillmentSummaryRules) getForm();
    YFCElement elem = getDetailModelElement();
    // Rewrites the detail model in place, keyed by RuleSetFieldName.
    YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
        "RuleSetValue", false);
  }

  /**
   * Use this to create the input doc.
   */
  public YFCDocument createInputDocument() {
    // Each of the two Rules children carries its RuleSetFieldName plus QualifiedTagRequired set to
    // N.
    YFCDocument doc = YFCDocument.createDocument("RulesList");
    YFCElement elem = doc.getDocumentElement();
    YFCElement child = elem.createChild("Rules");
    child.setAttribute("RuleSetFieldName", "YCD_USE_FULFILLMENT_SCREEN");
    child.setAttribute("QualifiedTagRequired","N");
    child = elem.createChild("Rules");
    child.setAttribute("RuleSetFieldName", "YCD_SHIPMENT_OPTIMIZATION_RULE");
    child.setAttribute("QualifiedTagRequired","N");
    return doc;
  }
  
  @Override
  public boolean hasError() {
	  // Returns exactly what the base check returns, so adding a rule-specific check means adding
	  // it after this test.
	  if (super.hasError())
		  return true;
		  return false;
  }
  
	@Override
	public void setModel(YFCElement modelElem){
		// The flag stays raised for the whole base-class model load.
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	}
}
