package com.pelmevel.shared.omp.pricing.simple;

import java.util.List;

/**
 * An adjustment of an externally validated coupon, kept in the pricing line cache with its
 * references and the award it gave.
 */
public interface OMPSimpleExternalCouponAdjustment {

	public String getCoupon_Id();

	public Double getAdjustment();

	public List<OMPSimpleCouponLineReference> getReferenceList();

	public String getCharge_Category();

	public String getCharge_Name();

	public String getAward_Id();

	/**
	 * The applied flag is a String, while the award amount is a primitive double and is never
	 * null.
	 */
	public String getAward_Applied();

	public double getAward_Amount();
}
