/*
 * Business rules detail behavior for a single rule, YCD_SERVICE_TO_LOG_NOTES: createInputDocument
 * asks for that rule, and setDefaults reshapes the returned detail model so rule values sit as
 * attributes on the detail element.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrderHistoryNotesSerExecute;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCDOrderHistoryNotesSerExecuteBehavior extends YCPBusinessRulesDtlBehavior{

	private YCDOrderHistoryNotesSerExecute myForm = null;
	
	public boolean isFormModelRequired(){
		return true;
	}
	
	public void setDefaults(){
		myForm = (YCDOrderHistoryNotesSerExecute) getForm();
		
		YFCElement elem = getDetailModelElement();
		
		// Source and target are the same element, so the conversion happens in place.
		YCPDomUtils.convertElementsIntoAttributes(elem,elem,"RuleSetFieldName",false,"RuleSetValue",false);
	}
	
	
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SERVICE_TO_LOG_NOTES");	
		return doc;
	} 
}
