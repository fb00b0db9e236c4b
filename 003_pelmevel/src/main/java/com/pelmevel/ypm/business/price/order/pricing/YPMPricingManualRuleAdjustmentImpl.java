/*
 * Holds one manual rule adjustment of the pricing input as three settable properties, and serves
 * as both the header form and the line form. The registered attribute map names those three
 * properties, linking each XML attribute to the name of its getter and setter.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A manual rule adjustment of the pricing input: the manual rule to apply and its amount.
 */
public class YPMPricingManualRuleAdjustmentImpl extends YPMXMLAwareSupport implements YPMManualRuleHeaderAdjustment,
		YPMManualRuleLineAdjustment {

	/**
	 * Shared by all instances and filled once when the class loads; unlike the priced form, it has
	 * no status entry.
	 */
	private static Map<String, String> _attrMap = new LinkedHashMap<String, String>();

	static {
		_attrMap.put("PricingRuleKey", "Pricing_Rule_Key");
		_attrMap.put("PricingRuleName", "Pricing_Rule_Name");
		_attrMap.put("Adjustment", "Adjustment");
	}

	private String pricingRuleName = null;
	private String pricingRuleKey = null;
	private Double adjustment = null;

	@Override
	protected Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	public String getPricing_Rule_Name() {
		return pricingRuleName;
	}

	public void setPricing_Rule_Name(String pricingRuleName) {
		this.pricingRuleName = pricingRuleName;
	}

	public String getPricing_Rule_Key() {
		return pricingRuleKey;
	}

	public void setPricing_Rule_Key(String pricingRuleKey) {
		this.pricingRuleKey = pricingRuleKey;
	}

	public Double getAdjustment() {
		return adjustment;
	}

	public void setAdjustment(Double adjustment) {
		this.adjustment = adjustment;
	}
}
