package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonPricingRuleAction;

/**
 * A pricing rule action as the order side keeps it with a priced line.
 */
public abstract class OMPPricingRuleAction implements OMPCommonPricingRuleAction {
}
