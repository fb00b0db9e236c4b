/*
 * Represents an item targeted by a pricing rule. getXML adds the item's short and full
 * descriptions to the output element, fetched through getItem. readXML removes a void key before
 * the inherited reader runs, and getQuantity supplies a default quantity.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YPM_Pricing_Rule_Target_ItemImpl extends
        YPM_Pricing_Rule_Target_Item
{

    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName)
    {
        YFCElement element = super.getXML(doc, template, elementName);

        // Descriptions are added when there is no template, when the template has no attributes,
        // or when the template names the attribute; otherwise they are left out.
        if ((template == null)
                || (template.getAttributes().size() == 0)
                || (template.hasAttribute("TargetItemShortDesc")))
        {

            element.setAttribute("TargetItemShortDesc",
                    getItemShortDescription());
        }
        if ((template == null)
                || (template.getAttributes().size() == 0)
                || (template.hasAttribute("TargetItemDesc")))
        {
            element.setAttribute("TargetItemDesc", getItemDescription());
        }

        return element;
    }

    public YPM_Pricing_Rule_Target_Item readXML(YFCElement element)
    {
        if (YFCObject
                .isVoid(element.getAttribute("PricingRuleTargetItemKey")))
        {
            element.removeAttribute("PricingRuleTargetItemKey");
        }
        return super.readXML(element);
    }

    private String getItemShortDescription()
    {
        // Yields an empty string when getItem finds no item, so the output attribute is never
        // null.
        return getItem() == null ? "" : getItem().getShort_Description();
    }

    private String getItemDescription()
    {
        return getItem() == null ? "" : getItem().getDescription();
    }

    private boolean isItemLoaded = false;
    private YFS_Item oItem = null;

    /**
     * Returns null without querying when the rule key or the rule is void; otherwise looks up item
     * details for the target item ID and UOM within the rule's organization.
     */
    public YFS_Item getItem()
    {
        if (isVoid(getPricing_Rule_Key()) || isVoid(getPricingRule()))
            return null;

        if (!isItemLoaded)
        {
            oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
                    (YFSContext) getDBContext(),
                    getPricingRule().getOrganization_Code(),
                    getTarget_Item_ID(), null, getTarget_UOM());
        }
        return oItem;
    }

    /**
     * Same default as the other targets: a void quantity becomes 1.0 unless the entry is EXCLUDE.
     */
    public Double getQuantity()
    {
        if (this.isVoid(this.quantity)
                && !equals("EXCLUDE", this.include_Or_Exclude))
        {
            this.quantity = 1.0;
        }
        return this.quantity;
    }

}
