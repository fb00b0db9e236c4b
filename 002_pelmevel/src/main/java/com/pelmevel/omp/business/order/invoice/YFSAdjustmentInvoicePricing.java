package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Invoice Business object for the 'pricing' business logic.
 * 
 */

public class YFSAdjustmentInvoicePricing implements YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns, OMPConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSAdjustmentInvoicePricing.class);

    public YFSAdjustmentInvoicePricing() {
        cat.debug("YFSAdjustmentInvoicePricing");
    }

    /**
     * We are calculating Pricing for the invoice which involves calculation for - Detail lines -
     * Charges and taxes to be applied at the Header Level
     * 
     * @param oOrderInvoice
     */
    public static void calculatePricingForInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
        calculatePricingForLines(oEnv, oOrderInvoice);

        // Header charges are applied after the line totals are set, since the line pass fills the
        // invoice's totals and its line charge and tax lists.
        oOrderInvoice.setNewCharges(oEnv, oOrderInvoice.getCharges(oEnv, true), true, oOrderInvoice.isForInvoiceCreation());

    }

    /**
     * Calculates Charges/Taxes/Price to be applied at 'Lines' Level and also sets the 'extended/final'
     * prices.
     * 
     * @param oOrderInvoice
     */
    private static void calculatePricingForLines(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
        double dTotalLineCharge = 0.00;
        double dTotalLineExtendedCharge = 0.00;
        double dTotalLineTax = 0.00;
        double dTotalLineOptionPrice = 0.00;

        YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();

        /* always get the Invoice Taxes from the DB. */
        oOrderInvoice.getHeaderLineTaxes(oEnv, false);

        /* always get the Invoice Detail lines from db for current version and get fresh charges and taxes. */
        List<YFS_Order_Invoice_Detail> colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
        for (YFS_Order_Invoice_Detail oInvoiceLine : colInvoiceLine) {
            // Skip lines whose price is for information only
            if (YFCCommon.equals(oInvoiceLine.getOrderLine().getIs_Price_Info_Only(), "Y") ||
                  (oInvoiceLine.getAdditional_Line_Price_Key() != null && "Y".equals(oInvoiceLine.getOrderLine()
                          .getAddnlLinePrice(oInvoiceLine.getAdditional_Line_Price_Key(), null)
                          .getIs_Price_Type_For_Information_Only()))) {
                // Informational lines, at line level or through their additional line price, are
                // left out of every invoice total.
                continue;
            }

            // Without an order header the detail line is not recomputed, and its stored values are
            // summed as they are.
            if (oOrderHeader != null) {
                fixInvoiceDetailChargeTotal(oEnv, oInvoiceLine, oOrderInvoice.isForInvoiceCreation(),
                        oOrderHeader.getDocument_Type(), oOrderHeader.getEnterprise_Key());
            }

            dTotalLineCharge += oInvoiceLine.getFinal_Line_Charges();
            dTotalLineExtendedCharge += oInvoiceLine.getExtended_Price();

            // Option price, tax and the line charge and tax lists are taken only from regular
            // lines, so rows for additional line prices do not count these twice.
            if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
                // Do not sum up tax and option price for AdditionalLinePrice type
                dTotalLineOptionPrice += oInvoiceLine.getOption_Price();
                dTotalLineTax += oInvoiceLine.getTax();
                // collect the line charges and taxes on the invoice
                oOrderInvoice.addLineChargesList(oInvoiceLine.getInvoiceDetailCharges());
                oOrderInvoice.addLineTaxesList(oInvoiceLine.getInvoiceDetailTaxes());
            }
        }
        oOrderInvoice.setTotal_Tax(dTotalLineTax);
        // Line subtotal is extended price plus option price. Tax and other charges only reach
        // Total_Amount, through Final_Line_Charges.
        oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge + dTotalLineOptionPrice);
        oOrderInvoice.setTotal_Amount(dTotalLineCharge);

    }

    /**
     * Recalculates the extended price, other charges and final line charges of an invoice detail line
     * and returns the change in its total.
     * 
     * @param oEnv
     * @throws YFCException
     */
    private static double fixInvoiceDetailChargeTotal(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine,
            boolean bForInvoice, String sDocumentType, String sEnterpriseCode) throws YFCException {

        double dOldTotal = oInvoiceLine.getFinal_Line_Charges();
        double dNewTotal;
        // Extended price is rebuilt from unit price times pricing quantity and rounded with the
        // enterprise and seller rules. Example: 2.335 x 3 = 7.005, which is then rounded by those
        // rules.
        double dLineExtendedCharge =
                YSCDoubleUtils.roundOffPrice(oEnv, sEnterpriseCode, oInvoiceLine.getOrderInvoice()
                        .getSeller_Organization_Code(), oInvoiceLine.getUnit_Price() * oInvoiceLine.getPricing_Quantity());
        oInvoiceLine.setExtended_Price(dLineExtendedCharge);
        double dLineOtherCharges =
                null == oInvoiceLine.getAdditional_Line_Price_Key() ? getLineChargeTotal(oEnv, oInvoiceLine
                        .getInvoiceDetailCharges(), sDocumentType, sEnterpriseCode)
                        : 0.0;

        dNewTotal =
                dLineExtendedCharge + dLineOtherCharges + oInvoiceLine.getOption_Price() + oInvoiceLine.getTax();
        oInvoiceLine.setOther_Charges(dLineOtherCharges);
        oInvoiceLine.setFinal_Line_Charges(dNewTotal);

        // The returned delta is computed from the Final_Line_Charges value read before any setter
        // ran, so dOldTotal must be captured first.
        double dChangeInTotal = dNewTotal - dOldTotal;
        // Additional line price rows carry no tax of their own, so only regular lines add the tax
        // total's change.
        if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
            // add the change from the line's tax total
            dChangeInTotal += oInvoiceLine.fixInvoiceDetailTaxTotal(oEnv, bForInvoice);
        }

        return dChangeInTotal;
    }

    /**
     * Get the sum of billable charge amounts of the lines, with discounts subtracted
     * 
     * @param colLineCharges
     * @return
     */
    private static double getLineChargeTotal(YFSContext oEnv, List colLineCharges, String sDocumentType,
            String sEnterpriseCode) {
        double dOtherCharges = 0.00;
        Iterator itr = colLineCharges.iterator();

        /* Calculate the line level Charge Amounts, subtracting discount amounts. */
        while (itr.hasNext()) {
            YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();

            YFS_Charge_Name oChargeName =
                    YFSCharge.getCharge_Name(oEnv, lineCharge.getCharge_Category(),
                            lineCharge.getCharge_Name(), sDocumentType, sEnterpriseCode);
            // Only billable charges count. A charge marked as a discount is subtracted and any
            // other billable charge is added. Example: 10 billable, 3 discount, 5 non-billable
            // gives 7.
            if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
                if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
                    dOtherCharges += lineCharge.getChargeamount();
                } else {
                    dOtherCharges -= lineCharge.getChargeamount();
                }
            }
        }

        return dOtherCharges;
    }

    public static void adjustOrderTotals(YFSContext oEnv, YFS_Order_Header oOrder) {

        double dOldCharge = oOrder.getOther_Charges();
        YFSHeaderChargeTotals oChargeTotals =
                YFSCharge.calcHeaderChargeTotals(oEnv, oOrder.getCharges(oEnv, false), oOrder.getDocument_Type(),
                        oOrder.getEnterprise_Key(), oOrder.getSeller_Organization_Code());
        double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;

        oOrder.setOther_Charges(oChargeTotals.dHeaderOtherCharges);

        double dTotalPriceChange = dNewOtherCharges - dOldCharge;

        /*
         * Charge Change will impact Tax as well. calculate tax total and set it on the
         * header.
         */

        YFSTaxTotals oTaxTotals =
                YFSCharge.calcTaxTotals(oEnv, oOrder.getTaxes(oEnv, false),
                        oOrder.getDocument_Type(), oOrder.getEnterprise_Key());

        double oldTax = oOrder.getTax();
        double newTax = oTaxTotals.dTax;

        oOrder.setTax(oTaxTotals.dTax);

        // Applies the header other-charge delta and the tax delta to the stored total rather than
        // recomputing it, so any part of Total_Amount not covered by charges or tax is kept.
        // Example: total 100, charges 10 to 15, tax 8 to 9 gives 100 + 5 + 1 = 106.
        oOrder.setTotal_Amount(oOrder.getTotal_Amount() + dTotalPriceChange + newTax - oldTax);

        /* Fix the charges for every line. */
        List lineList = oOrder.getOrderLineList();
        Iterator itr = lineList.iterator();

        while (itr.hasNext()) {
            // Each line adds its own delta to the order total after the header pass has already
            // updated it.
            YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
            adjustLineTotal(oEnv, oOrder, oLine);
        }
    }

    private static void adjustLineTotal(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Price-info-only lines never contribute to the order total, so they are left as they are.
        if (YFCCommon.equals(oLine.getIs_Price_Info_Only(), "Y")) {
            return;
        }

        boolean hasAnyALPInvChanged = false;

        // A line is recomputed only when its invoiced line total, invoiced extended price or any
        // additional line price's invoiced extended price changed in this transaction; otherwise
        // it returns with the total unchanged.
        if (!(oLine.hasAttributeChanged("", "InvoicedLineTotal"))
                && !(oLine.hasAttributeChanged("", "InvoicedExtendedPrice"))) {
            List alpList = oLine.getAdditional_Line_PriceList();
            Iterator alpListItr = alpList.iterator();

            while (alpListItr.hasNext()) {
                YFS_Additional_Line_Price alp = (YFS_Additional_Line_Price) alpListItr.next();

                if (!alp.hasAttributeChanged("", "InvoicedAdditionalLinePriceExtendedPrice")) {
                    continue;
                }
                // One changed additional line price is enough to recompute the line, so the scan
                // stops at the first hit.
                hasAnyALPInvChanged = true;
                break;
            }

            if (!hasAnyALPInvChanged) {
                return;
            }
        }

        /* Current total of this line. */
        double dOldTotal = oLine.getLine_Total();
        // calculate the new extended price of the line.
        double dExtendedPrice =
                YFCDoubleUtils.roundOff(oLine.getUnit_Price()
                        * (oLine.getActual_Pricing_Quantity() - oLine.getInvoiced_Pricing_Quantity())
                        + oLine.getInvoiced_Extended_Price());

        /* Fix Charges for the line */
        YFSLineChargeTotals oTotals =
                YFSCharge.calcLineOtherChargeTotals(oEnv, oLine.getCharges(oEnv, false),
                        true, oOrder.getDocument_Type(),
                        oOrder.getEnterprise_Key(), oOrder
                                .getSeller_Organization_Code());
        oLine.setOther_Charges(oTotals.dLineOtherCharges);

        /* Adjust taxes for line-item */
        YFSTaxTotals oTaxTotals =
                YFSCharge.calcTaxTotals(oEnv, oLine.getTaxes(oEnv, false), oOrder
                        .getDocument_Type(), oOrder.getEnterprise_Key());

        /*
         * LineTotal = QTY X Unit Price + Sum(ALPExtendedPrice for AdditionalLinePrices) +
         * LineCharges + TaxesOnPrice + LineOptionPrice.
         */
        double dNewTotal =
                dExtendedPrice + oLine.getALPExtendedPriceTotalSum()
                        + oTotals.dLineOtherCharges + oTaxTotals.dTax + oLine.getOptionPrice();

        /* Getting the difference between the old total and new total for this line. */
        double dChangeInTotal = dNewTotal - dOldTotal;

        oLine.setLine_Total(dNewTotal);
        oLine.setTax(oTaxTotals.dTax);

        // Only the delta is applied to the order total, so lines skipped by the early returns
        // leave their share of the total untouched.
        oOrder.setTotal_Amount(oOrder.getTotal_Amount() + dChangeInTotal);
    }
}
