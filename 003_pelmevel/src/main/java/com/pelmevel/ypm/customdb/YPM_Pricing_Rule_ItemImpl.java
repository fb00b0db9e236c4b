/*
 * Adds the related item's short and full descriptions to a pricing rule item's XML, and drops a
 * blank key before reading XML. The item is fetched through the item factory using the pricing
 * rule's organization code.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Custom implementation of YPM_Pricing_Rule_Item
 * 
 */

public class YPM_Pricing_Rule_ItemImpl extends YPM_Pricing_Rule_Item {

	public YFCElement getXML(YFCDocument oDoc, YFCElement template,
			String elementName) {
		YFCElement element = super.getXML(oDoc, template, elementName);
		// Each description is written when there is no template, when the template has no
		// attributes, or when it names that attribute. A missing item yields an empty string.
		if (template == null || (template.getAttributes().size() == 0)
				|| template.hasAttribute("ShortDescription")) {
			element.setAttribute("ShortDescription",
					getItemShortDescription());
		}
		if (template == null || (template.getAttributes().size() == 0)
				|| template.hasAttribute("Description")) {
			element.setAttribute("Description", getItemDescription());
		}
		return element;

	}
	
	public YPM_Pricing_Rule_Item readXML(YFCElement inputData) {
		if (YFCObject.isVoid(inputData
				.getAttribute("PricingRuleItemKey")))
			inputData.removeAttribute("PricingRuleItemKey");
		return super.readXML(inputData);
	}

	private String getItemShortDescription() {
		return (getItem() == null) ? "" : getItem().getShort_Description();
	}

	private String getItemDescription() {
		return (getItem() == null) ? "" : getItem().getDescription();
	}
	
	private boolean isItemLoaded = false;
	private YFS_Item oItem = null;
	public YFS_Item getItem(){
		// Without a pricing rule key or a pricing rule, null is returned. Otherwise the item is
		// looked up by organization code, item ID and unit of measure.
		if(isVoid(getPricing_Rule_Key()) || isVoid(getPricingRule()))
			return null;
		if(!isItemLoaded)
			oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext)getDBContext(), getPricingRule().getOrganization_Code(), getItem_ID(), null, getUnit_Of_Measure());
		return oItem;
	}
}
