/*
 * Loads the three item search rules named in createInputDocument and flattens the result into
 * attributes on the detail model in setDefaults. Two of the three requested rules carry
 * QualifiedTagRequired set to N.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigItemSearch;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/** 
* Behavior class for the item search rules screen
 */

public class YCDConfigItemSearchBehavior extends
	YCPBusinessRulesDtlBehavior {
    YCDConfigItemSearch myForm = null;

    private boolean isLoading = false;

    public boolean isFormModelRequired() {
	return true;
    }
    @Override
    public void setModel(YFCElement modelElem) {
    	// isLoading is true only while the base class applies the model, and is reset as soon as
    	// that call returns.
    	isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
    }
    public void setDefaults() {
	myForm = (YCDConfigItemSearch) getForm();
	YFCElement elem = getDetailModelElement();
	
	YCPDomUtils.convertElementsIntoAttributes(elem,elem,"RuleSetFieldName",false,"RuleSetValue",false);
    }
    
    public YFCDocument createInputDocument() {
	YFCDocument doc = YFCDocument.createDocument("RulesList");
	YFCElement elem = doc.getDocumentElement();
	YFCElement child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_ITEM_SEARCH_SCREEN");
	child.setAttribute("QualifiedTagRequired", "N");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_CALL_TRANSLATE_BAR_CODE_API");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_ITEM_SRCH_CACHED_AVAIL");
	child.setAttribute("QualifiedTagRequired", "N");
	return doc;
    }
    
    
}
