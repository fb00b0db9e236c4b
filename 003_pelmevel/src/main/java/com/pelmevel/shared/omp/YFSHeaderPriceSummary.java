package com.pelmevel.shared.omp;

import java.util.List;
import java.util.Map;

/**
 * Cumulative maintianable values for a given order header
 */
public class YFSHeaderPriceSummary {
	/**
	 * Grand totals
	 */	
    public double dGrandInvoicedTotal = 0;
    public double dGrandOtherCharges = 0;
    public double dGrandInvoicedOtherCharges = 0;
    public double dGrandDiscount = 0;
    public double dGrandInvoicedDiscount = 0;
    public double dGrandTax = 0;
    public double dGrandInvoicedTax = 0;

    /**
     * Header-level subtotals kept alongside the grand totals above; all start at zero.
     */
    public double dLineSubtotal = 0;  
    public double dInvoicedLineSubtotal = 0;    
    public double dDiscount = 0;
    public double dInvoicedDiscount = 0;
    public double dInvoicedOtherCharges = 0;    
    public double dInvoicedHeaderTax = 0;
    
    
        
    // Map String -> YFSLinePriceSummary values      
    public Map<String, YFSLinePriceSummary> colLineSummary = null;
    // List of order line charge elements
    public List colLineCharges = null;
    // List of order invoice charge or taxes elements
    public List colInvoiceHeader = null;
    // List of order invoice charge elements
    public List colHeaderCharges = null;
    // List of order invoice taxes elements
    public List colHeaderTaxes = null;
    /**
     * bHeaderInvoiceProcessed starts false. The collections above start null rather than empty, so
     * readers must check for null before iterating.
     */
    public boolean bHeaderInvoiceProcessed = false;
    public double dProfit = 0.0D;
    /**
     * Boxed Double, unlike dProfit, so it can be set to null; it starts at 0.
     */
    public Double dProfitMargin = 0D;
    public double dTotalCostOfLines = 0.0D;
    /*Adjust order -- overall manual pricing percentage*/
    public double dManualDiscountPercentage = 0.0D;
    public double dSumManualPricingCharges = 0.0D;
    /* Shipping calculation */
    public double dHdrShippingActualCharge = 0.0D;
    public double dHdrShippingDiscount = 0.0D;
    public double dHdrShippingCharges = 0.0D;
    public double dHdrShippingTotal = 0.0D;
    public double dGrandShippingTotal = 0.0D;
    public double dGrandShippingActualCharge = 0.0D;
    public double dGrandShippingDiscount = 0.0D;
    public double dGrandShippingCharges = 0.0D;
    public double dAddnlLinePriceTotal = 0.0D;
    public double dRecurAddnlLinePriceTotal = 0.0D;
}
