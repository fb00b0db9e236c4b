/*
 * Adds no members of its own and only extends YPMPricingItemLine here.
 */
package com.pelmevel.shared.yic.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;

public interface YICPricingItemLine extends YPMPricingItemLine {

}
