/*
 * Declares which price list assignment rules the business-rules detail screen loads, then reshapes
 * the loaded rules for display. createInputDocument names three rules in a RulesList request. Once
 * data arrives, setDefaults folds the rule elements of the detail model into attributes on that
 * same element.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPSellingPriceListRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YOMPSellingPriceListRulesBehavior extends YCPBusinessRulesDtlBehavior
{
	YOMPSellingPriceListRules myForm = null;
	public boolean isFormModelRequired()
	{
		return true;
	}
	
	/**
	 * Creates an API input 
	 */
	public YFCDocument createInputDocument()
	{

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"USE_ONLY_MOST_SPECIFIC_PRICELIST_CUSTOMER_ASSIGNMENT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"USE_ONLY_MOST_SPECIFIC_PRICELIST_REGION_ASSIGNMENT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"FIRST_CUSTOMER_ASSIGNMENT_THEN_ATTRIBUTE_ASSIGNMENT");
		return doc;
	}

	/**
	 * Sets the value of the fields 
	 */
	public void setDefaults()
	{
		myForm = (YOMPSellingPriceListRules) getForm();
		YFCElement elem = getDetailModelElement();
		boolean keepIntactWithRuleSetFieldName = false;
		boolean removeBlanks = false;
		// Source and target are the same element, so the rule values are written back onto the
		// model the form binds to. Both flags stay false.
		YCPDomUtils.convertElementsIntoAttributes(elem, 
				elem,"RuleSetFieldName", keepIntactWithRuleSetFieldName, "RuleSetValue", removeBlanks);
	}
	
	

}
