/*
 * Builds a PackListPriceInfo element for a shipment under an output element, shaped by a template
 * element. appendPackListPrice takes the shipment's invoices and generates pack-list invoices when
 * there are none. It keeps only invoices tied to unchained order lines and passes them to
 * prepareXML. prepareXML writes header totals summed over the invoices and one PackListLine per
 * invoice detail line, adding each element and attribute only when the template contains it.
 * Pro-forma invoices are skipped whenever the shipment also has a non-pro-forma invoice, and
 * detail lines without an order line are priced against a dummy order line built from the matching
 * shipment line.
 */
package com.pelmevel.ydm.business.shipment.invoice;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class generates the PackListPrice information for the shipment invoices.
 */
public class YDMPackListPrice implements YFSAPILiterals, YFSErrors, YFSConsts,
		YDMAPILiterals {

	/**
	 * Shared by all instances; the constructor writes a debug entry through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMShipmentInvoiceCreation.class);

	public YDMPackListPrice() {
		cat.debug("YDMPackListPrice");
	}

	/**
	 * Appends the PackListPriceInfo element to the given output element.
	 * 
	 * @param oEnv
	 * @param root
	 *            -> output
	 * @param template
	 * @param oShipment
	 */
	public void appendPackListPrice(YFSContext oEnv, YFCElement root,
			YFCElement template, YFS_Shipment oShipment) {

		List oInvoiceList = oShipment.getOrderInvoiceList();
		List oParentInvoiceList = new ArrayList();

		// If the shipment has no invoices, generate them.
		if (oInvoiceList.size() == 0) {
			// The generated list replaces the empty one and goes through the same parent filter
			// below.
			YDMShipmentInvoiceCreation oInvoiceCreation = new YDMShipmentInvoiceCreation();
			oInvoiceList = oInvoiceCreation.generatePackListInvoices(oEnv,
					oShipment);
		}

		// Only the invoices of the parent orders are used.
		oParentInvoiceList = getInvoicesForParentOrders(oEnv, oInvoiceList);

		// Nothing is appended when no parent invoice remains, which guarantees the header step can
		// read the first list entry.
		if (oParentInvoiceList != null && oParentInvoiceList.size() != 0) {
			prepareXML(oEnv, root, template, oParentInvoiceList, oShipment);
		}
	}

	/**
	 * Returns the invoices that have at least one line which has no order line
	 * or whose order line is not chained from another order line.
	 * 
	 * @param oEnv
	 * @param oInvoiceList
	 * @return
	 */
	private List getInvoicesForParentOrders(YFSContext oEnv,
			List oInvoiceList) {

		// Each invoice is added at most once, in input order, and an invoice with no detail lines
		// is never added.
		List colParentInvoices = new ArrayList();
		int iSize = oInvoiceList.size();
		for (int i = 0; i < iSize; i++) {
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) oInvoiceList
					.get(i);
			List oInvoiceLines = oInvoice.getLines(oEnv, false);

			int iNumLines = oInvoiceLines.size();

			for (int j = 0; j < iNumLines; j++) {
				YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) oInvoiceLines
						.get(j);

				// a chained order line points to the corresponding parent
				// order line through CHAINED_FROM_ORDER_LINE_KEY.

				YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
				// A detail with no order line counts as a parent line, as does one whose
				// chained-from key is void. For example, an invoice whose lines are [chained,
				// unchained] is kept when the loop reaches its second line.
				if (oOrderLine == null
						|| YFCUtils.isVoid(oOrderLine
								.getChained_From_Order_Line_Key())) {
					colParentInvoices.add(oInvoice);
					// Stops at the first qualifying line so the same invoice is not added twice.
					break;
				}
			}
		}
		return colParentInvoices;
	}

	/**
	 * Prepare the XML
	 * 
	 * @param oEnv
	 * @param root
	 * @param templateNode
	 * @param oParentInvoiceList
	 * @param oShipment
	 */
	private void prepareXML(YFSContext oEnv, YFCElement root,
			YFCElement templateNode, List oParentInvoiceList,
			YFS_Shipment oShipment) {
		// A null template, or one without a PackListPriceInfo child, produces no output at all.
		YFCElement templatePackListPriceInfo = (templateNode == null) ? null
				: templateNode.getChildElement("PackListPriceInfo");

		if (templatePackListPriceInfo != null) {
			YFCElement ePackListPriceInfo = root.getOwnerDocument()
					.createElement("PackListPriceInfo");
			root.appendChild(ePackListPriceInfo);
			// Header totals are appended before the PackListLines element, so they come first in
			// the output.
			prepareHeaderPriceInfoXML(oEnv, ePackListPriceInfo,
					templatePackListPriceInfo, oParentInvoiceList, oShipment);
			YFCElement templatePckLinesNode = templatePackListPriceInfo
					.getChildElement("PackListLines");
			// PackListLines is appended even when the template has no PackListLine child, which
			// leaves an empty container.
			if (templatePckLinesNode != null) {
				YFCElement ePackListLines = root.getOwnerDocument()
						.createElement("PackListLines");
				ePackListPriceInfo.appendChild(ePackListLines);
				YFCElement templatePackListLineNode = templatePckLinesNode
						.getChildElement("PackListLine");
				if (templatePackListLineNode != null) {
					// Uses the same pro-forma rule as the header totals, so the lines and the
					// totals cover the same invoices.
					boolean bHasRealInvoice = oShipment
							.hasNonProFormaInvoices();
					int iSize = oParentInvoiceList.size();
					for (int i = 0; i < iSize; i++) {
						YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) oParentInvoiceList
								.get(i);
						// if pro_forma invoice exists along with real invoice
						// then ignore the pro_forma invoice.
						// if there is no real invoice then just take pro_forma.
						if (bHasRealInvoice
								&& YFCUtils.equals(oInvoice.getInvoice_Type(),
										"PRO_FORMA"))
							continue;

						// One PackListLine is created per detail line and appended before it is
						// filled. For example, two kept invoices with 3 and 2 lines give five
						// PackListLine elements.
						List oInvoiceLines = oInvoice.getLines(oEnv, false);
						int iNumLines = oInvoiceLines.size();

						for (int j = 0; j < iNumLines; j++) {
							YFCElement ePackListLine = root
									.getOwnerDocument().createElement(
											"PackListLine");
							ePackListLines.appendChild(ePackListLine);
							YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) oInvoiceLines
									.get(j);
							preparePacklistLineXML(oEnv, ePackListLine,
									templatePackListLineNode, oInvoiceLine);
						}
					}
				}
			}
		}
	}

	/**
	 * Sums eight money fields over the kept invoices and writes each sum as an attribute, but only
	 * if the template names that attribute.
	 */
	private void prepareHeaderPriceInfoXML(YFSContext oEnv,

			YFCElement ePackListPriceInfo,

			YFCElement templatePackListPriceInfo, List oParentInvoiceList,

			YFS_Shipment oShipment) {
		double dTotalCharges = 0.0;
		double dTotalTaxes = 0.0;
		double dTotalDiscountAmount = 0.0;
		double dLineSubtotal = 0.0;
		double dTotalAmount = 0.0;
		double dHeaderCharges = 0.0;
		double dHeaderDiscount = 0.0;
		double dHeaderTax = 0.0;
		String sCurrency = "";
		if (oParentInvoiceList != null || oParentInvoiceList.size() > 0) {
			// Currency comes from the first invoice in the list, even when that invoice is a
			// pro-forma one skipped below. The order header's currency is preferred over the
			// invoice's own.
			YFS_Order_Header oOrder = ((YFS_Order_Invoice) oParentInvoiceList
					.get(0)).getOrderHeader();
			if (oOrder != null) {
				sCurrency = oOrder.getCurrency();
			} else {
				sCurrency = ((YFS_Order_Invoice) oParentInvoiceList.get(0))
						.getCurrency();
			}
		}

		// pro_forma invoices are skipped when a real invoice exists.
		boolean bHasRealInvoice = oShipment.hasNonProFormaInvoices();
		// With a real invoice of TotalAmount 80 and a pro-forma of 80, the sum is 80. With only
		// the pro-forma, it is also 80. With two real invoices of 80 and 20, it is 100.
		for (Iterator itr = oParentInvoiceList.iterator(); itr.hasNext();) {
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) itr.next();
			if (bHasRealInvoice
					&& YFCUtils.equals(oInvoice.getInvoice_Type(),
							"PRO_FORMA"))
				continue;

			dTotalCharges += oInvoice.getTotalOtherChargesNoDiscount();
			dTotalTaxes += oInvoice.getTotal_Tax();
			dLineSubtotal += oInvoice.getLine_Subtotal();
			dTotalAmount += oInvoice.getTotal_Amount();
			dTotalDiscountAmount += oInvoice.getTotalDiscount();
			dHeaderCharges += oInvoice.getOtherChargesNoDiscount();
			dHeaderDiscount += oInvoice.getDiscount();
			dHeaderTax += oInvoice.getTax();
		}

		// The template attribute only switches output on; its own value is never read.
		if (templatePackListPriceInfo.hasAttribute("Currency")) {
			ePackListPriceInfo.setAttribute("Currency", sCurrency);
		}

		if (templatePackListPriceInfo.hasAttribute("LineSubTotal")) {
			ePackListPriceInfo.setAttribute("LineSubTotal", dLineSubtotal);
		}

		if (templatePackListPriceInfo.hasAttribute("TotalAmount")) {
			ePackListPriceInfo.setAttribute("TotalAmount", dTotalAmount);
		}

		if (templatePackListPriceInfo.hasAttribute("TotalCharges")) {
			ePackListPriceInfo.setAttribute("TotalCharges", dTotalCharges);
		}

		if (templatePackListPriceInfo.hasAttribute("TotalTax")) {
			ePackListPriceInfo.setAttribute("TotalTax", dTotalTaxes);
		}

		if (templatePackListPriceInfo.hasAttribute("HeaderCharges")) {
			ePackListPriceInfo.setAttribute("HeaderCharges", dHeaderCharges);
		}

		if (templatePackListPriceInfo.hasAttribute("HeaderTax")) {
			ePackListPriceInfo.setAttribute("HeaderTax", dHeaderTax);
		}

		if (templatePackListPriceInfo.hasAttribute("HeaderDiscount")) {
			ePackListPriceInfo.setAttribute("HeaderDiscount", dHeaderDiscount);
		}
		if (templatePackListPriceInfo.hasAttribute("TotalDiscountAmount")) {
			ePackListPriceInfo.setAttribute("TotalDiscountAmount",
					dTotalDiscountAmount);
		}
	}

	/**
	 * Fills one PackListLine with an optional OrderLine element and an optional
	 * LinePackListPriceInfo element. Charges, prices, tax, line total and quantities come from the
	 * invoice detail. Discount percentage, list price, retail price and pricing UOM come from the
	 * order line.
	 */
	private void preparePacklistLineXML(YFSContext oEnv,
			YFCElement ePackListLine, YFCElement templatePackListLineNode,
			YFS_Order_Invoice_Detail oInvoiceLine) {
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
		YFCElement templateOrderLineNode = templatePackListLineNode
				.getChildElement("OrderLine");
		if (templateOrderLineNode != null) {
			// When the detail has no order line, a dummy is built from the matching shipment line,
			// and that dummy is reused by the price block below.
			if (oOrderLine == null) {
				YFS_Shipment_Line oShipmentLine = getShipmentLine(oInvoiceLine);
				oOrderLine = getDummyOrderLine(oEnv, oShipmentLine);
			}
			YFCElement eOrderLineNode = oOrderLine.getXML(ePackListLine
					.getOwnerDocument(), templateOrderLineNode);
			ePackListLine.appendChild(eOrderLineNode);
		}
		YFCElement templateLinePackList = templatePackListLineNode
				.getChildElement("LinePackListPriceInfo");
		if (templateLinePackList != null) {
			// The template may lack OrderLine, so the dummy can still be needed here because the
			// block reads order-line fields.
			if (oOrderLine == null) {
				oOrderLine = getDummyOrderLine(oEnv, getShipmentLine(oInvoiceLine));
			}
			YFCElement ePackListPriceInfo = ePackListLine.getOwnerDocument()
					.createElement("LinePackListPriceInfo");
			ePackListLine.appendChild(ePackListPriceInfo);
			if (templateLinePackList.hasAttribute("Charges")) {
				ePackListPriceInfo.setAttribute("Charges", oInvoiceLine
						.getOther_Charges());
			}

			if (templateLinePackList.hasAttribute("UnitPrice")) {
				ePackListPriceInfo.setAttribute("UnitPrice", oInvoiceLine
						.getUnit_Price());
			}

			if (templateLinePackList.hasAttribute("ExtendedPrice")) {
				ePackListPriceInfo.setAttribute("ExtendedPrice", oInvoiceLine
						.getExtended_Price());
			}
			if (templateLinePackList.hasAttribute("Tax")) {
				ePackListPriceInfo.setAttribute("Tax", oInvoiceLine.getTax());
			}
			if (templateLinePackList.hasAttribute("LineTotal")) {
				ePackListPriceInfo.setAttribute("LineTotal", oInvoiceLine
						.getFinal_Line_Charges());
			}
			if (templateLinePackList.hasAttribute("DiscountPercentage")) {
				ePackListPriceInfo.setAttribute("DiscountPercentage",
						oOrderLine.getDiscount_Percentage());
			}
			if (templateLinePackList.hasAttribute("ListPrice")) {
				ePackListPriceInfo
						.setAttribute("ListPrice", oOrderLine.getList_Price());
			}
			if (templateLinePackList.hasAttribute("RetailPrice")) {
				ePackListPriceInfo.setAttribute("RetailPrice", oOrderLine
						.getRetail_Price());
			}
			if (templateLinePackList.hasAttribute("Quantity")) {
				ePackListPriceInfo.setAttribute("Quantity", oInvoiceLine
						.getQuantity());
			}
			if (templateLinePackList.hasAttribute("PricingQty")) {
				ePackListPriceInfo.setAttribute("PricingQty", oInvoiceLine
						.getPricing_Quantity());
			}
			if (templateLinePackList.hasAttribute("PricingUOM")) {
				ePackListPriceInfo.setAttribute("PricingUOM", oOrderLine
						.getPricing_UOM());
			}
		}
	}

	/**
	 * Finds the shipment line of the invoice's shipment that matches the
	 * invoice detail by order number, prime line number and sub line number.
	 * Used to build a dummy order line when the invoice detail has no order
	 * line.
	 */
	private YFS_Shipment_Line getShipmentLine(YFS_Order_Invoice_Detail oInvoiceDetail) {
		// Returns null when the detail's invoice or its shipment is missing, or when no shipment
		// line matches.
		YFS_Shipment_Line oFoundShipmentLine = null;
		YFS_Order_Invoice oInvoice = oInvoiceDetail.getOrderInvoice();
		if (oInvoice != null && oInvoice.getShipment() != null) {
			// Every shipment line is checked without stopping, so when several lines match, the
			// last one wins.
			List arrShipmentLines = oInvoice.getShipment()
					.getShipmentLineList();
			for (Iterator itr = arrShipmentLines.iterator(); itr.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) itr.next();
				// Matches on the invoice's order number, then on prime and sub line numbers
				// compared as doubles. A detail missing either line number never matches.
				if (YFCUtils.equals(oShipmentLine.getOrder_No(), oInvoice
						.getOrder_No())

						&& (oInvoiceDetail.getPrime_Line_No() != null
								&& oInvoiceDetail.getSub_Line_No() != null && YFCDoubleUtils
								.equals(oShipmentLine.getPrime_Line_No(),
										oInvoiceDetail.getPrime_Line_No()
												.doubleValue())

								&& YFCDoubleUtils.equals(oShipmentLine
										.getSub_Line_No(), oInvoiceDetail
										.getSub_Line_No().doubleValue())))
					oFoundShipmentLine = oShipmentLine;

			}
		}
		return oFoundShipmentLine;
	}

	private void setDummyOrderLineXML(YFSContext oEnv, YFS_Shipment_Line oLine,
			YFCElement eOrderLine, YFCElement eTemplate) {

	}

	/**
	 * Creates dummy order header and order line objects. Populates the
	 * attributes with the shipment line object.
	 * 
	 * @param oEnv
	 * @param oLine
	 * @return YFS_Order_Line
	 */
	private YFS_Order_Line getDummyOrderLine(YFSContext oEnv,
			YFS_Shipment_Line oLine) {
		// Both objects are fresh instances and are not stored anywhere by this method.
		YFS_Order_Header oDummyHeader = YFS_Order_Header.newInstance(oEnv);
		YFS_Order_Line oDummy = YFS_Order_Line.newInstance(oEnv);
		oDummy.setOrder(oDummyHeader);
		// With no matching shipment line, only the header link and the zero prices below are set.
		if (oLine != null) {
			oDummy.setUom(oLine.getUom());
			// The pricing UOM copies the shipment line's UOM, so PricingUOM for such a line shows
			// the shipping unit.
			oDummy.setPricing_UOM(oLine.getUom());
			oDummy.setItem_Id(oLine.getItem_Id());
			oDummy.setProduct_Class(oLine.getProduct_Class());
			oDummy.setItem_Description(oLine.getItem_Description());
			oDummy.setSerial_No(oLine.getRequested_Serial_No());
			oDummy.setSegment(oLine.getSegment());
			oDummy.setSegment_Type(oLine.getSegment_Type());
			oDummy.setMark_For_Key(oLine.getMark_For_Key());
			oDummy.setCustomer_Po_No(oLine.getCustomer_Po_No());
			oDummy.setDepartment_Code(oLine.getDepartment_Code());
			oDummy.setCountry_Of_Origin(oLine.getCountry_Of_Origin());
		}

		// Zero prices make ListPrice and RetailPrice report 0 for detail lines that had no order
		// line.
		oDummy.setUnit_Price(0.00);
		oDummy.setList_Price(0.00);
		oDummy.setRetail_Price(0.00);
		return oDummy;

	}

}
