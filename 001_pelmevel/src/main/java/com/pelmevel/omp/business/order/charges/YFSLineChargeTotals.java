/*
 * Mutable holder of per-line charge accumulators, covering discounts, manual and pricing-rule
 * charges, invoiced amounts and shipping figures, all public doubles starting at zero.
 */
package com.pelmevel.omp.business.order.charges;

public class YFSLineChargeTotals {
    
    public double dLineOtherCharges = 0;
    public double dLineDiscount = 0;
    public double dLineChargesForProfit = 0 ;
    
    public double dLineManualCharges = 0;
    public double dLinePricingManualRuleCharges = 0;
    
    public double dLineInvoicedDiscount = 0;
    public double dLineInvoicedOtherCharges = 0;
    
    public double dLineShippingDiscount = 0;
    public double dLineShippingCharges = 0;
    public double dLineShippingSurcharge = 0;
}
