/*
 * Recomputes money totals for an invoice and for an order after adjustments.
 * calculatePricingForInvoice walks the invoice detail lines, rebuilding each line's extended
 * price, other charges and final charge, then rolls them into the invoice's tax, subtotal and
 * total before resetting the invoice charges. adjustOrderTotals recalculates an order header's
 * other charges and tax, shifts the order total by their change, then adds each changed line's
 * difference to that same total. Both paths skip lines marked price-info-only, and the order path
 * assumes the stored order total already reflects the old values, since it adds differences rather
 * than re-summing.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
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
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.Iterator;
import java.util.List;

public class YFSAdjustmentInvoicePricing implements YFSAPILiterals, YFSErrors,
		YFSConsts, YFSStatusDefns, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSAdjustmentInvoicePricing.class);

	/**
	 * All other members are static, so an instance only produces this debug log entry.
	 */
	public YFSAdjustmentInvoicePricing() {
		super();
		cat.debug("YFSAdjustmentInvoicePricing");
	}

	public static void calculatePricingForInvoice(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {
		// Lines are priced first so their totals and charge and tax lists are on the invoice
		// before its charges are reset.
		calculatePricingForLines(oEnv, oOrderInvoice);

		oOrderInvoice.setNewCharges(oEnv, oOrderInvoice
				.getCharges(oEnv, true), true, oOrderInvoice
				.isForInvoiceCreation());

	}

	private static void calculatePricingForLines(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {
		double dTotalLineCharge = 0.0;
		double dTotalLineExtendedCharge = 0.0;
		double dTotalLineTax = 0.0;
		double dTotalLineOptionPrice = 0.0;
		YFS_Order_Line oOrderLine = null;

		YFSExtnInputLineChargesShipment oInLineStruct = null;
		YFSExtnOutputLineChargesShipment oOutLineStruct = null;

		YFS_Order_Header oOrderHeader = oOrderInvoice
				.getOrderHeader();
		oOrderInvoice.getHeaderLineTaxes(oEnv, false);
		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
		Iterator i = colInvoiceLine.iterator();

		// An empty line list leaves every total at zero.
		while (i.hasNext()) {
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i
					.next();

			// Price-info-only lines are neither recomputed nor counted in any invoice total.
			if (YFCCommon.equals(oInvoiceLine.getOrderLine()
					.getIs_Price_Info_Only(), "Y")) {
				continue;
			}

			// Without a header there is no document type or enterprise for charge lookup, so the
			// line's stored values are summed unchanged.
			if (oOrderHeader != null) {
				fixInvoiceDetailChargeTotal(oEnv,
						oInvoiceLine, oOrderInvoice.isForInvoiceCreation(),
						oOrderHeader.getDocument_Type(), oOrderHeader
								.getEnterprise_Key());
			}

			dTotalLineCharge += oInvoiceLine.getFinal_Line_Charges();
			dTotalLineExtendedCharge += oInvoiceLine.getExtended_Price();
			dTotalLineOptionPrice += oInvoiceLine.getOption_Price();
			dTotalLineTax += oInvoiceLine.getTax();

			oOrderInvoice.addLineChargesList(oInvoiceLine
					.getInvoiceDetailCharges());
			oOrderInvoice.addLineTaxesList(oInvoiceLine
					.getInvoiceDetailTaxes());

		}

		oOrderInvoice.setTotal_Tax(dTotalLineTax);
		// The subtotal leaves out other charges and tax, e.g. extended 100 plus option 5 gives
		// 105.
		oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge
				+ dTotalLineOptionPrice);

		// The invoice total is the sum of the final line charges.
		oOrderInvoice.setTotal_Amount(dTotalLineCharge);
	}

	/**
	 * Rebuilds one line's final charge as extended price plus signed other charges plus option
	 * price plus tax. Example: unit 12.5 times quantity 3 gives 37.5; a billable charge of 4 and a
	 * discount of 1 give 3; with option 0 and tax 2 the total is 42.5, so an old total of 40
	 * yields a change of 2.5.
	 */
	private static double fixInvoiceDetailChargeTotal(YFSContext oEnv,
			YFS_Order_Invoice_Detail oInvoiceLine, boolean bForInvoice,
			String sDocumentType, String sEnterpriseCode) throws YFCException {
		double dOldTotal = oInvoiceLine.getFinal_Line_Charges();

		double dLineExtendedCharge = YFCDoubleUtils.roundOff(oInvoiceLine.getUnit_Price()
				* oInvoiceLine.getPricing_Quantity());
		oInvoiceLine.setExtended_Price(dLineExtendedCharge);

		double dLineOtherCharges = getLineChargeTotal(oEnv,
				oInvoiceLine.getInvoiceDetailCharges(), sDocumentType,
				sEnterpriseCode);
		double dNewTotal = dLineExtendedCharge + dLineOtherCharges
				+ oInvoiceLine.getOption_Price() + oInvoiceLine.getTax();

		oInvoiceLine.setOther_Charges(dLineOtherCharges);
		oInvoiceLine.setFinal_Line_Charges(dNewTotal);
		double dChangeInTotal = dNewTotal - dOldTotal;

		// The returned change also includes whatever difference the tax-total fix reports.
		dChangeInTotal += oInvoiceLine.fixInvoiceDetailTaxTotal(oEnv, bForInvoice);

		return dChangeInTotal;
	}

	/**
	 * Sums only billable charges, subtracting those whose charge name is a discount. Example:
	 * charge 10, discount 3 and a non-billable 5 give 7; an empty list gives 0.
	 */
	private static double getLineChargeTotal(YFSContext oEnv,
			List colLineCharges, String sDocumentType, String sEnterpriseCode) {
		double dOtherCharges = 0.0;
		Iterator itr = colLineCharges.iterator();
		while (itr.hasNext()) {
			YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();
			YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,
					lineCharge.getCharge_Category(), lineCharge
							.getCharge_Name(), sDocumentType, sEnterpriseCode);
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

	/**
	 * Updates the order total by differences, so it must run against a total that matches the old
	 * charge, tax and line values.
	 */
	public static void adjustOrderTotals(YFSContext oEnv, YFS_Order_Header oOrder) {
		double dOldCharge = oOrder.getOther_Charges();

		YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(
				oEnv, oOrder.getCharges(oEnv, false), oOrder
						.getDocument_Type(), oOrder.getEnterprise_Key(), oOrder
						.getSeller_Organization_Code());
		double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;
		oOrder.setOther_Charges(oChargeTotals.dHeaderOtherCharges);

		// Example: other charges moving from 5 to 8 and tax from 2 to 3 take a total of 100 to
		// 104.
		double dTotalPriceChange = dNewOtherCharges - dOldCharge;

		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, oOrder
				.getTaxes(oEnv, false), oOrder.getDocument_Type(), oOrder
				.getEnterprise_Key());
		double oldTax = oOrder.getTax();
		double newTax = oTaxTotals.dTax;
		oOrder.setTax(oTaxTotals.dTax);

		// Apply the change in header charges and tax to the order total.
		oOrder.setTotal_Amount(oOrder.getTotal_Amount() + dTotalPriceChange+ newTax - oldTax);

		List lineList = oOrder.getOrderLineList();
		Iterator itr = lineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// Each line adds its own change to the same order total, after the header change is
			// applied.
			adjustLineTotal(oEnv, oOrder, oLine);
		}
	}

	private static void adjustLineTotal(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Lines whose invoiced total and invoiced extended price are both unchanged keep their
		// stored line total.
		if (!oLine.hasAttributeChanged("", "InvoicedLineTotal")
				&& !oLine.hasAttributeChanged("", "InvoicedExtendedPrice")) {
			return;
		}

		if (YFCCommon.equals(oLine.getIs_Price_Info_Only(), "Y")) {
			return;
		}

		double dOldTotal = oLine.getLine_Total();

		// Uninvoiced quantity is priced at the unit price and added to what was already invoiced.
		// Example: unit 10, actual quantity 5, invoiced 3 and invoiced extended 28 give 48.
		double dExtendedPrice = YFCDoubleUtils.roundOff(oLine.getUnit_Price()
				* (oLine.getActual_Pricing_Quantity() - oLine
						.getInvoiced_Pricing_Quantity())
				+ oLine.getInvoiced_Extended_Price());

		YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv,
				oLine.getCharges(oEnv, false), true, oOrder
						.getDocument_Type(), oOrder.getEnterprise_Key(), oOrder
						.getSeller_Organization_Code());

		oLine.setOther_Charges(oTotals.dLineOtherCharges);

		YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, oLine
				.getTaxes(oEnv, false), oOrder.getDocument_Type(), oOrder
				.getEnterprise_Key());

		// Option price is not part of this line total, unlike the invoice line total above.
		double dNewTotal = dExtendedPrice + oTotals.dLineOtherCharges
				+ oTaxTotals.dTax;
		double dChangeInTotal = dNewTotal - dOldTotal;
		oLine.setLine_Total(dNewTotal);
		oLine.setTax(oTaxTotals.dTax);
		// Only the difference is applied, so repeated calls with no change leave the order total
		// as it is.
		oOrder.setTotal_Amount(oOrder.getTotal_Amount() + dChangeInTotal);

	}
}
