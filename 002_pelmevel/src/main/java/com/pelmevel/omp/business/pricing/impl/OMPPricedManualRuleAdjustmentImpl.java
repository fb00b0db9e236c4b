/*
 * Read-only view of an engine manual-rule adjustment that forwards the rule name and status
 * message code to the wrapped YPMPricedManualRuleAdjustment.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;

public class OMPPricedManualRuleAdjustmentImpl extends
		OMPPricedManualRuleAdjustment {
	
	private YPMPricedManualRuleAdjustment pricedManRuleAdj=null;
	
	
	
	/**
	 * Private, so it can only be used from inside this class, and it leaves the wrapped adjustment
	 * null.
	 */
	private OMPPricedManualRuleAdjustmentImpl(){
		
	}
	
	public OMPPricedManualRuleAdjustmentImpl(YPMPricedManualRuleAdjustment pricedManRuleAdj)
	{
		this.pricedManRuleAdj=pricedManRuleAdj;
	}

	
	public String getPricing_Rule_Name() {
		return pricedManRuleAdj.getPricing_Rule_Name();
	}

	public String getStatus_Msg_Code() {
		return pricedManRuleAdj.getStatus_Msg_Code();
	}

}
