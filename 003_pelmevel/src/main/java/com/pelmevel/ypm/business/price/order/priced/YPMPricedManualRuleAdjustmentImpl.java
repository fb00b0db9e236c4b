/*
 * Takes the rule name, key and amount from a header or a line manual rule adjustment when it is
 * built. The status message code and its attributes are set afterwards through their setters. The
 * registered attribute map links each XML attribute name to the name behind this class's getters.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A manual rule adjustment as priced: the rule and amount of the input adjustment, with the status
 * that running the rule gave.
 */
public class YPMPricedManualRuleAdjustmentImpl extends YPMXMLAwareSupport implements YPMPricedManualRuleAdjustment {

	/**
	 * Shared by all instances and filled once by the static block when the class loads;
	 * StatusMsgCode is the one entry the pricing input's map does not have.
	 */
	private static Map<String, String> _attrMap = new LinkedHashMap<String, String>();

	static {
		_attrMap.put("PricingRuleKey", "Pricing_Rule_Key");
		_attrMap.put("PricingRuleName", "Pricing_Rule_Name");
		_attrMap.put("Adjustment", "Adjustment");
		_attrMap.put("StatusMsgCode", "Status_Msg_Code");
	}

	private String pricingRuleName = null;
	private String pricingRuleKey = null;
	private Double adjustment = null;
	private String statusMsgCode = null;
	/**
	 * Starts empty rather than null. setStatus_Attributes replaces the map itself, so later
	 * changes the caller makes to the map it passed in show up here.
	 */
	private Map<String, Object> statusAttributes = new HashMap<String, Object>();

	public YPMPricedManualRuleAdjustmentImpl() {
	}

	public YPMPricedManualRuleAdjustmentImpl(YPMManualRuleHeaderAdjustment adj) {
		// A null adjustment leaves the name, key and amount null, just as the no-argument
		// constructor does.
		if (adj != null) {
			this.pricingRuleName = adj.getPricing_Rule_Name();
			this.pricingRuleKey = adj.getPricing_Rule_Key();
			this.adjustment = adj.getAdjustment();
		}
	}

	public YPMPricedManualRuleAdjustmentImpl(YPMManualRuleLineAdjustment adj) {
		if (adj != null) {
			this.pricingRuleName = adj.getPricing_Rule_Name();
			this.pricingRuleKey = adj.getPricing_Rule_Key();
			this.adjustment = adj.getAdjustment();
		}
	}

	@Override
	protected Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	public String getPricing_Rule_Name() {
		return pricingRuleName;
	}

	public String getPricing_Rule_Key() {
		return pricingRuleKey;
	}

	public Double getAdjustment() {
		return adjustment;
	}

	public String getStatus_Msg_Code() {
		return statusMsgCode;
	}

	public void setStatus_Msg_Code(String statusMsgCode) {
		this.statusMsgCode = statusMsgCode;
	}

	/**
	 * Returns the live map, so callers can add status attributes to it directly.
	 */
	public Map<String, Object> getStatus_Attributes() {
		return statusAttributes;
	}

	public void setStatus_Attributes(Map<String, Object> statusAttributes) {
		this.statusAttributes = statusAttributes;
	}
}
