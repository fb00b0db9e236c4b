package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;

/**
 * A tax of a priced line, as the order side keeps it.
 */
public abstract class OMPPricedTax implements OMPCommonPricedTax {
}
