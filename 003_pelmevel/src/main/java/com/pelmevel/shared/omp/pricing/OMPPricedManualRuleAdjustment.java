package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;

/**
 * The outcome of a manual pricing rule on a line, as the order side keeps it.
 */
public abstract class OMPPricedManualRuleAdjustment implements OMPCommonPricedManualRuleAdjustment {
}
