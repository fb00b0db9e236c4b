/*
 * Removes a blank PricingRuleLocaleKey from the input element before the base class reads the
 * pricing rule locale from XML.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Locale;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 *Custom implementation for the Locale component
 *
 */

public class YPM_Pricing_Rule_LocaleImpl
		extends
			YPM_Pricing_Rule_Locale {

	public YPM_Pricing_Rule_Locale readXML(YFCElement input) {
		if (YFCObject.isVoid(input.getAttribute("PricingRuleLocaleKey")))
			input.removeAttribute("PricingRuleLocaleKey");
		return super.readXML(input);
	}
}
