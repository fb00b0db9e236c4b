/*
 * Holds one manual pricing rule adjustment as three mutable values: the rule name, the rule key
 * and the adjustment amount, set together by the constructor or one by one by the setters.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPManualRuleLineAdjustment;

public	class	OMPManualRuleLineAdjustmentImpl	implements	OMPManualRuleLineAdjustment	{
	
	
	private String sPricingRuleName;
	private String sPricingRuleKey;
	private Double	dAdjustment;
	
	
	/**
	 * OMPPricingOrderLineImpl passes the promotion id as name, null as key, and 0 when the
	 * promotion has no adjustment.
	 */
	public	OMPManualRuleLineAdjustmentImpl(	String sRuleName,
												String sRuleKey,
												Double dAdj
												){
		sPricingRuleName = sRuleName;
		sPricingRuleKey = sRuleKey;
		dAdjustment = dAdj;
	}

	
	public void setPricing_Rule_Name(String sRuleName) {
		sPricingRuleName = sRuleName; 
	}

	
	public void setPricing_Rule_Key(String sRuleKey) {
		sPricingRuleKey = sRuleKey;
	}

	
	public void setAdjustment(Double dAmount) {
		dAdjustment = dAmount;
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
