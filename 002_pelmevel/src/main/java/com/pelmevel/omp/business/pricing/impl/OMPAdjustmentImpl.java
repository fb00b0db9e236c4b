/*
 * Adapts a YPMAdjustment to the OMPAdjustment type by passing each getter through to the wrapped
 * object. The rule action and the applied coupon line references are wrapped in OMP types on first
 * request. That result, null included, is kept and returned on later calls.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.pricing.impl.simple.OMPSimplePricingRuleActionImpl;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.omp.pricing.OMPAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricedCouponLineReference;
import com.pelmevel.shared.omp.pricing.OMPPricingRuleAction;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;

import java.util.HashSet;
import java.util.Set;

public class OMPAdjustmentImpl  extends OMPAdjustment {
	
	YPMAdjustment adjustment = null;
	/**
	 * Leaves adjustment null, so any getter would fail; only the wrapping constructor gives a
	 * usable instance.
	 */
	private OMPAdjustmentImpl()
	{
		
	}
	public OMPAdjustmentImpl(YPMAdjustment adjustment) {
		this.adjustment = adjustment;
	}

	public String getAdjustment_Id() {
		return adjustment.getAdjustment_Id();
	}

	public Double getAdjustment_Applied() {
		return adjustment.getAdjustment_Applied();
	}

	@Override
	public YPM_Pricing_Rule getPricing_Rule() {
		return adjustment.getPricing_Rule();
	}

	/**
	 * The flag is kept apart from the cached value so that a null rule action is remembered and
	 * not looked up again.
	 */
	boolean pricingRuleActionloaded = false;
	OMPPricingRuleAction pricingRuleAction = null;
	@Override
	public OMPPricingRuleAction getPricing_Rule_Action() {
		if (!pricingRuleActionloaded) {
			// When the source has no rule action, every call returns null.
			if (adjustment.getPricing_Rule_Action() != null)
				pricingRuleAction = new OMPSimplePricingRuleActionImpl(adjustment.getPricing_Rule_Action());
			pricingRuleActionloaded = true;
		}
		return pricingRuleAction;
	}

	public boolean isManualAdjustment() {
		return adjustment.isManualAdjustment();
	}

	public String getManual_Adjustment_Operation() {
		return adjustment.getManual_Adjustment_Operation();
	}

	public Double getAdjustment_Quantity() {
		return adjustment.getAdjustment_Quantity();
	}

	public String getStatus_Msg_Code() {
		return adjustment.getStatus_Msg_Code();
	}

	/**
	 * Follows the same lazy pattern as the rule action. appliedRefs stays null when the source
	 * list is null, while an empty source list gives an empty set.
	 */
	boolean appliedRefsLoaded = false;
	HashSet<OMPPricedCouponLineReference> appliedRefs = null;
	@Override
	public Set<OMPPricedCouponLineReference> getApplied_Reference_List() {
		if (!appliedRefsLoaded) {
			if (adjustment.getApplied_Reference_List() != null )  
		      {  
		    	  // The set is sized from the source list, with one wrapper added per source
		    	  // reference.
		    	  appliedRefs = new HashSet<OMPPricedCouponLineReference>(adjustment.getApplied_Reference_List().size());
		    	  for (YPMPricingCouponLineReference ref : adjustment.getApplied_Reference_List()) {
		    		  appliedRefs.add(new OMPPricedCouponLineReferenceImpl(ref));
		    	  }
		    	  
		         
		      }
			appliedRefsLoaded = true;
		}
		return appliedRefs;
	}

	public boolean hasAdjustmentOrderLineInfoList() {
		return adjustment.hasAdjustmentOrderLineInfoList();
	}

}
