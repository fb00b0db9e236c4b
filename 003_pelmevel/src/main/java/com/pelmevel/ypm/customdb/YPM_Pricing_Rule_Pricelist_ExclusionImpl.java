/*
 * Strips a void PricingRulePricelistExclusionKey attribute from an incoming element before handing
 * it to the inherited readXML, so an empty key value never reaches the inherited reader.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YPM_Pricing_Rule_Pricelist_ExclusionImpl extends
        YPM_Pricing_Rule_Pricelist_Exclusion
{

    public YPM_Pricing_Rule_Pricelist_Exclusion readXML(YFCElement element)
    {
        if (YFCObject.isVoid(element
                .getAttribute("PricingRulePricelistExclusionKey")))
        {
            // Invalid or no key specified; must be a new request
            element.removeAttribute("PricingRulePricelistExclusionKey");
        }
        return super.readXML(element);
    }
}
