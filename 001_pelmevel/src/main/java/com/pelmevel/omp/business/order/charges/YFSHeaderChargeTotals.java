/*
 * Plain holder of running header-level charge, discount, shipping and invoiced totals; every field
 * is a public double starting at zero, read and written directly by callers.
 */
package com.pelmevel.omp.business.order.charges;

public class YFSHeaderChargeTotals {
    
    public double dHeaderOtherCharges = 0;
    public double dHeaderDiscount = 0;
    public double dHeaderManualCharges = 0;
    public double dHeaderManualPricingCharges = 0;
    
    public double dHeaderChargesForProfit = 0;
    
    public double dHeaderShippingCharges = 0;
    public double dHeaderShippingActualCharge = 0;
    public double dHeaderShippingDiscount = 0;
    
    public double dHeaderInvoicedDiscount = 0;
    public double dHeaderInvoicedOtherCharges = 0;
    
}
