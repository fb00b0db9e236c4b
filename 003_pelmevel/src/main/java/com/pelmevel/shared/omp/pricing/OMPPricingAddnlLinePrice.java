package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;

/**
 * An additional line price with its manual adjustments, as the order side hands it to pricing.
 */
public interface OMPPricingAddnlLinePrice extends YPMPricingAddnlLinePrice {
}
