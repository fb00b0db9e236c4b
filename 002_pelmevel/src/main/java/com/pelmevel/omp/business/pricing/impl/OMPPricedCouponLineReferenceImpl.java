/*
 * Read-only view of an engine coupon line reference that forwards its sequence, id and uniqueness
 * flag to the wrapped YPMPricingCouponLineReference.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPPricedCouponLineReference;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;

public class OMPPricedCouponLineReferenceImpl extends
		OMPPricedCouponLineReference {
	private YPMPricingCouponLineReference pricedRef=null;
/**
 * Private, so it can only be used from inside this class, and it leaves pricedRef null.
 */
private OMPPricedCouponLineReferenceImpl(){
		
	}
	
	public OMPPricedCouponLineReferenceImpl(YPMPricingCouponLineReference pricedRef){
		this.pricedRef=pricedRef;
	}
	
	public Long getReference_Sequence() {
		return pricedRef.getReference_Sequence();
	}

	public String getReference_Id() {
		return pricedRef.getReference_Id();
	}

	/**
	 * The flag comes back as the engine's String, not converted to a boolean.
	 */
	public String getIs_Unique() {
		return pricedRef.getIs_Unique();
	}

}
