/*
 * Abstract subclass of YPM_CouponBase that declares an exclusivity check, a coupon category, a
 * list of line references and a validation flag, leaving all bodies to a subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;

import java.util.List;

public abstract class YPM_Coupon extends com.pelmevel.shared.dbclasses.YPM_CouponBase
{

    public abstract boolean isExclusive();
	public abstract void setCoupon_Category(String Coupon_Category);
	public abstract String getCoupon_Category();

	/**
	 * The list is typed to YPMPricingCouponLineReference, so the compiler checks its elements,
	 * unlike the raw collections in the work order types.
	 */
	public abstract List<YPMPricingCouponLineReference> getReferenceList();
	public abstract void setReferenceList(
			List<YPMPricingCouponLineReference> referenceList);
	public abstract void setValidateReferences(boolean validateReferences);
	public abstract boolean getValidateReferences();
}
