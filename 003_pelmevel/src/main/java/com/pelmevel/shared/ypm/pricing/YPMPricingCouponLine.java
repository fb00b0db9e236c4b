/*
 * One coupon on an order: a settable id, exclusivity type and id, priority, category, references,
 * override amounts, and flags for external coupons and reference validation.
 */
package com.pelmevel.shared.ypm.pricing;

import java.util.List;

public interface YPMPricingCouponLine
{
	public String getCoupon_Id();
	public void setCoupon_Id(String couponId);
	public boolean getIs_External_Coupon();
	public String getExclusivity_Type();
	public String getExclusivity_Id();
	public Long getPriority();
	public String getCoupon_Category();
	public List<YPMPricingCouponLineReference> getReferenceList();
	public Double getOverride_Adjustment();
	public Double getOverride_Max_Absolute_Adjustment();
	public boolean getValidate_References();
}
