/*
 * Holds a detached copy of a pricing rule action's key, charge category, charge name and
 * reference, taken once in the constructor and returned unchanged by the getters.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPPricingRuleAction;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricingRuleAction;

public class OMPSimplePricingRuleActionImpl extends OMPPricingRuleAction{

	private String actionKey = null;
	private String chargeCat = null;
	private String chargeName = null;
	private String reference = null;

	/**
	 * Private, so other classes can only create an instance from an existing action; this
	 * constructor leaves every field null.
	 */
	@SuppressWarnings("unused")
	private OMPSimplePricingRuleActionImpl(){}
	
	public OMPSimplePricingRuleActionImpl(OMPCommonPricingRuleAction action) {
		this.actionKey = action.getPricing_Rule_Action_Key();
		this.chargeCat = action.getCharge_Category();
		this.chargeName = action.getCharge_Name();
		this.reference = action.getReference();
	}
	
	@Override
	public String getCharge_Category() {
		return this.chargeCat;
	}

	@Override
	public String getCharge_Name() {
		return this.chargeName;
	}

	@Override
	public String getReference() {
		return this.reference;
	}

	@Override
	public String getPricing_Rule_Action_Key() {
		return this.actionKey;
	}

}
