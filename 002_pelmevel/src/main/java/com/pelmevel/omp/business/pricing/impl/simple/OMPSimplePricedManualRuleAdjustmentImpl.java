package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPPricedManualRuleAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;

/**
 * <code>OMPSimplePricedManualRuleAdjustmentImpl</code> is OMP-internal implementation of 
 * the priced manual rule adjustment in the order line level of a Pricing Recalculate Request.
 */
public class OMPSimplePricedManualRuleAdjustmentImpl extends OMPPricedManualRuleAdjustment 
    {
    /**
     * Constructor is private. Default instances not allowed.
     */
    @SuppressWarnings("unused")
    private OMPSimplePricedManualRuleAdjustmentImpl(){}

    /**
     * Initial Constructor.
     * 
     * This constructor is for creating an instance 
     * based on the data in the given priced manual rule adjustment.
     * 
     * @param pricedManRuleAdj - The manual rule adjustment from which to use data for this instance.
     */
    public OMPSimplePricedManualRuleAdjustmentImpl(OMPCommonPricedManualRuleAdjustment pricedManRuleAdj){
    	// Both values are copied once from the source and never change afterwards.
    	pricingRuleName = pricedManRuleAdj.getPricing_Rule_Name();
    	statusMsgCode = pricedManRuleAdj.getStatus_Msg_Code();
    }

    private String pricingRuleName = null;
	public String getPricing_Rule_Name() {
		return pricingRuleName;
	}
	
    /**
     * Stays null when the source gives no status message code.
     */
    private String statusMsgCode = null;
	public String getStatus_Msg_Code() {
        return statusMsgCode;
	}
}
