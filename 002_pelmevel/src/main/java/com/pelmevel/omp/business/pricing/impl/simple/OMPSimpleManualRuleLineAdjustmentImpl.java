/*
 * Holds a pricing rule name, rule key and adjustment amount that cannot change after construction,
 * since the class has no setters.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.simple.OMPSimpleManualRuleLineAdjustment;

public class OMPSimpleManualRuleLineAdjustmentImpl implements OMPSimpleManualRuleLineAdjustment {
	private String sPricingRuleName = null;
	private String sPricingRuleKey = null;
	private Double dAdjustment = null;

	/**
	 * Package-private copy constructor, so only classes in this package can copy another instance;
	 * the public constructor below takes the three values directly.
	 */
	OMPSimpleManualRuleLineAdjustmentImpl(OMPSimpleManualRuleLineAdjustment other) {
		sPricingRuleName = other.getPricing_Rule_Name();
		sPricingRuleKey  = other.getPricing_Rule_Key();
		dAdjustment = other.getAdjustment();
	}

	public OMPSimpleManualRuleLineAdjustmentImpl(String sRuleName, String sRuleKey, Double dAdj) {
		sPricingRuleName = sRuleName;
		sPricingRuleKey  = sRuleKey;
		dAdjustment = dAdj;
	}
	public String getPricing_Rule_Name() {
		return sPricingRuleName;
	}

	public String getPricing_Rule_Key() {
		return sPricingRuleKey;
	}

	public Double getAdjustment() {
		return dAdjustment;
	}
	
}
