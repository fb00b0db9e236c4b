package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.omp.pricing.OMPManualRuleLineAdjustment;

/**
 * A manual pricing-rule adjustment of a line kept in the pricing line cache.
 */
public interface OMPSimpleManualRuleLineAdjustment extends OMPManualRuleLineAdjustment {
}
