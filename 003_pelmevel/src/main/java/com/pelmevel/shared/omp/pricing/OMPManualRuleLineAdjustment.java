package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;

/**
 * A manual pricing-rule adjustment of a line as the order side hands it to pricing.
 */
public interface OMPManualRuleLineAdjustment extends YPMManualRuleLineAdjustment {
}
