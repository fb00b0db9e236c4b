/*
 * Loads the pricing business rules and prepares them for the detail form. createInputDocument
 * names the rules to fetch. setDefaults flattens the returned rule elements into attributes of the
 * detail model and fills five display and maintenance flags with Y when they came back void.
 * afterSaveActions copies the document type captured in setDefaults onto the save result. The
 * document type is kept in a field, so setDefaults must run before afterSaveActions for that value
 * to be anything but empty.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPSellingPricingRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YOMPSellingPricingRulesBehavior extends YCPBusinessRulesDtlBehavior
{
	YOMPSellingPricingRules myForm = null;
	/**
	 * Captured from the detail model in setDefaults and stays empty until then.
	 */
	private String sDocumentType = "";
	public boolean isFormModelRequired()
	{
		return true;
	}
	
	/**
	 * Creates an API input 
	 */
	public YFCDocument createInputDocument()
	{

		// Each Rules child carries only a RuleSetFieldName, twenty-four in all. A rule the form
		// should show must be named here, or it is absent from the request.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"YPM_DISTRIBUTE_LINE_ADJUSTMENTS");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"RUN_RULES_IN_CATALOG_PRICING");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_PRECISION_FOR_AN_UNIT");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_PRECISION_FOR_TOTAL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"SHOW_ABSOLUTE_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"SHOW_PERCENT_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"SHOW_LIST_PRICE_EDITABLE_IN_PRICING_ADMIN");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"MAINTAIN_QUANTITY_TIERS_FOR_PRICING_ADMINISTRATION");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
		"MAINTAIN_EFFECTIVITY_DATES_ON_PRICE_LIST_LINES_ALSO");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName",
				"HIDE_UOM_IN_PRICING_ADMIN");
		return doc;
	}

	/**
	 * Sets the value of the fields 
	 */
	public void setDefaults()
	{
		myForm = (YOMPSellingPricingRules) getForm();
		// The list-price-editable checkbox is always hidden, but its attribute is still defaulted
		// below.
		myForm.chkShowListPriceEditable.setVisible(false);

		YFCElement elem = getDetailModelElement();
		// Read before the conversion, with an empty-string fallback given as the second argument
		// for when the attribute is absent.
		sDocumentType = elem.getAttribute("DocumentType", "");
		boolean keepIntactWithRuleSetFieldName = false;
		boolean removeBlanks = false;
		// Turns each rule element into an attribute on elem, keyed by RuleSetFieldName and valued
		// by RuleSetValue. The isVoid checks below read these attributes.
		YCPDomUtils.convertElementsIntoAttributes(elem, 
				elem,"RuleSetFieldName", keepIntactWithRuleSetFieldName, "RuleSetValue", removeBlanks);
		// Defaults apply only when the loaded value is void. For example, a rule stored as N keeps
		// N, while a rule with no stored value is shown as Y.
		if(YFCCommon.isVoid(elem.getAttribute("SHOW_ABSOLUTE_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN")))
			elem.setAttribute("SHOW_ABSOLUTE_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN", "Y");
		if(YFCCommon.isVoid(elem.getAttribute("SHOW_PERCENT_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN")))
			elem.setAttribute("SHOW_PERCENT_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN", "Y");
		if(YFCCommon.isVoid(elem.getAttribute("SHOW_LIST_PRICE_EDITABLE_IN_PRICING_ADMIN")))
			elem.setAttribute("SHOW_LIST_PRICE_EDITABLE_IN_PRICING_ADMIN", "Y");
		if(YFCCommon.isVoid(elem.getAttribute("MAINTAIN_QUANTITY_TIERS_FOR_PRICING_ADMINISTRATION")))
			elem.setAttribute("MAINTAIN_QUANTITY_TIERS_FOR_PRICING_ADMINISTRATION", "Y");
		if(YFCCommon.isVoid(elem.getAttribute("MAINTAIN_EFFECTIVITY_DATES_ON_PRICE_LIST_LINES_ALSO")))
			elem.setAttribute("MAINTAIN_EFFECTIVITY_DATES_ON_PRICE_LIST_LINES_ALSO", "Y");
		
	}
	
	public void afterSaveActions(YFCElement retElem)
	{
		super.afterSaveActions(retElem);
		// Set after the parent's handling, so the returned element ends up carrying the document
		// type held since setDefaults.
		retElem.setAttribute("DocumentType", sDocumentType);
	}

}
