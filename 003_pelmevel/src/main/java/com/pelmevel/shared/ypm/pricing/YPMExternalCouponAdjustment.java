/*
 * An external coupon's amount, charge category and name, with references of the same type that
 * coupon lines use.
 */
package com.pelmevel.shared.ypm.pricing;

import java.util.List;

public interface YPMExternalCouponAdjustment
{
	public String getCoupon_Id();
	public Double getAdjustment();
	public List<YPMPricingCouponLineReference> getReferenceList();
	public String getCharge_Category();
	public String getCharge_Name();
}
