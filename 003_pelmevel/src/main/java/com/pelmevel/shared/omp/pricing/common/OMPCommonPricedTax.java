package com.pelmevel.shared.omp.pricing.common;

import com.pelmevel.shared.ypm.priced.YPMPricedTax;

/**
 * A tax of an order or order line as pricing sees it, whether it is stored or only priced.
 */
public interface OMPCommonPricedTax extends YPMPricedTax {
}
