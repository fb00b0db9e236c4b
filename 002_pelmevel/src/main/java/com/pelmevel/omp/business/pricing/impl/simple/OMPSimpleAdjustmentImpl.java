/*
 * Copies an OMPCommonAdjustment into a standalone OMPAdjustment whose values are captured once at
 * construction and exposed through getters only. The rule, rule action and applied references are
 * wrapped in new simple wrapper objects rather than kept as the source objects.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricingRule;
import com.pelmevel.shared.omp.pricing.OMPPricingRuleAction;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedCouponLineReference;

import java.util.HashSet;
import java.util.Set;

public class OMPSimpleAdjustmentImpl extends OMPAdjustment {
    private String adjID = null;
    private Double adjApplied = null;
    private OMPSimplePricingRuleImpl pricingRule = null;
    private OMPSimplePricingRuleActionImpl pricingRuleAction = null;
    private boolean isManAdj = false;
    private String manAdjOp = null;
    private Double adjQuantity = null;
    private String statusMsgCode = null;
    private boolean hasAdjOrderLineInfoList = false;
    
    private HashSet<OMPSimplePricedCouponLineReferenceImpl> couponLineRefs = null;
    
	/**
	 * Private so that instances come only from the copying constructor.
	 */
	private OMPSimpleAdjustmentImpl () {}
	
	public OMPSimpleAdjustmentImpl(OMPCommonAdjustment other) {
        this();
        adjID = other.getAdjustment_Id();
        // Boxed values such as the applied amount and quantity are copied as they are, so null
        // stays null.
        adjApplied = other.getAdjustment_Applied();
        isManAdj = other.isManualAdjustment();
        manAdjOp = other.getManual_Adjustment_Operation();
        adjQuantity = other.getAdjustment_Quantity();
        statusMsgCode = other.getStatus_Msg_Code();
        hasAdjOrderLineInfoList = other.hasAdjustmentOrderLineInfoList();
    	// The rule action is copied only when the source has a rule. With a null rule both stay
    	// null, even if the source has a rule action.
    	if (other.getPricing_Rule()!=null) {
    		pricingRule = new OMPSimplePricingRuleImpl(other.getPricing_Rule());
    		pricingRuleAction = new OMPSimplePricingRuleActionImpl(other.getPricing_Rule_Action());
    	}
    	
    	loadCollections(other );
    }
   
	private void loadCollections(OMPCommonAdjustment other) {
  		// A null source reference list leaves couponLineRefs null rather than an empty set, so
  		// callers of getApplied_Reference_List must check for null.
  		if (other.getApplied_Reference_List() != null) {
  			couponLineRefs = new HashSet<OMPSimplePricedCouponLineReferenceImpl>(other.getApplied_Reference_List().size());
  			for (OMPCommonPricedCouponLineReference couponLineRef: other.getApplied_Reference_List()) {
  				couponLineRefs.add(new OMPSimplePricedCouponLineReferenceImpl(couponLineRef) );
  			}
  		}
    }
    
    public String getAdjustment_Id() {
        return adjID;
    }
    

    public Double getAdjustment_Applied() {
        return adjApplied;
    }
    
    
    public OMPPricingRule getPricing_Rule() {
        return pricingRule;
    }
    
    
    public OMPPricingRuleAction getPricing_Rule_Action() {
        return pricingRuleAction;
    }


    public boolean isManualAdjustment() {
        return isManAdj;
    }
    
    public String getManual_Adjustment_Operation() {
        return manAdjOp;
    }
    
    
    public Double getAdjustment_Quantity() {
        return adjQuantity;
    }
    
    
    public String getStatus_Msg_Code() {
        return statusMsgCode;
    }


    /**
     * Returns the internal set, so changes by a caller are visible to this adjustment.
     */
    public Set<OMPSimplePricedCouponLineReferenceImpl> getApplied_Reference_List() {
        return couponLineRefs;
    }
    

    public boolean hasAdjustmentOrderLineInfoList() {
        return hasAdjOrderLineInfoList;
    }
    


}
