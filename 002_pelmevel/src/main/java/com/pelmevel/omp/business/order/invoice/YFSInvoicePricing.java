/*
 * Builds the charges, discounts, option prices and totals of an order invoice, first for each
 * invoice line and then for the invoice header. The full path sets bundle parent quantities, lets
 * an optional getInvoicePricingQty user exit replace line pricing quantities, prices the lines,
 * and then prices the header. For each line and for the header, an input struct is filled from the
 * order and the invoice. The resulting charges come from a registered user exit or from default
 * logic, chosen by whether the invoice is for a release, an adjustment or anything else. A
 * thread-local future-auth flag stops option pricing from writing invoiced quantities and prices
 * back to the order, and each step puts its document type and enterprise on the context as user
 * exit parameters.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE;
import com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Computes line and header pricing (charges, discounts, option prices and
 * totals) for order invoices.
 */

public class YFSInvoicePricing implements YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns,
		OMPConstants, OMPLiterals {
	/**
	 * Logger shared by every static method here; it is used for debug output only.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSInvoicePricing.class);

	/**
	 * Only calculatePricingForFutureAuths sets this per-thread flag, and only
	 * computeOptionPriceForInvoiceLine reads it. While it is TRUE, option pricing still yields a
	 * price but leaves the order line options' invoiced pricing quantity and invoiced option price
	 * untouched. Because it is thread-local, pricing runs on other threads never see it.
	 */
	private static final ThreadLocal<Boolean> futureAuthFlag = new ThreadLocal<Boolean>();

	/**
	 * All pricing work is in static methods; an instance only logs on creation.
	 */
	public YFSInvoicePricing() {
		cat.debug("YFSInvoicePricing");
	}

	/**
	 * The order of these steps is required. Pricing quantities must already be on the invoice
	 * lines before line pricing reads getPricing_Quantity. Line pricing must come before header
	 * pricing, because the header step derives its pre-tax line total from the Total_Amount and
	 * Total_Tax that line pricing writes.
	 */
	public static void calculatePricingForInvoice(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {
		// calculate invoiced quantities for bundle parents
		OMPBundleInvoiceQtyCalculator.setInvoicedQtyForBundleParents(oEnv,
				oOrderInvoice);
		// invoke getInvoicePricingQty if required
		callUserExitIfReqd(oEnv, oOrderInvoice);
		// calculate pricing for all lines
		calculatePricingForLines(oEnv, oOrderInvoice);
		// calculate pricing for header level data
		calculatePricingForHeader(oEnv, oOrderInvoice);
	}

	/**
	 * Runs the same line-then-header pricing as calculatePricingForInvoice but skips the bundle
	 * parent and getInvoicePricingQty steps, so the pricing quantities already on the invoice
	 * lines are used as they stand.
	 */
	public static void calculatePricingForFutureAuths(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {
		// The future auth flag is held per thread; it is set for the duration of this call and
		// restored afterwards, whether the call completes normally or throws.
		Boolean oldValue = futureAuthFlag.get();
		futureAuthFlag.set(Boolean.TRUE);
		try {
			// calculate pricing for all lines
			calculatePricingForLines(oEnv, oOrderInvoice);
			// calculate pricing for header level data
			calculatePricingForHeader(oEnv, oOrderInvoice);
		} finally {
			futureAuthFlag.set(oldValue);
		}
	}

	/**
	 * Builds the header input struct, takes the new header charges from the branch that matches
	 * the invoice kind, optionally appends billable header discount records, and stores the whole
	 * list on the invoice.
	 */
	private static void calculatePricingForHeader(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {

		// Total_Amount and Total_Tax here are the values calculatePricingForLines just set; for
		// example, an amount of 110 with tax of 10 leaves 100 of line charges for the discount
		// calculation.
		double dLineTotalWithoutTax = oOrderInvoice.getTotal_Amount()
				- oOrderInvoice.getTotal_Tax();

		YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();

		// get charges for this invoice from the user exit, and associate with
		// the invoice

		YFSExtnOutputHeaderChargesShipment oOutStruct = null;
		// Building the struct also sets the invoice's ship node from its release or shipment. It
		// computes the line amount still left to invoice across the whole order, using the line
		// totals already priced on this invoice.
		YFSExtnInputHeaderChargesShipment oInStruct = getInStructForHeader(
				oEnv, oOrderHeader, oOrderInvoice);

		// The release and other-invoice branches later overwrite EnterpriseCode with the
		// enterprise code instead of the enterprise key set here; the adjustment branch leaves the
		// key in place.
		oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Key());

		// Release invoices ask the allocation user exit, adjustment invoices never get new header
		// charges, and all other invoices ask the shipment user exit or fall back to the default
		// copy.
		if (oOrderInvoice.isForRelease()) {
			oOutStruct = getHeaderOutStructForRelease(oEnv, oInStruct,
					oOrderHeader);
		} else if (oOrderInvoice.isForAdjustment()) {
			oOutStruct = getHeaderOutStructForAdjustment(oEnv, oInStruct,
					oOrderHeader);
		} else {
			oOutStruct = getHeaderOutStructForOthers(oEnv, oInStruct,
					oOrderHeader);
		}

		boolean adjustHeaderDiscount = false;
		// The default paths set this flag to false for release and adjustment invoices and to true
		// for other invoices; a registered user exit sets it as it chooses.
		adjustHeaderDiscount = oOutStruct.adjustHeaderDiscount;

		// The discount records added below go into this same list, so the invoice receives user
		// exit charges and discounts together.
		List colNewHeaderCharges = YFSPrice.getHeaderChargeListFromExtnStruct(
				oEnv, oOutStruct.newHeaderCharges, oOrderInvoice);

		// add billable header discounts to this invoice when requested
		if (true == adjustHeaderDiscount && !oOrderInvoice.isForRelease()) {
			double dDiscountToBeGiven = getHeaderDiscountForInvoice(
					oEnv,
					oOrderInvoice,
					oOrderHeader.getCharges(oEnv, false),
					colNewHeaderCharges,
					oOrderInvoice.isLastInvoice(),
					oInStruct.totalRemainingLineAmount,
					dLineTotalWithoutTax);

			// getHeaderDiscountForInvoice never returns a negative value, so a zero discount is
			// the case where no discount records are created.
			if (YFCDoubleUtils.greaterThan(dDiscountToBeGiven, 0.00d)) {
				addDiscountCollection(oEnv, oOrderHeader.getCharges(oEnv,
						false), colNewHeaderCharges, dDiscountToBeGiven);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Size of new headercharges:"
					+ colNewHeaderCharges.size() + ":Extn:"
					+ oOutStruct.newHeaderCharges.size());
		}

		// The list handed over here holds the converted user exit charges followed by any discount
		// copies made by addDiscountCollection.
		oOrderInvoice.setNewCharges(oEnv, colNewHeaderCharges, true,
				oOrderInvoice.isForInvoiceCreation());
	}

	/**
	 * Spreads dDiscountToBeGiven over the order's billable discount header charges in list order,
	 * each charge giving at most its uninvoiced remainder. One new copy is appended per charge
	 * used. For example, a discount of 30 over charges with remainders of 20 and 25 yields copies
	 * of 20 and 10, and then the loop stops.
	 */
	private static void addDiscountCollection(YFSContext oEnv,
			List colHeaderCharge, List colInvoiceHeaderCharge,
			double dDiscountToBeGiven) {

		double dAvailDiscount = 0.00d;
		int i = 0;

		// The loop ends when the discount is used up or every order charge has been visited; any
		// discount left beyond the sum of all remainders is not applied.
		while (i < colHeaderCharge.size()
				&& YFCDoubleUtils
						.greaterThan(dDiscountToBeGiven, 0.00d)) {

			YFS_Header_Charges oHeaderCharge = ((YFS_Header_Charges) colHeaderCharge
					.get(i));

			if (YFSCharge.isBillableDiscount(oEnv, oHeaderCharge
					.getCharge_Category(), oHeaderCharge.getOrderHeader()
					.getDocument_Type(), oHeaderCharge.getOrderHeader()
					.getEnterprise_Key())) {
				// The remainder is the charge less what earlier invoices already took from it.
				dAvailDiscount = oHeaderCharge.getCharge()
						- oHeaderCharge.getInvoicedCharge();

				if (YFCDoubleUtils.greaterThan(dAvailDiscount,
						dDiscountToBeGiven)) {
					dAvailDiscount = dDiscountToBeGiven;
				}

				// Charges that are already fully invoiced give a remainder of zero or less and are
				// skipped.
				if (YFCDoubleUtils.greaterThan(dAvailDiscount, 0.00)) {

					YFS_Header_Charges oNewCharge = YFS_Header_Charges
							.newInstance(oEnv);
					// The copy keeps the category, name and other fields of the order charge. Its
					// key is cleared so it becomes a new record, its header key and record type
					// are blanked, and its invoiced charge starts at zero.
					oNewCharge.copyFrom(oHeaderCharge);
					oNewCharge.setHeader_Charges_Key(null);
					oNewCharge.setHeader_Key("");
					oNewCharge.setRecord_Type("");
					oNewCharge.setCharge(dAvailDiscount);
					oNewCharge.setInvoiced_Charge(0.00);

					colInvoiceHeaderCharge.add(oNewCharge);

					// Lowers the amount still to spread, which both caps the next charge and ends
					// the loop at zero.
					dDiscountToBeGiven = dDiscountToBeGiven - dAvailDiscount;
				}
			}

			i++;
		}
	}

	/**
	 * Computes charges, discounts and option price for each invoice line and
	 * sets the invoice's total tax, line subtotal and total amount.
	 */
	private static void calculatePricingForLines(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {

		// Running totals over the counted lines. A DS or PS line on a return order is subtracted
		// from them instead of added.
		double dTotalLineCharge = 0.00d;
		double dTotalLineExtendedCharge = 0.00d;
		double dTotalLineTax = 0.00d;
		double dTotalLineOptionPrice = 0.00d;

		YFS_Order_Line oOrderLine = null;
		YFSExtnInputLineChargesShipment oInLineStruct = null;
		YFSExtnOutputLineChargesShipment oOutLineStruct = null;

		YFS_Order_Header oOrderHeader = oOrderInvoice.getOrderHeader();
		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);

		// now calculate for each line if the qty being shipped greater than 0
		for (Iterator i = colInvoiceLine.iterator(); i.hasNext();) {

			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i
					.next();
			// Price-info-only lines and lines shipping zero or less are left out of every total
			// and charge list.
			if (YFCCommon.equals(oInvoiceLine.getOrderLine()
					.getIs_Price_Info_Only(), "Y")
					|| YFCDoubleUtils.lessThanEqualTo(oInvoiceLine
							.getQuantity_Shipped(), 0.00d)) {
				continue;
			}

			oOrderLine = oInvoiceLine.getOrderLine();
			// A line with an additional line price key skips charge and option computation. If
			// that price is information-only, the line is dropped altogether; otherwise it still
			// has its detail totals fixed and is summed.
			if (oInvoiceLine.getAdditional_Line_Price_Key() != null) {
				if ("Y".equals(oOrderLine.getAddnlLinePrice(
						oInvoiceLine.getAdditional_Line_Price_Key(), null)
						.getIs_Price_Type_For_Information_Only())) {
					continue;
				}
			} else {
				// A fresh input struct is built for every line, and the user exit lookup is
				// repeated for each line.
				oInLineStruct = getInputLineStruct(oEnv, oOrderHeader,
						oOrderInvoice, oInvoiceLine);

				oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
				oEnv
						.setUEParam("EnterpriseCode", oOrderHeader
								.getEnterprise_Key());

				if (oOrderInvoice.isForRelease()) {
					// call the user exit to get the charges applicable to this
					// order line for this release
					oOutLineStruct = getOutStructForRelease(oEnv, oInLineStruct,
							oOrderHeader);
				} else if (oOrderInvoice.isForAdjustment()) {
					oOutLineStruct = getOutStructForAdjustment(oEnv,
							oInLineStruct, oOrderHeader);
				} else {
					oOutLineStruct = getOutStructForOthers(oEnv,
							oInLineStruct, oOrderHeader);
				}

				// Converts the struct charges into invoice detail charge objects; any line
				// discounts are appended to this list before it is set on the detail.
				List newLineCharges = YFSPrice.getLineChargeListFromExtnStruct(
						oEnv, oOutLineStruct.newLineCharges, oInvoiceLine);

				// compute option price for the invoice line
				computeOptionPriceForInvoiceLine(oEnv, oInvoiceLine);

				// Release invoices never get line discounts here, whatever the user exit returns.
				if (oOutLineStruct.adjustLineDiscount
						&& !oOrderInvoice.isForRelease()) {
					addLineDiscountForInvoice(oEnv, oInvoiceLine, oOrderLine
							.getCharges(oEnv, false), newLineCharges,
							oOrderInvoice.isForAdjustment());
				}
				oInvoiceLine.setInvoiceDetailCharges(newLineCharges);

			}
			// The final line charges, extended price, option price and tax summed below are read
			// from the detail only after this call.
			oInvoiceLine.fixInvoiceDetailChargeTotal(oEnv, true, oOrderInvoice
					.isForInvoiceCreation());

			// For example, on a return order with a regular line whose final charges are 100 and a
			// DS line at 20, the invoice total becomes 80.
			if (oOrderInvoice.getOrderHeader().isReturn()
					&& (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"DS")
							|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
									"PS"))) {

				dTotalLineCharge = dTotalLineCharge
						- oInvoiceLine.getFinal_Line_Charges();
				dTotalLineExtendedCharge = dTotalLineExtendedCharge
						- oInvoiceLine.getExtended_Price();
				dTotalLineOptionPrice = dTotalLineOptionPrice
						- oInvoiceLine.getOption_Price();
				dTotalLineTax = dTotalLineTax - oInvoiceLine.getTax();
			} else {
				dTotalLineCharge = dTotalLineCharge
						+ oInvoiceLine.getFinal_Line_Charges();
				dTotalLineExtendedCharge = dTotalLineExtendedCharge
						+ oInvoiceLine.getExtended_Price();
				dTotalLineOptionPrice = dTotalLineOptionPrice
						+ oInvoiceLine.getOption_Price();
				dTotalLineTax = dTotalLineTax + oInvoiceLine.getTax();
			}

			// add the line charges and taxes to the invoice only if
			// additional line price key is not present
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				oOrderInvoice.addLineChargesList(oInvoiceLine
						.getInvoiceDetailCharges());
				oOrderInvoice
						.addLineTaxesList(oInvoiceLine.getInvoiceDetailTaxes());
			}
		}

		// These assignments replace any earlier invoice totals. The line subtotal is extended
		// price plus option price, and the total amount is the sum of final line charges, which
		// the header step later reads back.
		oOrderInvoice.setTotal_Tax(dTotalLineTax);
		oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge
				+ dTotalLineOptionPrice);
		oOrderInvoice.setTotal_Amount(dTotalLineCharge);
	}

	/**
	 * Copies order header, order line and invoice data for one invoice line into the user exit
	 * input. As a side effect, it sets the invoice's ship node from the release, the shipment or
	 * the order line, depending on the invoice kind.
	 */
	private static YFSExtnInputLineChargesShipment getInputLineStruct(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Invoice oOrderInvoice,
			YFS_Order_Invoice_Detail oInvoiceLine) {

		YFSExtnInputLineChargesShipment oInLineStruct = new YFSExtnInputLineChargesShipment();
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();

		oInLineStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
		oInLineStruct.orderLineKey = oOrderLine.getOrder_Line_Key();
		oInLineStruct.orderHeaderSCAC = oOrderHeader.getScac();
		oInLineStruct.orderLineSCAC = oOrderLine.getScac();
		if (oOrderInvoice.isForRelease()) {
			if (!YFCCommon.isVoid(oOrderInvoice.getOrderRelease())) {
				oInLineStruct.orderReleaseNo = oOrderInvoice.getOrderRelease()
						.getRelease_No();
				oOrderInvoice.setShipNode(oOrderInvoice.getOrderRelease()
						.getShipnode_Key());
				// The first-shippable check is made for this order line's key, so the default
				// release path adds per-line charges only on that line's first shippable release.
				oInLineStruct.firstShippableRelease = oOrderInvoice.getOrderRelease().
					isFirstShippableRelease(oEnv, oOrderLine.getOrder_Line_Key());
			} else {
				// without an order release, take the first shippable flag
				// from the invoice line
				oInLineStruct.firstShippableRelease = oInvoiceLine.isFirstShippableRelease();
			}
		} else if (oOrderInvoice.isForShipment()) {
			// Shipment invoices also pass the shipment key, number, ship node and seller so a user
			// exit can price by shipment.
			oInLineStruct.actualSCAC = oOrderInvoice.getShipment().getScac();
			oOrderInvoice.setShipNode(oOrderInvoice.getShipment()
					.getShipnode_Key());
			oInLineStruct.shipNode = oOrderInvoice.getShipnode_Key();
			oInLineStruct.shipmentKey = oOrderInvoice.getShipment_Key();
			oInLineStruct.shipmentNo = oOrderInvoice.getShipment_No();
			oInLineStruct.sellerOrgCode = oOrderInvoice.getSeller_Organization_Code();
		} else {
			// Invoices that are neither for release nor for shipment take the carrier and ship
			// node from the order line.
			oInLineStruct.actualSCAC = oOrderLine.getScac();
			oOrderInvoice.setShipNode(oOrderLine.getShipnode_Key());
		}

		oInLineStruct.personalizeCode = oOrderLine.getPersonalize_Code();
		oInLineStruct.actualFreightCharge = oOrderInvoice
				.getActual_Freight_Charge();
		oInLineStruct.actualFreightChargeFlag = oOrderHeader
				.getCharge_Actual_Freight();
		oInLineStruct.orderLineOrderedQty = oOrderLine.getOrdered_Qty();
		oInLineStruct.pricingQty = oInvoiceLine.getPricing_Quantity();
		oInLineStruct.pricingUOM = oOrderLine.getPricing_UOM();
		oInLineStruct.shipmentQty = oInvoiceLine.getQuantity_Shipped();
		oInLineStruct.previousShippedQty = oOrderLine.getShipped_Quantity();

		// The default paths in the getOutStruct methods build their results from this list of
		// order line charges.
		oInLineStruct.orderLineCharges = YFSPrice
				.getExtnUserExitLineChargeList(oEnv, oOrderLine.getCharges(
						oEnv, false));

		// init last invoice.
		// If thisInvoiceInvPricingQty (to be fed to getInvoicePricingQty) ==
		// OrdPricingQty
		if (YFCDoubleUtils.equals(YFSInvoiceCreation
				.getActualPricingQty(oOrderLine, oOrderLine
						.getInvoiced_Pricing_Quantity()
						+ oInvoiceLine.getPricing_Quantity(), oOrderLine
						.getInvoiced_Qty()
						+ oInvoiceLine.getQuantity_Shipped()),
				(oOrderLine.getInvoiced_Pricing_Quantity() + oInvoiceLine
						.getPricing_Quantity()))) {
			oInLineStruct.bLastInvoiceForOrderLine = true;
		} else {
			oInLineStruct.bLastInvoiceForOrderLine = false;
		}
		
		// For pro forma invoices, the charges already on the order's other pro forma invoices for
		// this line are passed along, so the default shipment path can subtract their per-line
		// amounts.
		if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(),
				"PRO_FORMA")) {
			List proformaChargeList = getProfomaChargeList(oEnv, oOrderLine);
			// The field stays unset when no such charges exist, and getOutStructForOthers then
			// skips the pro forma subtraction.
			if (proformaChargeList.size() > 0) {
				oInLineStruct.proformaLineCharges = YFSPrice
						.getExtnUserExitLineChargeList(oEnv,
								proformaChargeList);
			}
		}
		return oInLineStruct;
	}

	/**
	 * Uses the allocation user exit when one is registered. Otherwise it copies every order line
	 * charge, discounts included, pricing it as rounded pricing quantity times per-unit charge
	 * plus the per-line charge. The per-line part is copied only on the first shippable release:
	 * with 2.5 per unit, quantity 4 and 5 per line, the first release gets 15 and later releases
	 * get 10.
	 */
	public static YFSExtnOutputLineChargesShipment getOutStructForRelease(
			YFSContext oEnv, YFSExtnInputLineChargesShipment oInLineStruct,
			YFS_Order_Header oOrderHeader) {

		YFSExtnOutputLineChargesShipment oOutLineStruct = null;

		try {
			oEnv
					.setUEParam("EnterpriseCode", oOrderHeader
							.getEnterprise_Code());
			YFSGetLineChargesForAllocationUE aue = (YFSGetLineChargesForAllocationUE) oEnv
					.getUserExit("yfs.ue.getLineChargesForAllocation.class");

			if (aue != null) {
				oOutLineStruct = aue.getLineChargesForAllocation(oEnv
						.getEnvironment(), oInLineStruct);
			} else {
				oOutLineStruct = new YFSExtnOutputLineChargesShipment();
				oOutLineStruct.newLineCharges = new ArrayList();

				// With no order line charges, the default result is an empty charge list.
				if (oInLineStruct.orderLineCharges != null) {
					YFSExtnLineChargeStruct oLineCharge = null;
					YFSExtnLineChargeStruct oNewCharge = null;

					for (int j = 0; j < oInLineStruct.orderLineCharges.size(); j++) {
						oLineCharge = (YFSExtnLineChargeStruct) oInLineStruct.orderLineCharges
								.get(j);
						oNewCharge = new YFSExtnLineChargeStruct();

						oNewCharge.chargeCategory = oLineCharge.chargeCategory;
						oNewCharge.chargeName = oLineCharge.chargeName;
						oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
						oNewCharge.reference = oLineCharge.reference;
						oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
						if(oInLineStruct.firstShippableRelease){
							oNewCharge.chargePerLine = oLineCharge.chargePerLine;
						}
						oNewCharge.chargeAmount = (YFCDoubleUtils
								.roundOff((oInLineStruct.pricingQty * oNewCharge.chargePerUnit)))
								+ oNewCharge.chargePerLine;
						oOutLineStruct.newLineCharges.add(oNewCharge);
					}
				}
			}
			return oOutLineStruct;
		} catch (YFSUserExitException e) {
			// A user exit failure becomes YFS10310, with the UserExit attribute set to
			// getLineChargesForShipment.
			YFCException yex = new YFCException(e, "YFS10310");
			yex.setAttribute("UserExit", "getLineChargesForShipment");
			throw yex;
		}
	}

	/**
	 * Adjustment invoices never call a user exit. Each non-discount order line charge is copied
	 * with only its per-unit part priced on the invoice quantity and its per-line amount set to
	 * zero. Line discount adjustment is requested whenever the order line has a charge list.
	 */
	private static YFSExtnOutputLineChargesShipment getOutStructForAdjustment(
			YFSContext oEnv, YFSExtnInputLineChargesShipment oInLineStruct,
			YFS_Order_Header oOrderHeader) {

		YFSExtnOutputLineChargesShipment oOutLineStruct = new YFSExtnOutputLineChargesShipment();
		oOutLineStruct.newLineCharges = new ArrayList();

		if (oInLineStruct.orderLineCharges != null) {

			oOutLineStruct.adjustLineDiscount = true;
			YFSExtnLineChargeStruct oLineCharge = null;
			YFSExtnLineChargeStruct oNewCharge = null;

			for (int k = 0; k < oInLineStruct.orderLineCharges.size(); k++) {

				oLineCharge = (YFSExtnLineChargeStruct) oInLineStruct.orderLineCharges
						.get(k);

				// don't add if actual freight was charged
				if ((!YFCUtils.equals(oInLineStruct.actualFreightChargeFlag, "Y") && !YFCUtils.equals(
						oInLineStruct.actualFreightChargeFlag, "y"))
						|| !YFCUtils.equals(oLineCharge.chargeCategory,
								"Shipping")) {

					// exclude discounts
					YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(
							oEnv, oLineCharge.chargeCategory,
							oLineCharge.chargeName, oOrderHeader
									.getDocument_Type(), oOrderHeader
									.getEnterprise_Key());

					// Discount charges are left out here; addLineDiscountForInvoice adds them
					// separately.
					if (!YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
						oNewCharge = new YFSExtnLineChargeStruct();

						oNewCharge.chargeCategory = oLineCharge.chargeCategory;
						oNewCharge.chargeName = oLineCharge.chargeName;
						oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
						oNewCharge.reference = oLineCharge.reference;
						oNewCharge.chargePerLine = 0d;
						oNewCharge.chargeAmount = YFCDoubleUtils
								.roundOff((oInLineStruct.pricingQty * oNewCharge.chargePerUnit));
						oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
						oOutLineStruct.newLineCharges.add(oNewCharge);

					}

				}
			}
		}
		return oOutLineStruct;
	}

	/**
	 * Uses the shipment user exit when one is registered. Otherwise it copies non-discount order
	 * line charges, leaving out Shipping when actual freight is charged. Each copy's per-line
	 * amount is what is not yet invoiced less what pro forma invoices already carry: 10 per line,
	 * 4 invoiced and 3 on pro forma gives 3, plus the rounded per-unit amount.
	 */
	private static YFSExtnOutputLineChargesShipment getOutStructForOthers(
			YFSContext oEnv, YFSExtnInputLineChargesShipment oInLineStruct,
			YFS_Order_Header oOrderHeader) {

		YFSExtnOutputLineChargesShipment oOutLineStruct = null;

		try {
			oEnv
					.setUEParam("EnterpriseCode", oOrderHeader
							.getEnterprise_Code());
			YFSGetLineChargesForShipmentUE ue = (YFSGetLineChargesForShipmentUE) oEnv
					.getUserExit("yfs.ue.getLineChargesForShipment.class");

			if (ue != null) {
				oOutLineStruct = ue.getLineChargesForShipment(oEnv
						.getEnvironment(), oInLineStruct);
			} else {
				oOutLineStruct = new YFSExtnOutputLineChargesShipment();
				oOutLineStruct.newLineCharges = new ArrayList();

				if (oInLineStruct.orderLineCharges != null) {
					// Line discount adjustment is requested whenever the order line has a charge
					// list, even if every charge ends up filtered out.
					oOutLineStruct.adjustLineDiscount = true;
					YFSExtnLineChargeStruct oLineCharge = null;
					YFSExtnLineChargeStruct oNewCharge = null;

					for (int k = 0; k < oInLineStruct.orderLineCharges.size(); k++) {
						oLineCharge = (YFSExtnLineChargeStruct) oInLineStruct.orderLineCharges
								.get(k);

						// don't add if actual freight was charged
						if ((!YFCUtils.equals(oInLineStruct.actualFreightChargeFlag, "Y") && !YFCUtils
								.equals(oInLineStruct.actualFreightChargeFlag,
										"y"))
								|| !YFCUtils.equals(oLineCharge.chargeCategory,
										"Shipping")) {
							// exclude discounts
							YFS_Charge_Name oChargeName = YFSCharge
									.getCharge_Name(oEnv,
											oLineCharge.chargeCategory,
											oLineCharge.chargeName, oOrderHeader
													.getDocument_Type(),
											oOrderHeader.getEnterprise_Key());
							if (!YFCCommon.equals(oChargeName.getIs_Discount(),
									"Y")) {
								oNewCharge = new YFSExtnLineChargeStruct();
								double dGetChargePerLine = 0.0;
								if (oInLineStruct.proformaLineCharges != null) {
									dGetChargePerLine = getFixedChargesFromProforma(
											oEnv, oLineCharge,
											oInLineStruct.proformaLineCharges);
								}
								oNewCharge.chargeCategory = oLineCharge.chargeCategory;
								oNewCharge.chargeName = oLineCharge.chargeName;
								oNewCharge.chargePerUnit = oLineCharge.chargePerUnit;
								oNewCharge.reference = oLineCharge.reference;
								oNewCharge.chargePerLine = oLineCharge.chargePerLine
										- oLineCharge.invoicedPerLine
										- dGetChargePerLine;
								oNewCharge.chargeAmount = YFCDoubleUtils
										.roundOff((oInLineStruct.pricingQty * oNewCharge.chargePerUnit))
										+ oNewCharge.chargePerLine;
								oNewCharge.eleExtendedFields = oLineCharge.eleExtendedFields;
								oOutLineStruct.newLineCharges.add(oNewCharge);
							}
						}
					}
				}
			}

			return oOutLineStruct;

		} catch (YFSUserExitException e) {
			YFCException yex = new YFCException(e, "YFS10310");
			yex.setAttribute("UserExit", "getLineChargesForShipment");
			throw yex;
		}
	}

	/**
	 * DS and PS lines take the uninvoiced option price of every option, with no scaling by
	 * quantity. PROD lines sum the prorated, rounded price of their SS options, and any other item
	 * group gets an option price of zero.
	 */
	private static void computeOptionPriceForInvoiceLine(YFSContext oEnv,
			YFS_Order_Invoice_Detail oInvoiceLine) {

		double dOptionPrice = 0.00d;
		YFS_Order_Line_Option oOrderLineOption;
		Iterator iter;
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
		double dQtyToInvoice;
		double dInvoicedPrice;

		// for DS and PS lines, just subtract the previously invoiced amount
		// from the final option price
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"DS")
				|| YFCCommon
						.equals(oOrderLine.getItem_Group_Code(),
								"PS")) {
			if (oOrderLine.getOrderLineOptionList() != null) {
				for (Iterator i = oOrderLine.getOrderLineOptionList()
						.iterator(); i.hasNext();) {
					YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) i.next();
					dOptionPrice = dOptionPrice
							+ (oOption.getOption_Price() - oOption
									.getInvoiced_Option_Price());
				}
			}
		}
		// for PROD lines compute option price from the prorated price of the
		// SS options
		else if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PROD")) {
			List col = oOrderLine.getOrderLineOptionList();
			YFS_Order_Header oOrder = oOrderLine.getOrder();

			if (col != null) {
				iter = col.iterator();

				while (iter.hasNext()) {
					oOrderLineOption = (YFS_Order_Line_Option) iter.next();
					if (YFCCommon.equals(oOrderLineOption
							.getItemOptionDetails(false).getItem_Group_Code(),
							"SS")) {
						// Scales this invoice's pricing quantity by the option's share of the
						// line: invoicing 2 with an option quantity of 3 on a line of 6 gives 2 ×
						// 3 / 6 = 1.
						dQtyToInvoice = oInvoiceLine.getPricing_Quantity()
								* (oOrderLineOption.getPricing_Quantity() / oOrderLine
										.getPricing_Quantity());
						// The price is rounded by the order's PRICING_ROUNDING_TYPE_TOTAL pricing
						// rule.
						dInvoicedPrice = YSCDoubleUtils
								.roundOffPrice((oOrderLineOption
										.getUnit_Price() * dQtyToInvoice),
										oOrder
												.getOrderPricingRule(oEnv,
														"PRICING_ROUNDING_TYPE_TOTAL"));
						// Outside future-auth runs, the invoiced quantity and price are added to
						// the option's running totals, so each call for the same invoice line adds
						// them again.
						if (!Boolean.TRUE.equals(futureAuthFlag.get())) {
							oOrderLineOption
									.setInvoiced_Pricing_Quantity(dQtyToInvoice
											+ oOrderLineOption
													.getInvoiced_Pricing_Quantity());
							oOrderLineOption
									.setInvoiced_Option_Price(dInvoicedPrice
											+ oOrderLineOption
													.getInvoiced_Option_Price());
						} else {
							cat
									.debug("Not Setting InvoicedOptionPrice and InvoicedOptionQuantity when computing future auths");
						}
						dOptionPrice = dOptionPrice + dInvoicedPrice;
					}

				}
			}
		}

		// The summed option price is rounded once more before it is stored on the detail.
		oInvoiceLine.setOption_Price(YFCDoubleUtils.roundOff(dOptionPrice));
	}

	/**
	 * Adds one invoice discount record for each discount charge on the order line. A running line
	 * value starts as rounded extended price plus option price plus the invoice line's other
	 * charges. Each per-unit discount lowers it, with a floor of zero, and each billable fixed
	 * discount takes at most what value is left.
	 */
	private static void addLineDiscountForInvoice(YFSContext oEnv,
			YFS_Order_Invoice_Detail oInvoiceDetail,
			List colOrderLineCharges, List colInvoiceLineCharges,
			boolean isAdjustmentInvoice) {

		String sDocumentType = oInvoiceDetail.getOrderLine().getOrder()
				.getDocument_Type();
		String sEnterpriseCode = oInvoiceDetail.getOrderLine().getOrder()
				.getEnterprise_Key();
		String sSellerOrg = oInvoiceDetail.getOrderLine().getOrder()
				.getSeller_Organization_Code();
		// Other-charge totals are taken from the invoice line's new charges, which the default
		// charge paths fill without discounts.
		YFSLineChargeTotals oTotals = YFSCharge
				.calcLineOtherChargeTotals(oEnv, colInvoiceLineCharges,
						sDocumentType, sEnterpriseCode, sSellerOrg);
		double quantity = oInvoiceDetail.getPricing_Quantity();
		double dLineOtherCharges = oTotals.dLineOtherCharges;
		// Extended price is unit price times invoice pricing quantity, rounded by the order's
		// total rounding rule.
		double dLineExtendedCharge = YSCDoubleUtils
				.roundOffPrice((oInvoiceDetail.getUnit_Price() * quantity),
						oInvoiceDetail.getOrderLine().getOrder()
								.getOrderPricingRule(oEnv,
										"PRICING_ROUNDING_TYPE_TOTAL"));
		double dLineOptionPrice = oInvoiceDetail.getOption_Price();
		double totalInvoiceLineCharge = dLineExtendedCharge
				+ dLineOptionPrice + dLineOtherCharges;
		double extendedDiscount = 0;
		double discountPerLine = 0;
		double alreadyInvoicedFixedCharge = 0;
		double lineFixedCharge = 0;
		double remainingLineFixedCharge = 0;
		double fixedChargeToApply = 0;
		YFS_Line_Charges oLineCharge = null;

		for (Iterator i = colOrderLineCharges.iterator(); i.hasNext();) {
			oLineCharge = (YFS_Line_Charges) i.next();
			// only discounts are handled here

			YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,
					oLineCharge.getCharge_Category(), oLineCharge
							.getCharge_Name(), sDocumentType,
					sEnterpriseCode);

			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {

				// For example, a per-unit discount of 1.5 on quantity 4 lowers the running value
				// by 6.
				extendedDiscount = YFCDoubleUtils
						.roundOff((oLineCharge.getChargeperunit() * quantity));
				totalInvoiceLineCharge = totalInvoiceLineCharge
						- extendedDiscount;

				if (YFCDoubleUtils
						.lessThan(totalInvoiceLineCharge, 0.00d)) {
					totalInvoiceLineCharge = 0.00d;
				}

				alreadyInvoicedFixedCharge = oLineCharge
						.getInvoiced_Charge_Per_Line();
				lineFixedCharge = oLineCharge.getChargeperline();
				// For a billable discount, the fixed amount applied is the uninvoiced per-line
				// discount capped by the running value. With a value of 30, 50 per line and 10
				// already invoiced, 30 is applied and the value drops to 0. Adjustment invoices
				// apply no fixed amount.
				if(YFCCommon.equals(oChargeName.getIs_Billable(), "Y")){
					remainingLineFixedCharge = lineFixedCharge
							- alreadyInvoicedFixedCharge;

					if (YFCDoubleUtils.greaterThanEqualTo(
							totalInvoiceLineCharge, remainingLineFixedCharge)) {
						fixedChargeToApply = remainingLineFixedCharge;
					} else {
						fixedChargeToApply = totalInvoiceLineCharge;
					}
	
					if (isAdjustmentInvoice) {
						fixedChargeToApply = 0.0d;
					}
					totalInvoiceLineCharge = totalInvoiceLineCharge
							- fixedChargeToApply;

				}else{
					// A non-billable discount copies its full per-line amount and leaves the
					// running value unchanged.
					remainingLineFixedCharge = lineFixedCharge;
					fixedChargeToApply = remainingLineFixedCharge;
				}
				
				YFS_Line_Charges oNewCharge = YFS_Line_Charges
						.newInstance(oEnv);

				oNewCharge.copyFrom(oLineCharge);
				// The copy is a new INV record tied to this invoice and detail, with its invoiced
				// amounts reset to zero.
				oNewCharge.setLine_Charges_Key("");
				oNewCharge.setChargeperline(fixedChargeToApply);
				oNewCharge.setChargeperunit(oLineCharge.getChargeperunit());
				oNewCharge.setInvoiced_Charge_Per_Line(0.00);
				oNewCharge.setInvoiced_Extended_Charge(0.00);
				oNewCharge.setHeader_Key(oInvoiceDetail
						.getOrder_Invoice_Key());
				oNewCharge.setLine_Key(oInvoiceDetail
						.getOrder_Invoice_Detail_Key());
				oNewCharge.setRecord_Type("INV");
				oNewCharge.setReference(oLineCharge.getReference());
				oNewCharge.setParentObject(oInvoiceDetail);

				colInvoiceLineCharges.add(oNewCharge);
			}
		}
	}

	/**
	 * Computes the header discount to give on this invoice: the whole
	 * remaining billable discount on the last invoice; for returns, the
	 * remaining discount capped at this invoice's total charge; otherwise the
	 * remaining discount less the amount still left to charge. The result is
	 * never negative.
	 */
	private static double getHeaderDiscountForInvoice(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, List colOrderHeaderCharges,
			List colInvoiceHeaderCharges, boolean bIsLastInvoice,
			double dTotalRemainingLineAmount, double dThisInvoiceLineCharge) {

		double dTotalRemainingDiscount = 0.00d;
		double dRemainingToCharge = 0.00d;
		double dRemainingOrderHeaderCharge = 0.00d;
		double dThisInvoiceHeaderCharge = 0.00d;
		double dThisInvoiceTotalCharge = 0.00d;
		int i = 0;

		// Splits the order's uninvoiced header amounts into billable discounts and all other
		// header charges.
		while (i < colOrderHeaderCharges.size()) {
			YFS_Header_Charges oHeaderCharge = ((YFS_Header_Charges) colOrderHeaderCharges
					.get(i));

			if (YFSCharge.isBillableDiscount(oEnv, oHeaderCharge
					.getCharge_Category(), oHeaderCharge.getOrderHeader()
					.getDocument_Type(), oHeaderCharge.getOrderHeader()
					.getEnterprise_Key())) {
				dTotalRemainingDiscount = dTotalRemainingDiscount
						+ (oHeaderCharge.getCharge() - oHeaderCharge
								.getInvoicedCharge());
			} else {
				dRemainingOrderHeaderCharge = dRemainingOrderHeaderCharge
						+ (oHeaderCharge.getCharge() - oHeaderCharge
								.getInvoicedCharge());
			}

			i++;
		}

		// Only the other-charge total of this invoice's new header charges is used here.
		YFSHeaderChargeTotals oChargeTotals = YFSCharge
				.calcHeaderChargeTotals(oEnv, colInvoiceHeaderCharges,
						oOrderInvoice.getOrderHeader().getDocument_Type(),
						oOrderInvoice.getOrderHeader().getEnterprise_Key(),
						oOrderInvoice.getOrderHeader().getSeller_Organization_Code());

		dThisInvoiceHeaderCharge = oChargeTotals.dHeaderOtherCharges;
		dThisInvoiceTotalCharge = dThisInvoiceHeaderCharge
				+ dThisInvoiceLineCharge;

		// The amount still left to charge after this invoice is the order's uninvoiced
		// non-discount header charges not taken by this invoice, plus the line amount still to
		// invoice.
		dRemainingToCharge = (dRemainingOrderHeaderCharge - dThisInvoiceHeaderCharge)
				+ dTotalRemainingLineAmount;

		double dDiscountToGive = 0.00d;

		// Outside returns, only the discount the rest of the order can no longer absorb is given
		// now: a remaining discount of 50 against 30 still to charge gives 20.
		if (bIsLastInvoice) {
			dDiscountToGive = dTotalRemainingDiscount;
		} else if (oOrderInvoice.getOrderHeader().isReturn()) {
			// For returns, the discount is capped by this invoice's own charges: a total of 40
			// against a remaining discount of 50 gives 40.
			if(YFCDoubleUtils.greaterThan(dThisInvoiceTotalCharge, dTotalRemainingDiscount)){
				dDiscountToGive = dTotalRemainingDiscount;
			}else{
				dDiscountToGive = dThisInvoiceTotalCharge;
			}
		}else{
			dDiscountToGive = dTotalRemainingDiscount - dRemainingToCharge;
		}
		if(YFCDoubleUtils.lessThan(dDiscountToGive, 0.00d)){
			dDiscountToGive = 0.00d;
		}
		return dDiscountToGive;
	}

	/**
	 * Sums, over the order's lines, the pre-tax line total less the pre-tax amount already
	 * invoiced, less the pre-tax final charges of this invoice's lines for that order line. For
	 * example, a total of 110 with tax 10, 55 invoiced with tax 5, and 33 on this invoice with tax
	 * 3 leaves 20. Price-info-only order lines are skipped.
	 */
	private static double getLineAmountRemainingToInvoice(YFSContext oEnv,
			List colOrderLine, List colInvoiceLine) {

		double dRemainingToInvoice = 0.00d;
		double dLineRemainingToInvoice = 0.00d;

		for (Iterator i = colOrderLine.iterator(); i.hasNext();) {

			dLineRemainingToInvoice = 0.00d;
			YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
			if (YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(),
					"Y")
					|| YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(),
							"Y")) {
				continue;
			}

			YFSLinePriceSummary oOrderLinePriceSummary = oOrderLine
					.getLinePriceData(oEnv, false);
			dLineRemainingToInvoice = oOrderLine.getLine_Total()
					// this includes the discounts
					- oOrderLine.getTax()
					- (oOrderLinePriceSummary.dInvoicedLineTotal - oOrderLinePriceSummary.dInvoicedLineTotalTax);

			for (Iterator j = colInvoiceLine.iterator(); j.hasNext();) {
				YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) j
						.next();

				// Every invoice detail for the order line is subtracted except those whose
				// additional price is information-only.
				if (YFCUtils.equals(oInvoiceLine.getOrder_Line_Key(),
						oOrderLine.getOrder_Line_Key())) {
					// this includes discounts
					if (oInvoiceLine.getAdditional_Line_Price_Key() == null
							|| !"Y".equals(oOrderLine.getAddnlLinePrice(
									oInvoiceLine.getAdditional_Line_Price_Key(), null)
									.getIs_Price_Type_For_Information_Only())) {
					dLineRemainingToInvoice = dLineRemainingToInvoice
							- (oInvoiceLine.getFinal_Line_Charges() - oInvoiceLine
									.getTax());
				}
				}

			}

			dRemainingToInvoice = dRemainingToInvoice
					+ dLineRemainingToInvoice;
		}
		return dRemainingToInvoice;
	}

	/**
	 * The invoice lines' pricing quantities change here only when the user exit is registered and
	 * returns a document.
	 */
	private static void callUserExitIfReqd(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {

		YFCDocument outDoc = callUserExit(oEnv, oOrderInvoice);
		if (outDoc != null) {
			loadUserExitOutput(oEnv, oOrderInvoice, outDoc);
		}
	}

	private static YFCDocument callUserExit(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice) {

		try {

			// An invoice without an order header fails here, before any user exit is looked up.
			if (oOrderInvoice.getOrderHeader() == null) {
				throw new YFCException("order header not set");
			}
			YFS_Order_Header oOrder = oOrderInvoice.getOrderHeader();
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
			YFSGetInvoicePricingQtyUE ue = (YFSGetInvoicePricingQtyUE) oEnv
					.getUserExit("yfs.ue.getInvoicePricingQty.class");
			// With no getInvoicePricingQty exit registered, nothing is returned and the invoice
			// keeps its quantities.
			if (ue == null) {
				return null;
			}

			// The exit's input is the invoice detail XML shaped by the exit's configured template.
			YFCDocument outDoc = getUserExitDocument(oEnv, oOrderInvoice, "yfs.ue.getInvoicePricingQty.class");
			Document temp = ue.getInvoicePricingQty(oEnv.getEnvironment(),
					outDoc.getDocument());
			// A null reply from the exit also leaves the invoice unchanged.
			if (temp == null) {
				return null;
			}

			YFCDocument ueDoc = YFCDocument.getDocumentFor(temp);
			return ueDoc;
		} catch (YFSUserExitException e) {
			// A user exit failure is rethrown with the exit's message and the exit name as the
			// UserExit attribute.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getInvoicePricingQty.class");
			throw ex;
		}

	}

	/**
	 * A missing template for the user exit raises YFS10430 naming that exit. Otherwise the invoice
	 * is rendered into a new document through YFSOrderInvoiceDetail using the template.
	 */
	private static YFCDocument getUserExitDocument(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, String sUserExitName) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv, sUserExitName);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", sUserExitName);
			throw ex;
		}
		YFCElement eRoot = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc;

		YFSOrderInvoiceDetail obj = new YFSOrderInvoiceDetail();
		outDoc = obj.createOrderInvoiceDetailXML(oEnv, oOrderInvoice,
				sInTemplateXML);
		eRoot = outDoc.getDocumentElement();
		return outDoc;
	}

	/**
	 * Reads the user exit reply, expected to hold InvoiceHeader, then LineDetails, then LineDetail
	 * elements. A missing InvoiceHeader or LineDetails leaves the invoice unchanged, and each
	 * LineDetail sets the pricing quantity of its matching invoice line.
	 */
	private static void loadUserExitOutput(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, YFCDocument outDoc) {
		YFCElement root = outDoc.getDocumentElement();
		YFCElement eInvoiceHeader = root.getChildElement("InvoiceHeader");
		if (eInvoiceHeader == null) {
			return;
		}

		YFCElement eLineDetails = eInvoiceHeader.getChildElement("LineDetails");
		if (eLineDetails == null) {
			return;
		}

		YFCNodeList nodeList = eLineDetails.getElementsByTagName("LineDetail");
		for (int i = 0; i < nodeList.getLength(); i++) {
			YFCElement ele = (YFCElement) nodeList.item(i);

			YFS_Order_Invoice_Detail lineDetail = getLineDetail(oEnv,
					oOrderInvoice, ele);
			setPricingQtyOnLine(oEnv, ele, lineDetail);
		}
	}

	/**
	 * Finds the invoice detail whose order line key and additional line price key both match the
	 * element. The first match is returned, and YFS10125, carrying both keys, is thrown when none
	 * matches.
	 */
	private static YFS_Order_Invoice_Detail getLineDetail(YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice, YFCElement ele) {
		String orderLineKey = ele.getAttribute("OrderLineKey");
		String alpKey = ele.getAttribute("AdditionalLinePriceKey");
		List<YFS_Order_Invoice_Detail> lineDetailsList = oOrderInvoice
				.getLineDetailList();

		for (YFS_Order_Invoice_Detail oDetail : lineDetailsList) {
			if (YFCCommon.equals(oDetail.getOrder_Line_Key(), orderLineKey)
					&& YFCCommon.equals(oDetail.getAdditional_Line_Price_Key(),
							alpKey)) {
				return oDetail;
			}
		}
		YFCException ex = new YFCException("YFS10125");
		ex.setAttribute("OrderLineKey", orderLineKey);
		ex.setAttribute("AdditionalLinePriceKey", alpKey);
		throw ex;
	}

	private static void setPricingQtyOnLine(YFSContext oEnv, YFCElement ele,
			YFS_Order_Invoice_Detail lineDetail) {
		// A negative PricingQty is rejected with OMP73_10002 carrying the invoice, detail and
		// order line keys; zero is accepted.
		double qty = ele.getDoubleAttribute("PricingQty");
		if (YFCDoubleUtils.lessThan(qty, 0d)) {
			YFCException ex = new YFCException("OMP73_10002");
			ex.setAttribute("PricingQty", Double.toString(qty));
			ex.setAttribute("OrderInvoiceDetailKey", lineDetail
					.getOrder_Invoice_Detail_Key());
			ex.setAttribute("OrderInvoiceKey", lineDetail
					.getOrder_Invoice_Key());
			ex.setAttribute("OrderLineKey", lineDetail
					.getOrder_Line_Key());
			throw ex;
		}
		lineDetail.setPricing_Quantity(qty);
	}

	/**
	 * Converts an invoice quantity into a pricing quantity. With matching UOMs it is returned
	 * unchanged, and PS and DS lines take the line's full actual pricing quantity. Other lines
	 * prorate the remaining pricing quantity: remaining pricing 20 − 8 = 12, remaining quantity 10
	 * + 0 − 4 = 6, so an input of 3 gives 12 × 3 / 6 = 6.
	 */
	public static double computeInvoicedPricingQty(YFS_Order_Line oOrderLine,
			double dInvPricingQty) {
	   
		// if pricing uom is same as order line uom then it need not be prorated any more.
		if(YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())){
			return dInvPricingQty;
		}

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"DS")) {
			dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
		} 
		else{
			double dRemainingPricQty = oOrderLine.getActual_Pricing_Quantity()
					- oOrderLine.getInvoiced_Pricing_Quantity();
			double dRemainingInvQty =  oOrderLine.getOrdered_Qty()+oOrderLine.getTran_Discrepancy_Quantity() - 
						oOrderLine.getInvoiced_Qty();
			dInvPricingQty = (dRemainingPricQty * dInvPricingQty)
					/ dRemainingInvQty;
		}
		return dInvPricingQty;
	}
	
	/**
	 * Gathers the charges on the order's pro forma invoices that are not marked Delete, taking
	 * only details for this order line with no additional line price key.
	 */
	private static List getProfomaChargeList(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		cat.debug("Inside getProfomaChargeList");
		List proformaChargeList = new ArrayList();

		List<YFS_Order_Invoice> otherProformaInvoices = oOrderLine.getOrder()
				.getOrderInvoiceList();
		for (YFS_Order_Invoice inv : otherProformaInvoices) {
			// check for profoma invoices

			if (!YFCCommon.equals(inv.getInvoice_Type(),
					"PRO_FORMA")) {
				continue;
			}
			// Proforma invoice line charges to be considered only if these are
			// not marked for delete
			if (YFCCommon.equals(inv.getAction(), "Delete")) {
				continue;
			}

			// iterate through the invoice lines
			List<YFS_Order_Invoice_Detail> lineList = inv.getLineDetailList();
			for (YFS_Order_Invoice_Detail oInvLine : lineList) {
				if (YFCCommon.equals(oInvLine.getOrder_Line_Key(), oOrderLine
						.getOrder_Line_Key())
						&& null == oInvLine.getAdditional_Line_Price_Key()) {
					proformaChargeList.addAll(oInvLine.getCharges(oEnv, false));
				}
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Existing charge list:" + proformaChargeList.size());
		}
		return proformaChargeList;
	}

	/**
	 * Gathers the header charges of every pro forma invoice on the order that is not marked
	 * Delete.
	 */
	private static List getProfomaChargeListForHeader(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		cat.debug("Inside getProfomaChargeListForHeader");
		List proformaChargeList = new ArrayList();

		List otherProformaInvoices = oOrder.getOrderInvoiceList();
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getProfomaChargeListForHeader size:"
					+ otherProformaInvoices.size());
		}
		for (Iterator itr = otherProformaInvoices.iterator(); itr.hasNext();) {
			YFS_Order_Invoice inv = (YFS_Order_Invoice) itr.next();
			// check for profoma invoices
			if (!YFCCommon
					.equals(inv.getInvoice_Type(), "PRO_FORMA")) {
				continue;
			}

			// Proforma invoice charges to be considered only if these are
			// not marked for delete
			if (YFCCommon.equals(inv.getAction(), "Delete")) {
				cat.debug("Invoice needs to be delete");
				continue;
			}

			proformaChargeList.addAll(inv.getCharges(oEnv, false));
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Existing header charge list:"
					+ proformaChargeList.size());
		}
		return proformaChargeList;
	}

	/**
	 * Sums the per-line amounts of pro forma charges with the same category and name. Callers pass
	 * the list only when it holds at least one entry, which the debug line's get(0) relies on.
	 */
	private static double getFixedChargesFromProforma(YFSContext oEnv,
			YFSExtnLineChargeStruct oLineCharge, List proformaLineCharges) {

		double dCharge = 0.0;
		if (cat.isDebugEnabled()) {
			cat.debug("Pro type***********:"
					+ proformaLineCharges.get(0).getClass().getName());
		}
		for (Iterator itrLine = proformaLineCharges.iterator(); itrLine
				.hasNext();) {
			YFSExtnLineChargeStruct obj = (YFSExtnLineChargeStruct) itrLine.next();
			if (YFCCommon
					.equals(oLineCharge.chargeCategory, obj.chargeCategory)
					&& YFCCommon.equals(oLineCharge.chargeName, obj.chargeName)) {
				dCharge = dCharge + obj.chargePerLine;
			}
		}
		return dCharge;
	}

	/**
	 * Sums the full amounts of pro forma header charges with the same category and name; callers
	 * pass a non-empty list only.
	 */
	private static double getHeaderFixedChargesFromProforma(YFSContext oEnv,
			YFSExtnHeaderChargeStruct oHeaderCharge, List proformaHeaderCharges) {
		double dCharge = 0.0;
		if (cat.isDebugEnabled()) {
			cat.debug("Pro type***********:"
					+ proformaHeaderCharges.get(0).getClass().getName());
		}
		for (Iterator itr = proformaHeaderCharges.iterator(); itr.hasNext();) {

			YFSExtnHeaderChargeStruct obj = (YFSExtnHeaderChargeStruct) itr.next();
			if (YFCCommon.equals(oHeaderCharge.chargeCategory,
					obj.chargeCategory)
					&& YFCCommon.equals(oHeaderCharge.chargeName,
							obj.chargeName)) {
				dCharge = dCharge + obj.chargeAmount;
			}
		}
		return dCharge;
	}

	/**
	 * Copies order header and invoice data into the header user exit input. Like the line version,
	 * it sets the invoice's ship node from the release or shipment. It must run after line
	 * pricing, because it reads this invoice's line subtotal and the line totals already priced on
	 * it.
	 */
	private static YFSExtnInputHeaderChargesShipment getInStructForHeader(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Invoice oOrderInvoice) {

		YFSExtnInputHeaderChargesShipment oInStruct = new YFSExtnInputHeaderChargesShipment();

		oInStruct.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
		oInStruct.orderHeaderSCAC = oOrderHeader.getScac();

		if (oOrderInvoice.isForRelease()) {
			if (!YFCCommon.isVoid(oOrderInvoice.getOrderRelease())) {
				oInStruct.orderReleaseNo = oOrderInvoice.getOrderRelease()
						.getRelease_No();
				oInStruct.firstShippableRelease = oOrderInvoice.getOrderRelease().isFirstShippableRelease(oEnv, null);
				oOrderInvoice.setShipNode(oOrderInvoice.getOrderRelease()
						.getShipnode_Key());
			} else {
				oInStruct.firstShippableRelease = oOrderInvoice.isFirstShippableRelease();
			}
		} else if (oOrderInvoice.isForShipment()) {
			oOrderInvoice.setShipNode(oOrderInvoice.getShipment()
					.getShipnode_Key());
			oInStruct.actualSCAC = oOrderInvoice.getShipment().getScac();
		}

		oInStruct.personalizeCode = oOrderHeader.getPersonalize_Code();
		oInStruct.completeOrderFlag = oOrderInvoice.isForCompleteOrder();

		// otherShipments is true whenever the order already has any invoices.
		if (oOrderHeader.getInvoices(oEnv, false).size() > 0) {
			oInStruct.otherShipments = true;
		} else {
			oInStruct.otherShipments = false;
		}

		oInStruct.actualFreightCharge = oOrderInvoice
				.getActual_Freight_Charge();
		oInStruct.actualFreightChargeFlag = oOrderHeader
				.getCharge_Actual_Freight();

		oInStruct.previousTotalInvoiced = oOrderHeader
				.getInvoicedGrandAmount();
		oInStruct.totalOrderAmount = oOrderHeader.getTotal_Amount();
		oInStruct.thisInvoiceLineTotal = oOrderInvoice.getLine_Subtotal();
		oInStruct.shipmentKey = oOrderInvoice.getShipment_Key();

		oInStruct.orderHeaderCharges = YFSPrice
				.getExtnUserExitHeaderChargeList(oEnv, oOrderHeader.getCharges(
						oEnv, false));
		oInStruct.totalRemainingLineAmount = getLineAmountRemainingToInvoice(
				oEnv, oOrderHeader.getLines(oEnv, false), oOrderInvoice
						.getLines(oEnv, false));
		oInStruct.bLastInvoice = oOrderInvoice.isLastInvoice();
		
		if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(),
				"PRO_FORMA")) {
			List proformaChargeList = getProfomaChargeListForHeader(oEnv,
					oOrderHeader);
			if (proformaChargeList.size() > 0) {
				oInStruct.proformaHeaderCharges = YFSPrice
						.getExtnUserExitHeaderChargeList(oEnv,
								proformaChargeList);
			}
		}
		return oInStruct;
	}

	/**
	 * Uses the allocation user exit when registered. Otherwise it copies every order header charge
	 * at its full amount, discounts included, but only on the first shippable release, and never
	 * asks for header discount adjustment.
	 */
	public static YFSExtnOutputHeaderChargesShipment getHeaderOutStructForRelease(
			YFSContext oEnv, YFSExtnInputHeaderChargesShipment oInStruct,
			YFS_Order_Header oOrderHeader) {
		try {
			YFSExtnOutputHeaderChargesShipment oOutStruct = null;
			oEnv
					.setUEParam("EnterpriseCode", oOrderHeader
							.getEnterprise_Code());
			YFSGetHeaderChargesForAllocationUE ue = (YFSGetHeaderChargesForAllocationUE) oEnv
					.getUserExit("yfs.ue.getHeaderChargesForAllocation.class");

			if (ue != null) {
				oOutStruct = ue.getHeaderChargesForAllocation(oEnv
						.getEnvironment(), oInStruct);
			} else {
				oOutStruct = new YFSExtnOutputHeaderChargesShipment();
				oOutStruct.newHeaderCharges = new ArrayList();
				oOutStruct.adjustHeaderDiscount = false;

				// Later releases, or an order without header charges, get an empty charge list
				// from the default path.
				if (oInStruct.orderHeaderCharges != null
						&& oInStruct.firstShippableRelease) {

					YFSExtnHeaderChargeStruct oHeaderCharge = null;
					YFSExtnHeaderChargeStruct oNewCharge = null;

					for (int i = 0; i < oInStruct.orderHeaderCharges.size(); i++) {
						oHeaderCharge = (YFSExtnHeaderChargeStruct) oInStruct.orderHeaderCharges
								.get(i);

						oNewCharge = new YFSExtnHeaderChargeStruct();
						oNewCharge.chargeCategory = oHeaderCharge.chargeCategory;
						oNewCharge.chargeName = oHeaderCharge.chargeName;
						oNewCharge.chargeAmount = oHeaderCharge.chargeAmount;

						oNewCharge.reference = oHeaderCharge.reference;
						oNewCharge.eleExtendedFields = oHeaderCharge.eleExtendedFields;
						oOutStruct.newHeaderCharges.add(oNewCharge);

					}
				}
			}
			return oOutStruct;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getHeaderChargesForAllocation.class");
			throw ex;
		}

	}

	/**
	 * Adjustment invoices get no new header charges and no header discount adjustment, and no user
	 * exit is called.
	 */
	private static YFSExtnOutputHeaderChargesShipment getHeaderOutStructForAdjustment(
			YFSContext oEnv, YFSExtnInputHeaderChargesShipment oInStruct,
			YFS_Order_Header oOrderHeader) {

		YFSExtnOutputHeaderChargesShipment oOutStruct = new YFSExtnOutputHeaderChargesShipment();
		// no new header charges for adjustments
		oOutStruct.newHeaderCharges = new ArrayList();
		oOutStruct.adjustHeaderDiscount = false;
		return oOutStruct;

	}

	/**
	 * Uses the shipment user exit when registered. Otherwise it copies each non-discount header
	 * charge at its uninvoiced amount less pro forma amounts, floored at zero, and asks for header
	 * discount adjustment. For example, 100 charged, 30 invoiced and 20 on pro forma gives 50,
	 * while 100, 70 and 40 gives 0.
	 */
	private static YFSExtnOutputHeaderChargesShipment getHeaderOutStructForOthers(
			YFSContext oEnv, YFSExtnInputHeaderChargesShipment oInStruct,
			YFS_Order_Header oOrderHeader) {

		try {

			YFSExtnOutputHeaderChargesShipment oOutStruct = null;
			oEnv
					.setUEParam("EnterpriseCode", oOrderHeader
							.getEnterprise_Code());
			YFSGetHeaderChargesForShipmentUE ue = (YFSGetHeaderChargesForShipmentUE) oEnv
					.getUserExit("yfs.ue.getHeaderChargesForShipment.class");

			if (ue != null) {
				oOutStruct = ue.getHeaderChargesForShipment(oEnv
						.getEnvironment(), oInStruct);
			} else {
				oOutStruct = new YFSExtnOutputHeaderChargesShipment();
				oOutStruct.newHeaderCharges = new ArrayList();
				oOutStruct.adjustHeaderDiscount = true;

				if (oInStruct.orderHeaderCharges != null) {

					YFSExtnHeaderChargeStruct oHeaderCharge = null;
					YFSExtnHeaderChargeStruct oNewCharge = null;

					for (int i = 0; i < oInStruct.orderHeaderCharges.size(); i++) {
						oHeaderCharge = (YFSExtnHeaderChargeStruct) oInStruct.orderHeaderCharges
								.get(i);

						// exclude discounts
						if (YFSCharge.isBillableDiscount(oEnv, oHeaderCharge.chargeCategory,
								oOrderHeader
                                .getDocument_Type(),
								oOrderHeader.getEnterprise_Key()))
							continue;

						// don't add if actual freight was charged
						if (oInStruct.actualFreightChargeFlag
								.equalsIgnoreCase("Y")
								&& YFCUtils.equals(oHeaderCharge.chargeCategory,
										"Shipping"))
							continue;

						oNewCharge = new YFSExtnHeaderChargeStruct();
						oNewCharge.chargeCategory = oHeaderCharge.chargeCategory;
						oNewCharge.chargeName = oHeaderCharge.chargeName;
						
						double dProformaFixedCharges = 0.0;
						if (oInStruct.proformaHeaderCharges != null) {
							dProformaFixedCharges = getHeaderFixedChargesFromProforma(
									oEnv, oHeaderCharge,
									oInStruct.proformaHeaderCharges);
						}

						if (cat.isDebugEnabled()) {
							cat.debug("****Morgan:ProformaFixedCharges:"
									+ dProformaFixedCharges + ":Charge amount:"
									+ oHeaderCharge.chargeAmount
									+ ":Invoiced:"
									+ oHeaderCharge.invoicedAmount);
						}

						oNewCharge.chargeAmount = oHeaderCharge.chargeAmount
								- oHeaderCharge.invoicedAmount
								- dProformaFixedCharges;
						oNewCharge.reference = oHeaderCharge.reference;
						oNewCharge.eleExtendedFields = oHeaderCharge.eleExtendedFields;
						if (YFCDoubleUtils.lessThan(
								oNewCharge.chargeAmount, 0.00d)) {
							oNewCharge.chargeAmount = 0.00d;
						}
						oOutStruct.newHeaderCharges.add(oNewCharge);

					}

					// When actual freight is charged, the order's Shipping charges are replaced by
					// one Shipping charge for the invoice's actual freight amount. This is added
					// only when the order has a header charge list.
					if (oInStruct.actualFreightChargeFlag
							.equalsIgnoreCase("Y")) {
						oNewCharge = new YFSExtnHeaderChargeStruct();
						oNewCharge.chargeCategory = "Shipping";
						oNewCharge.chargeAmount = oInStruct.actualFreightCharge;
						oOutStruct.newHeaderCharges.add(oNewCharge);
					}
				}
			}
			return oOutStruct;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getHeaderChargesForAllocation.class");
			throw ex;
		}
	}
}
