package com.pelmevel.omp.business;

import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyConversionFactors;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnConvertCurrencyInputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSConvertCurrencyUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class calculates the price in enterprise currency
 *
 */
public class YFSEnterpriseCurrencyPriceCalculator implements YFSAPILiterals, YFSErrors, YFSConsts, YFSRulesDefn {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSEnterpriseCurrencyPriceCalculator.class);
    public void calculatePriceInEnterpriseCurrency(YFSContext oEnv, YFS_Order_Header oOrder, YFSHeaderPriceSummary oHeaderPriceSummary) {
        // Check the currency and reporting conversion date of the order 
        String tempFromCurrency = oOrder.getCurrency();
        String tempToCurrency = oOrder.getEnterprise_Currency();
        double tempTotalAmount = oOrder.getTotal_Amount();
        YFCDate tempConversionDate = oOrder.getReporting_Conversion_Date();
        // Exits with no summary when the order has no currency or a zero total. A zero total would
        // make the reporting rate a division by zero, and there is nothing to convert.
        if(YFCUtils.isVoid(tempFromCurrency)  || tempTotalAmount == 0.0) return;
        // Exits when the enterprise currency is missing or already equals the order currency,
        // since no conversion is needed.
        if(YFCUtils.isVoid(tempToCurrency) || YFCUtils.equals(tempFromCurrency,tempToCurrency)) return;
        // The conversion date goes into every user exit call through toString, so it must not be
        // null past this point.
        if(tempConversionDate == null ) return;
        YFCCurrencyUtils YFCCurrency = new YFCCurrencyUtils();
        cat.debug("***********************FROM CURRENCY:" + tempFromCurrency + ":TO:" + tempToCurrency + ":Total:" + tempTotalAmount + ":Date:" + tempConversionDate);
        // Obtain the Enterprise Code as it might be necessary for fetching conversion rates
        String sEnterpriseCode = oOrder.getEnterprise_Key();
        // Construct new price summary
        YFSHeaderPriceSummaryInEntCurrency obj = new YFSHeaderPriceSummaryInEntCurrency();
        // Look up the user exit, if one is implemented
        YFSConvertCurrencyUE ue = getConvertCurrencyUserExit(oEnv, tempFromCurrency, tempToCurrency, tempConversionDate, tempTotalAmount, sEnterpriseCode);
        // Only one path ever runs. When a user exit is configured, every amount goes through it
        // and the conversion factors are never fetched.
        if(ue != null) {
            useUEToCalculatePriceInEntCurrency(oEnv, oOrder, obj, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode);
        }
        else {
            // No UE found, obtain the conversion factors
            YFCCurrencyConversionFactors oConvFactors = YFCCurrency.getConversionFactors(oEnv, tempFromCurrency,tempToCurrency,tempTotalAmount,tempConversionDate, sEnterpriseCode);
            // The factors are fetched once for the whole order total. Every header and line amount
            // then reuses them through convFactorMethod.
            useConvFactorsToCalculatePriceInEntCurrency(oEnv, oOrder, obj, oConvFactors, tempToCurrency);
        }
        // The summary is attached to the order only after all header and line amounts are filled
        // in. On an early return, any summary from an earlier call stays in place.
        obj.ReportingConversionDate = oOrder.getReporting_Conversion_Date();
        // Rate is converted total over original total, rounded to 10 places. For example, a total
        // of 200.00 converted to 150.00 gives 0.75. The original total is read again from the
        // order here, not taken from the local copy.
        obj.dReportingConversionRate = getReportingConvRate(obj.dTotalAmount, oOrder.getTotal_Amount());
        ((YFS_Order_HeaderImpl) oOrder).oHeaderPriceSummaryInEntCurrency = obj;
    }
    
    /**
     * Returns 0 when the ratio is NaN or infinite, so a zero source amount yields a rate of 0
     * instead of failing. For example, 0/0 gives NaN and 5/0 gives infinity, and both return 0.
     */
    private double getReportingConvRate(double dConvertedAmount, double dAmount) {
        double dReturnValue = 0.0d;
        double dConversionValue =  dConvertedAmount / dAmount;
        if (!java.lang.Double.isNaN(dConversionValue) && !java.lang.Double.isInfinite(dConversionValue)) {
            dReturnValue = YFCDoubleUtils.roundOff(dConversionValue,  10) ;
        }
        return dReturnValue;

    }
       
    
    private void useConvFactorsToCalculatePriceInEntCurrency(YFSContext oEnv, YFS_Order_Header oOrder, YFSHeaderPriceSummaryInEntCurrency obj, YFCCurrencyConversionFactors oConvFactors, String sToCurrency) {
        
        // First take care of all the lines
        // Check if the order contains order lines
        List colOrderLine = oOrder.getOrderLineList(); 
        if (colOrderLine != null && colOrderLine.size() > 0) {
            // If it does create a new list
            obj.colLinePriceSummary = new ArrayList<YFSLinePriceSummaryInEntCurrency>();
            // Iterate through the order lines
            for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
                // Each line gets its own summary, stored both on the line and in this list, in the
                // same order as the order's line list.
                YFS_Order_Line oLine = (YFS_Order_Line) i.next();
                // Call the function that does most of the work
                YFSLinePriceSummaryInEntCurrency lineObj = useConvFactorsToGetLinePriceInEntcurrency(oEnv, oOrder, oLine, oConvFactors, sToCurrency);
                // Add this object to the list
                obj.colLinePriceSummary.add(lineObj);
            }
        }
        // Do all the Header level calculations
        useConvFactorsToDoAllTotalsInEntCurrency(oEnv, oOrder, obj, oConvFactors, sToCurrency);
    }
    
    
    private void useConvFactorsToDoAllTotalsInEntCurrency(YFSContext oEnv, YFS_Order_Header oOrder, YFSHeaderPriceSummaryInEntCurrency obj, YFCCurrencyConversionFactors oConvFactors, String sToCurrency) {
           
        // The header total is converted directly from the order total and is not built from its
        // parts. This means it can differ from the grand total computed below.
        obj.dTotalAmount = convFactorMethod(oEnv, oConvFactors, oOrder.getTotal_Amount(), sToCurrency) ;
        // Overall Hdr Discount, Other Charges, Tax and Total
        obj.dOverallHdrDiscount = convFactorMethod(oEnv, oConvFactors, oOrder.getDiscount(), sToCurrency) ;
        obj.dOverallHdrCharges = convFactorMethod(oEnv, oConvFactors, oOrder.getOtherChargesNoDiscount(), sToCurrency) ;
        obj.dOverallHdrTax = convFactorMethod(oEnv, oConvFactors, oOrder.getTax(), sToCurrency) ;
        // Header total is charges minus discount plus tax. It contains no line prices, because
        // lines are added into the grand totals further down.
        obj.dOverallHdrTotal = obj.dOverallHdrCharges - obj.dOverallHdrDiscount + obj.dOverallHdrTax ;
        // Overall Grand Discount, Other Charges, Tax and Total
        obj.dOverallGrandDiscount = obj.dOverallHdrDiscount ;
        obj.dOverallGrandCharges = obj.dOverallHdrCharges ;
        obj.dOverallGrandTax = obj.dOverallHdrTax ;
        obj.dOverallGrandTotal = obj.dOverallHdrTotal ;
        // Remaining Hdr Discount, Other Charges, Tax and Total
        obj.dRemainingHdrDiscount = convFactorMethod(oEnv, oConvFactors, oOrder.getRemainingDiscount(), sToCurrency) ;
        obj.dRemainingHdrCharges = convFactorMethod(oEnv, oConvFactors, oOrder.getRemainingOtherChargesNoDiscount(), sToCurrency) ;
        obj.dRemainingHdrTax = convFactorMethod(oEnv, oConvFactors, oOrder.getRemainingTax(), sToCurrency) ;
        obj.dRemainingHdrTotal = obj.dRemainingHdrCharges - obj.dRemainingHdrDiscount + obj.dRemainingHdrTax;
        // Remaining Grand Discount, Other Charges, Tax and Total
        obj.dRemainingGrandDiscount = obj.dRemainingHdrDiscount ;
        obj.dRemainingGrandCharges = obj.dRemainingHdrCharges ;
        obj.dRemainingGrandTax = obj.dRemainingHdrTax ;
        obj.dRemainingGrandTotal = obj.dRemainingHdrTotal ;
        
        // Now if we have calculated the totals including the lines
        // We must add it up so the Grand Totals also includes the Header and Line Level Calculated items
        List colLinePriceSummary = obj.colLinePriceSummary;
        // If this list exists and contains elements then
        if (colLinePriceSummary != null && colLinePriceSummary.size() > 0) {
            // Iterate through this list
            for (Iterator i = colLinePriceSummary.iterator(); i.hasNext();) {
                YFSLinePriceSummaryInEntCurrency lineObj = (YFSLinePriceSummaryInEntCurrency) i.next();
                // Add up all the totals from the individual lines
                obj.dOverallGrandDiscount += lineObj.dOverallDiscount;
                obj.dOverallGrandCharges += lineObj.dOverallCharges;
                obj.dOverallGrandTax += lineObj.dOverallTax;
                obj.dOverallGrandTotal += lineObj.dOverallLineTotal ;
                // The line subtotals build up only from the lines, starting at the summary
                // object's initial values. The header adds nothing to them.
                obj.dOverallLineSubTotal += lineObj.dOverallExtendedPrice ;
                obj.dRemainingGrandDiscount += lineObj.dRemainingDiscount;
                obj.dRemainingGrandCharges += lineObj.dRemainingCharges;
                obj.dRemainingGrandTax += lineObj.dRemainingTax;
                obj.dRemainingGrandTotal += lineObj.dRemainingLineTotal ;
                obj.dRemainingLineSubTotal += lineObj.dRemainingExtendedPrice ;
            }
        }
    }

        
    // This function calculates all the line prices using the conversion factors method
    public YFSLinePriceSummaryInEntCurrency useConvFactorsToGetLinePriceInEntcurrency(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine, YFCCurrencyConversionFactors oConvFactors, String sToCurrency) {

        // Create a new enterprise currency summary object
        YFSLinePriceSummaryInEntCurrency lineObj = new YFSLinePriceSummaryInEntCurrency();

        // ******************OVERALL TOTALS (These are the full quantity of the order line and have nothing to do with cancellations, invoicing etc.)
        // Overall Unit Price
        lineObj.dOverallUnitPrice = convFactorMethod(oEnv, oConvFactors, oLine.getAverageUnitPrice(), sToCurrency);
        // Overall Extended Price
        lineObj.dOverallExtendedPrice = convFactorMethod(oEnv, oConvFactors, oLine.getUnit_Price() * (oLine.getActual_Pricing_Quantity() - oLine.getInvoiced_Pricing_Quantity()) + oLine.getInvoiced_Extended_Price(), sToCurrency);
        // Overall Line Option Total
        lineObj.dOverallLineOptionTotal = convFactorMethod(oEnv, oConvFactors, oLine.getOptionPrice(), sToCurrency);
        // Overall Discount
        lineObj.dOverallDiscount = convFactorMethod(oEnv, oConvFactors, oLine.getDiscount(), sToCurrency);
        // Overall Other Charges
        lineObj.dOverallCharges = convFactorMethod(oEnv, oConvFactors, oLine.getOtherChargesNoDiscount(), sToCurrency);
        // Overall Taxes
        lineObj.dOverallTax = convFactorMethod(oEnv, oConvFactors, oLine.getTax(), sToCurrency);
        // Overall Line Total
        lineObj.dOverallLineTotal = lineObj.dOverallExtendedPrice + lineObj.dOverallCharges - lineObj.dOverallDiscount + lineObj.dOverallTax;

        //******************REMAINING TOTALS (These are the remaining quantity of the order line after we take into account cancellations, invoicing, etc. etc.)
        // Remaining Unit Price
        lineObj.dRemainingUnitPrice = convFactorMethod(oEnv, oConvFactors, oLine.getUnit_Price(), sToCurrency);
        // Remaining Extended Price
        lineObj.dRemainingExtendedPrice = lineObj.dRemainingUnitPrice * (oLine.getActual_Pricing_Quantity() - oLine.getInvoiced_Pricing_Quantity());
        // A negative value, such as when invoiced quantity exceeds actual quantity, is clamped to
        // 0. The matching term in the overall extended price is not clamped.
        if (YFCDoubleUtils.lessThan(lineObj.dRemainingExtendedPrice, 0))
            lineObj.dRemainingExtendedPrice = 0;
        // Remaining Line Option Total
        lineObj.dRemainingLineOptionTotal = convFactorMethod(oEnv, oConvFactors, oLine.getRemainingOptionPrice(), sToCurrency);
        // Remaining Discount
        lineObj.dRemainingDiscount = convFactorMethod(oEnv, oConvFactors, oLine.getRemainingDiscount(), sToCurrency);
        // Remaining Other Charges
        lineObj.dRemainingCharges = convFactorMethod(oEnv, oConvFactors, oLine.getRemainingOtherChargesNoDiscount(), sToCurrency);
        // Remaining Taxes
        lineObj.dRemainingTax = convFactorMethod(oEnv, oConvFactors, oLine.getRemainingTax(), sToCurrency);
        // Negative remaining tax is clamped to 0. Remaining discount and charges are not clamped.
        if (YFCDoubleUtils.lessThan(lineObj.dRemainingTax, 0))
            lineObj.dRemainingTax = 0;
        // Remaining Line Total
         lineObj.dRemainingLineTotal = lineObj.dRemainingExtendedPrice + lineObj.dRemainingCharges - lineObj.dRemainingDiscount + lineObj.dRemainingTax;

        // Add this summary to the order line
        ((YFS_Order_LineImpl) oLine).oLinePriceSummaryInEntCurrency = lineObj;
        return lineObj;
    }
    
    /**
     * Converts as amount times factor1 times factor2 divided by the division factor. For example,
     * 10 with factors 1.2 and 1 and divisor 2 gives 6. No rounding is applied, and a zero divisor
     * gives infinity or NaN. The environment and target currency parameters are not used.
     */
    private double convFactorMethod(YFSContext oEnv, YFCCurrencyConversionFactors oConvFactors, double dAmount, String sToCurrency) {
        // First create the Currency Utility object
        YFCCurrencyUtils YFCCurrency = new YFCCurrencyUtils();
        // Use the conversion factors to calculate the converted amount
        double dConvertedAmount = dAmount * oConvFactors.getMultiplicationFactor1() * oConvFactors.getMultiplicationFactor2() / oConvFactors.getDivisionFactor();
        return dConvertedAmount;
    }
    
    
    /**
     * The enterprise code is set as a user exit parameter before the lookup, so the exit can read
     * it. A null return means no exit is configured. The other parameters are not used here.
     */
    public YFSConvertCurrencyUE getConvertCurrencyUserExit(YFSContext oEnv, String tempFromCurrency, String tempToCurrency, YFCDate tempConversionDate, double tempTotalAmount, String sEnterpriseCode) {
        
        // Set the Enterprise Code in the UE environment in case the UE wants it
        oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
        // Check to see if the UE exists
        YFSConvertCurrencyUE ue = (YFSConvertCurrencyUE) oEnv.getUserExit("yfs.ue.convertCurrency.class");
        return ue;
    }
    
    private void useUEToCalculatePriceInEntCurrency(YFSContext oEnv, YFS_Order_Header oOrder, YFSHeaderPriceSummaryInEntCurrency obj, YFSConvertCurrencyUE ue, String tempFromCurrency, String tempToCurrency, YFCDate tempConversionDate, String sEnterpriseCode) {
        
        // First take care of all the lines
        // Check if the order contains order lines
        List colOrderLine = oOrder.getOrderLineList();
        if (colOrderLine != null && colOrderLine.size() > 0) {
            // If it does create a new list
            obj.colLinePriceSummary = new ArrayList<YFSLinePriceSummaryInEntCurrency>();
            // Iterate through the order lines
            for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
                YFS_Order_Line oLine = (YFS_Order_Line) i.next();
                // Call the function that does most of the work
                YFSLinePriceSummaryInEntCurrency lineObj = useUEToGetLinePriceInEntcurrency(oEnv, oOrder, oLine, ue, tempFromCurrency,tempToCurrency, tempConversionDate, sEnterpriseCode);
                // Add this object to the list of line price summaries
                obj.colLinePriceSummary.add(lineObj);
            }
        }
        // Do all the Header level calculations
        useUEToDoAllTotalsInEntCurrency(oEnv, oOrder, obj, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode);
    }
 
    
    private void useUEToDoAllTotalsInEntCurrency(YFSContext oEnv, YFS_Order_Header oOrder, YFSHeaderPriceSummaryInEntCurrency obj, YFSConvertCurrencyUE ue, String tempFromCurrency, String tempToCurrency, YFCDate tempConversionDate, String sEnterpriseCode) {
        
        // Header Level Totals
        // Overall Total Amount
        obj.dTotalAmount = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getTotal_Amount()) ;
        // Overall Hdr Discount, Other Charges, Tax and Total
        obj.dOverallHdrDiscount = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getDiscount()) ;
        obj.dOverallHdrCharges = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getOtherChargesNoDiscount()) ;
        obj.dOverallHdrTax = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getTax()) ;
        // Same header total rule as the factor path: charges minus discount plus tax, with lines
        // added later into the grand totals.
        obj.dOverallHdrTotal = obj.dOverallHdrCharges - obj.dOverallHdrDiscount + obj.dOverallHdrTax ;
        // Overall Grand Discount, Other Charges, Tax and Total
        obj.dOverallGrandDiscount = obj.dOverallHdrDiscount ;
        obj.dOverallGrandCharges = obj.dOverallHdrCharges ;
        obj.dOverallGrandTax = obj.dOverallHdrTax ;
        obj.dOverallGrandTotal = obj.dOverallHdrTotal ;
        // Remaining Hdr Discount, Other Charges, Tax and Total
        obj.dRemainingHdrDiscount = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getRemainingDiscount()) ;
        obj.dRemainingHdrCharges = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getRemainingOtherChargesNoDiscount()) ;
        obj.dRemainingHdrTax = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oOrder.getRemainingTax()) ;
        obj.dRemainingHdrTotal = obj.dRemainingHdrCharges - obj.dRemainingHdrDiscount + obj.dRemainingHdrTax;
        // Remaining Grand Discount, Other Charges, Tax and Total
        obj.dRemainingGrandDiscount = obj.dRemainingHdrDiscount ;
        obj.dRemainingGrandCharges = obj.dRemainingHdrCharges ;
        obj.dRemainingGrandTax = obj.dRemainingHdrTax ;
        obj.dRemainingGrandTotal = obj.dRemainingHdrTotal ;
        
        // Now if we have calculated the totals including the lines
        // We must add it up so the Grand Totals also includes the Header and Line Level Calculated items
        List colLinePriceSummary = obj.colLinePriceSummary;
        // If this list exists and contains elements then
        if (colLinePriceSummary != null && colLinePriceSummary.size() > 0) {
            // Iterate through this list
            for (Iterator i = colLinePriceSummary.iterator(); i.hasNext();) {
                YFSLinePriceSummaryInEntCurrency lineObj = (YFSLinePriceSummaryInEntCurrency) i.next();
                // Add up all the totals from the individual lines
                obj.dOverallGrandDiscount += lineObj.dOverallDiscount;
                obj.dOverallGrandCharges += lineObj.dOverallCharges;
                obj.dOverallGrandTax += lineObj.dOverallTax;
                obj.dOverallGrandTotal += lineObj.dOverallLineTotal ;
                obj.dOverallLineSubTotal += lineObj.dOverallExtendedPrice ;
                obj.dRemainingGrandDiscount += lineObj.dRemainingDiscount;
                obj.dRemainingGrandCharges += lineObj.dRemainingCharges;
                obj.dRemainingGrandTax += lineObj.dRemainingTax;
                obj.dRemainingGrandTotal += lineObj.dRemainingLineTotal ;
                obj.dRemainingLineSubTotal += lineObj.dRemainingExtendedPrice ;
            }
        }
    }
    
    
    /**
     * This mirrors the factor path but skips both option totals, so they keep the summary object's
     * initial values when a user exit is used.
     */
    public YFSLinePriceSummaryInEntCurrency useUEToGetLinePriceInEntcurrency(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine, YFSConvertCurrencyUE ue, String tempFromCurrency, String tempToCurrency, YFCDate tempConversionDate, String sEnterpriseCode) {

        // Create a new enterprise currency summary object
        YFSLinePriceSummaryInEntCurrency lineObj = new YFSLinePriceSummaryInEntCurrency();
        
        // ******************OVERALL TOTALS (These are the full quantity of the order line and have nothing to do with cancellations, invoicing etc.)
        // Overall Unit Price
        lineObj.dOverallUnitPrice = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getAverageUnitPrice());
        // Overall Extended Price
        lineObj.dOverallExtendedPrice = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getUnit_Price() * (oLine.getActual_Pricing_Quantity() - oLine.getInvoiced_Pricing_Quantity()) + oLine.getInvoiced_Extended_Price());
        //   Overall Discount
        lineObj.dOverallDiscount = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getDiscount());
        // Overall Other Charges
        lineObj.dOverallCharges = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getOtherChargesNoDiscount());
        // Overall Taxes
        lineObj.dOverallTax = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getTax());
        // Overall Line Total
        lineObj.dOverallLineTotal = lineObj.dOverallExtendedPrice + lineObj.dOverallCharges - lineObj.dOverallDiscount + lineObj.dOverallTax;
        
        //******************REMAINING TOTALS (These are the remaining quantity of the order line after we take into account cancellations, invoicing, etc. etc.)
        // Remaining Unit Price
        lineObj.dRemainingUnitPrice = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getUnit_Price());
        // Remaining Extended Price
        lineObj.dRemainingExtendedPrice = lineObj.dRemainingUnitPrice * (oLine.getActual_Pricing_Quantity() - oLine.getInvoiced_Pricing_Quantity());
        if (YFCDoubleUtils.lessThan(lineObj.dRemainingExtendedPrice, 0))
            lineObj.dRemainingExtendedPrice = 0;
        // Remaining Discount
        lineObj.dRemainingDiscount = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getRemainingDiscount());
        // Remaining Other Charges
        lineObj.dRemainingCharges = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getRemainingOtherChargesNoDiscount());
        // Remaining Taxes
        lineObj.dRemainingTax = callUE(oEnv, ue, tempFromCurrency, tempToCurrency, tempConversionDate, sEnterpriseCode, oLine.getRemainingTax());
        if (YFCDoubleUtils.lessThan(lineObj.dRemainingTax, 0))
            lineObj.dRemainingTax = 0;
        // Remaining Line Total
        lineObj.dRemainingLineTotal = lineObj.dRemainingExtendedPrice + lineObj.dRemainingCharges - lineObj.dRemainingDiscount + lineObj.dRemainingTax;
        
        // Add this summary to the order line
        ((YFS_Order_LineImpl) oLine).oLinePriceSummaryInEntCurrency = lineObj;
        return lineObj;
    }
    
    /**
     * Calls the user exit once per amount, so a single order makes roughly 8 calls for the header
     * plus 8 per line. Each amount is sent with the same currencies, date and enterprise code.
     */
    private double callUE(YFSContext oEnv, YFSConvertCurrencyUE ue, String tempFromCurrency, String tempToCurrency, YFCDate tempConversionDate, String sEnterpriseCode, double dAmount) {
        YFSExtnConvertCurrencyInputStruct oConvInput = new YFSExtnConvertCurrencyInputStruct();
        oConvInput.enterpriseCode = sEnterpriseCode;
        oConvInput.fromCurrency = tempFromCurrency;
        oConvInput.toCurrency = tempToCurrency;
        oConvInput.conversionDate = tempConversionDate.toString();
        oConvInput.amount = dAmount;
           
        try {
            // The user exit's return value is used as is, with no rounding or validation.
            return ue.convertCurrency(oEnv.getEnvironment(), oConvInput);
        } catch (YFSUserExitException e) {
            // Wraps the exit's failure in a YFCException tagged with the exit name. The error
            // propagates up, and no summary is attached to the order.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.convertCurrency.class");
            throw ex;
        }           
    }
    
  }
