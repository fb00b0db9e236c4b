package com.pelmevel.omp.business;

import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

/**
 * Price summary of a document header in enterprise currency, along with
 * a list of its line price summaries.
 */
public class YFSHeaderPriceSummaryInEntCurrency {
    /**
     * ReportingConversionDate stays null until set.
     */
    public YFCDate ReportingConversionDate  = null;
    /**
     * The conversion rate defaults to 1.0 rather than 0.
     */
    public double  dReportingConversionRate = 1.0d;
    public double  dTotalAmount             = 0.0d;

    /**
     * Overall totals of the document.
     */
    public double dOverallHdrDiscount       = 0.0d;
    public double dOverallHdrCharges        = 0.0d;
    public double dOverallHdrTax            = 0.0d;
    public double dOverallHdrTotal          = 0.0d;
    public double dOverallGrandDiscount     = 0.0d;
    public double dOverallGrandCharges      = 0.0d;
    public double dOverallGrandTax          = 0.0d;
    public double dOverallGrandTotal        = 0.0d;
    public double dOverallLineSubTotal      = 0.0d;

    /**
     * Remaining totals of the document.
     */
    public double dRemainingHdrDiscount   = 0.0d;
    public double dRemainingHdrCharges    = 0.0d;
    public double dRemainingHdrTax        = 0.0d;
    public double dRemainingHdrTotal      = 0.0d;
    public double dRemainingGrandDiscount = 0.0d;
    public double dRemainingGrandCharges  = 0.0d;
    public double dRemainingGrandTax      = 0.0d;
    public double dRemainingGrandTotal    = 0.0d;
    public double dRemainingLineSubTotal  = 0.0d;

    /**
     * The list stays null until assigned, not empty, so readers must check for null before
     * iterating.
     */
    public List colLinePriceSummary = null; // List of YFSLinePriceSummaryInEntCurrency elements
}
