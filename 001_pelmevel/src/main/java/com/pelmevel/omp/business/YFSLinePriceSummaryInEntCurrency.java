package com.pelmevel.omp.business;

/**
 * This Object contains Overall and Remaining Line Price details in Entity Currency
 */
public class YFSLinePriceSummaryInEntCurrency {
    /**
     * All amounts start at 0.0 and are public fields set directly by callers.
     */
    public double dOverallUnitPrice     = 0.0d;
    public double dOverallExtendedPrice = 0.0d;
    public double dOverallDiscount      = 0.0d;
    public double dOverallCharges       = 0.0d;
    public double dOverallTax           = 0.0d;
    public double dOverallLineTotal     = 0.0d;

    public double dOverallLineOptionTotal = 0.0d; // total amount of all options on the line

    /**
     * The remaining fields mirror the overall fields one for one, including the option total.
     */
    public double dRemainingUnitPrice        = 0.0d;
    public double dRemainingExtendedPrice    = 0.0d;
    public double dRemainingDiscount         = 0.0d;
    public double dRemainingCharges          = 0.0d;
    public double dRemainingTax              = 0.0d;
    public double dRemainingLineTotal        = 0.0d;
    public double dRemainingLineOptionTotal  = 0.0d;
}
