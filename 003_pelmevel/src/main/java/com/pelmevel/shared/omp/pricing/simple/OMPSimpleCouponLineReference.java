package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;

/**
 * A coupon reference of a line kept in the pricing line cache, with the status pricing gave it.
 */
public interface OMPSimpleCouponLineReference extends YPMPricingCouponLineReference {

	/**
	 * The status pricing gave this reference, kept so that a reused cached line still carries it.
	 */
	public String getReference_Status_Msg_Code();
}
