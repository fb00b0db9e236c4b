/*
 * Adds no members of its own and only extends YPMPricingItem here.
 */
package com.pelmevel.shared.yic.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingItem;

public interface YICPricingItem extends YPMPricingItem {

}
