package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Derives the list of pricing rules applicable on an order.
 * 
 */
public interface YPMApplicablePricingRuleList {

    /**
     * Derives the list of pricing rules applicable on the given order.
     * 
     * @param environmentCtx
     *            The environment context.
     * @param pricingOrder
     *            The order being priced.
     * @return An XML document listing the applicable pricing rules.
     */
    public YFCDocument getApplicablePricingRulesList(YFSContext environmentCtx,
            YPMPricingOrder pricingOrder);

    /**
     * Derives the list of pricing rules applicable on an order, starting from
     * the given pricing rule list document.
     * 
     * @param environmentCtx
     *            The environment context.
     * @param pricingRuleListTemplate
     *            An XML document listing pricing rules.
     * @return An XML document listing the applicable pricing rules.
     */
    public YFCDocument getApplicablePricingRulesList(YFSContext environmentCtx,
            YFCDocument pricingRuleListTemplate);
}
