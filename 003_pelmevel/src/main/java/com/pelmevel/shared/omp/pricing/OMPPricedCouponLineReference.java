package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedCouponLineReference;

/**
 * A coupon reference an adjustment was applied for, as the order side keeps it.
 */
public abstract class OMPPricedCouponLineReference implements OMPCommonPricedCouponLineReference {
}
