package com.pelmevel.shared.omp.pricing.common;

/**
 * A coupon reference an adjustment was applied for, whether it is stored or only priced.
 */
public interface OMPCommonPricedCouponLineReference {

	public Long getReference_Sequence();

	public String getReference_Id();

	/**
	 * A String, not a boolean: compare its value instead of testing it as a flag.
	 */
	public String getIs_Unique();
}
