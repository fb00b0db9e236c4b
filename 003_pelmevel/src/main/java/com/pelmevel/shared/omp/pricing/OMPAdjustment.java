package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;

/**
 * One adjustment of a priced line as the order side keeps it: its rule action and coupon
 * references are order-side objects too.
 */
public abstract class OMPAdjustment implements OMPCommonAdjustment {
}
