package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;

/**
 * An additional line price with its adjustments, as the order side keeps it.
 */
public abstract class OMPPricedAddnlLinePrice implements OMPCommonPricedAddnlLinePrice {
}
