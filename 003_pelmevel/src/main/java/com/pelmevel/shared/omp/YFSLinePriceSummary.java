/*
 * Per-order-line price figures, set directly through public fields; numbers start at zero, lists
 * at null and the processed flag at false.
 */
package com.pelmevel.shared.omp;

import java.util.List;

/**
 * Cumulative maintianable values for a given order line
 */
public class YFSLinePriceSummary  
{
	// Invoiced totals
	public double dInvoicedLineTotal = 0.0d;
	public double dInvoicedAddnlLinePriceLineTotal = 0.0d;
	/**
	 * Consists of Line Price + additional line price. 
	 */
	public double dExtendedPrice = 0.0d;
	public double dAddnlLinePriceExtendedPrice = 0.0d;
	public double dLineOptionTotal = 0.0d;
	public double dInvoicedLineOptionTotal = 0.0d;
	public double dInvoicedLineTotalTax = 0.0d;
	public double dDiscount = 0.0d;
	public double dInvoicedDiscount = 0.0d;
	public double dInvoicedOtherCharges = 0.0d;
	public List colLineCharges = null;
	public List colLineTaxes = null;
	public List colInvoiceDtls = null;
	public boolean bLineInvoiceProcessed = false;
	public double dProfit = 0.0d;
	/**
	 * A boxed Double set to 0 by autoboxing, so unlike the primitive totals it can also hold null.
	 */
	public Double dProfitMargin = 0d;
	public double dLineCost = 0.0d;
	public double dPricingManualChargePercentage = 0.0d;
	public double dSumPricingManualCharges = 0.0d;
	public double dShippingActualCharge = 0.0d;
	public double dShippingDiscount = 0.0d;
	public double dShippingCharges = 0.0d;
	public double dShippingTotal=0.0d;
	
	/*Manual override + discount pricing calculation*/
	public double dManualOverrideAndDiscPercentage=0.0D;
	public double dRecurAddnlLinePriceTotal = 0.0d;
	
	
}
