package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discr_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Discr_Reason;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSCreateDiscrBasedAdjustmentInvoice implements YFSErrors,
		OMPLiterals, OMPConstants, OMPErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSCreateDiscrBasedAdjustmentInvoice.class);

	/*
	 * Usage : Testing.
	 */

	public static void main(String[] args) throws Exception {
		File x = new File(
				"D:/orion/OMPlatform/XMLs/createDiscrBasedAdjustmentInvoice.xml");

		FileReader xml = new FileReader(x);
		YFCDocument document = YFCDocument.parse(xml);

		YFSCreateDiscrBasedAdjustmentInvoice ob = new YFSCreateDiscrBasedAdjustmentInvoice();
		YFSContext ctx = null;

		try {
			ctx = new YCPContext("createDiscrBasedAdjustmentInvoice",
					"createDiscrBasedAdjustmentInvoice");

			YFCDocument outDoc = YFSCreateDiscrBasedAdjustmentInvoice
					.createDiscrBasedAdjustmentInvoice(ctx, document);

			cat.debug(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null)
				ctx.close();
		}

	}

	/**
	 * Validates the root element of the input and creates the adjustment
	 * invoices for the order.
	 * 
	 * @param oEnv
	 * @param inXMLDoc
	 * @return
	 * @throws YFCException
	 */
	public static YFCDocument createDiscrBasedAdjustmentInvoice(YFSContext oEnv,
			YFCDocument inXMLDoc) throws YFCException {

		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();

		// Only an "Order" root is accepted. Any other root raises YFS10013, which reports the
		// expected and the received root names.
		if (YFCCommon.equals(rootNode.getNodeName(), "Order")) {

			outDoc = processCreateDiscrBasedAdjustmentInvoice(oEnv, rootNode);

			return outDoc;
		}
		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root", "Order");
		ex.setAttribute("Received Root", rootNode.getNodeName());

		throw ex;

	}

	/**
	 * Builds the debit and credit memo invoices from the order's receiving
	 * discrepancies, if an adjustment invoice is pending.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @return
	 * @throws YFCException
	 */
	public static YFCDocument processCreateDiscrBasedAdjustmentInvoice(
			YFSContext oEnv, YFCElement rootNode) throws YFCException {

		YFCDocument outXMLDoc;
		YFCElement outputNode;
		YFS_Order_Header oOrder;
		outXMLDoc = YFCDocument.createDocument("OrderInvoiceList");
		outputNode = outXMLDoc.getDocumentElement();
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, rootNode
				.getAttribute("EnterpriseCode"), rootNode
				.getAttribute("OrderNo"), rootNode
				.getAttribute("OrderHeaderKey"), null, rootNode
				.getAttribute("DocumentType"));
		// Raises YFS10003 when no order matches the given key or enterprise, number and document
		// type.
		if (oOrder != null) {

			// Nothing happens unless the order is flagged as pending an adjustment invoice; the
			// empty list is still returned.
			if (YFCCommon.equals(oOrder.getAdjustment_Invoice_Pending(), "Y")) {

				// prepare the map of lines pertaining to discrepancies.
				Set mDebitDiscrMap = new HashSet();
				Set mCreditDiscrMap = new HashSet();
				prepareDiscrMap(oEnv, oOrder, mDebitDiscrMap, mCreditDiscrMap);

				YFS_Order_Invoice oDebitInvoice = buildInvoice(oEnv, oOrder,
						mDebitDiscrMap, "DEBIT_MEMO");
				YFS_Order_Invoice oCreditInvoice = buildInvoice(oEnv, oOrder,
						mCreditDiscrMap, "CREDIT_MEMO");

				// An invoice with no lines is neither totalled nor added to the output, and so
				// never recorded.
				if (oDebitInvoice.getLineDetailList().size() > 0) {

					oDebitInvoice.setIsForInvoiceCreation(true);

					// No shipment charges for adj invoice
					oDebitInvoice.setCharged_Actual_Freight("N");

					YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
					oRecordInvoice.setForAdjInvoice(true);

					oRecordInvoice.calculateInvoiceTotals(oEnv, oDebitInvoice);
					outputNode.appendChild(oDebitInvoice.getXML(outputNode
							.getOwnerDocument(), getTemplateDocumentRootNode(
							oEnv, outputNode)));

				}

				if (oCreditInvoice.getLineDetailList().size() > 0) {

					oCreditInvoice.setIsForInvoiceCreation(true);

					// No shipment charges for adj invoice
					oCreditInvoice.setCharged_Actual_Freight("N");

					YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
					oRecordInvoice.setForAdjInvoice(true);

					oRecordInvoice
							.calculateInvoiceTotals(oEnv, oCreditInvoice);

					// Credit memo charges are made negative.
					if (YFCCommon.equals(oCreditInvoice.getInvoice_Type(),
							"CREDIT_MEMO"))
						YFSInvoiceCreation.makeChargesNegative(oEnv,
								oCreditInvoice);

					outputNode.appendChild(oCreditInvoice.getXML(outputNode
							.getOwnerDocument(), getTemplateDocumentRootNode(
							oEnv, outputNode)));

				}

				// The invoices are recorded from the output XML, so this must run after both
				// invoices have been appended.
				processInvoiceCreation(oEnv, outputNode);

				// Update the flag in order for adjustment invoice pending and
				// also update the receiving discrepancy
				// details with invoice detail's key in case of DEBIT and CREDIT
				// both.

				processInvoiceUpdates(oEnv, oOrder, mDebitDiscrMap,
						mCreditDiscrMap);

			}

			return outXMLDoc;
		}
		YFCException ex = new YFCException("YFS10003");

		ex.setAttribute("OrderHeaderKey", rootNode
				.getAttribute("OrderHeaderKey"));
		ex.setAttribute("EnterpriseCode", rootNode
				.getAttribute("EnterpriseCode"));
		ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));

		throw ex;
	}

	/**
	 * Saves the invoiced discrepancy details and clears the order's adjustment
	 * invoice pending flag.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param mDebitDiscrMap
	 * @param mCreditDiscrMap
	 */
	private static void processInvoiceUpdates(YFSContext oEnv,
			YFS_Order_Header oOrder, Set mDebitDiscrMap, Set mCreditDiscrMap) {
		Iterator i = mDebitDiscrMap.iterator();
		while (i.hasNext()) {
			YFS_Receiving_Discrepancy_Dtl oDtl = (YFS_Receiving_Discrepancy_Dtl) i
					.next();
			YFS_Receiving_Discrepancy_DtlDBHome.getInstance().update(oEnv, oDtl);
		}

		Iterator i1 = mCreditDiscrMap.iterator();

		while (i1.hasNext()) {
			YFS_Receiving_Discrepancy_Dtl oDtl = (YFS_Receiving_Discrepancy_Dtl) i1
					.next();
			YFS_Receiving_Discrepancy_DtlDBHome.getInstance().update(oEnv, oDtl);
		}

		// update the order header by setting the flag to false for adj invoice
		// pending. This is for the both the cases i.e. Debit Memo
		// and Credit Memo.
		oOrder.setAdjustment_Invoice_Pending("N");
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrder);

	}

	/**
	 * Records the creation of each OrderInvoice child of the given element.
	 * 
	 * @param oEnv
	 * @param rootNode
	 */
	private static void processInvoiceCreation(YFSContext oEnv,
			YFCElement rootNode) {

		Iterator i = rootNode.getChildren();
		while (i.hasNext()) {
			YFCElement invoiceNode = (YFCElement) i.next();
			String tagName = invoiceNode.getTagName();
			if (YFCCommon.equals(tagName, "OrderInvoice")) {
				// invoice creation flow begins here.
				YFSRecordInvoiceCreation oRecordInvoice = new YFSRecordInvoiceCreation();
				oRecordInvoice.processInvoiceCreation(oEnv, invoiceNode, true);

			}

		}

	}
	
	

	/**
	 * Builds an invoice of the given type with one line per order line and
	 * invoice line reference of the discrepancy details.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param mDiscrMap
	 * @param sInvoiceType
	 * @return
	 */
	private static YFS_Order_Invoice buildInvoice(YFSContext oEnv,
			YFS_Order_Header oOrder, Set mDiscrMap, String sInvoiceType) {
		Map invoiceLineMap = new HashMap();
		YFS_Order_Invoice oInvoice;

		Iterator i = mDiscrMap.iterator();

		while (i.hasNext()) {
			YFS_Receiving_Discrepancy_Dtl oDtl = (YFS_Receiving_Discrepancy_Dtl) i
					.next();

			String sOrderLineKey = (String) oDtl.getAttribute("OrderLineKey");
			String sInvoiceLineRef = (String) oDtl
					.getAttribute("InvoiceLineReference");

			// Lines are grouped by order line key plus invoice line reference, so details sharing
			// both fold into one invoice line. The strings are joined with no separator, so two
			// different pairs that concatenate to the same text also share a line.
			String sKey = sOrderLineKey + sInvoiceLineRef;

			if (!invoiceLineMap.containsKey(sKey)) {

				// create the invoice line
				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,
						sOrderLineKey, 0L, 0L);

				YFS_Order_Invoice_Detail oInvoiceLine = YFS_Order_Invoice_Detail
						.newInstance(oEnv);

				YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine,
						oOrderLine);

				// the invoiced and shipped qty are the discrepancy reason qty.
				oInvoiceLine.setQuantity_Shipped(oDtl.getReason_Quantity());
				oInvoiceLine.setQuantity(oDtl.getReason_Quantity());

				// Set the pricing qty in invoice line from the reason quantity
				// of the discrepancy detail.
				double dInvPricingQty = computeInvoicePricingQty(oEnv,
						oOrderLine, oDtl.getReason_Quantity());
				oInvoiceLine.setPricing_Quantity(dInvPricingQty);

				oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());

				String sInvDetailKey = YFS_Order_Invoice_DetailDBHome
						.getInstance().getUniqueKey(oEnv,
								YFS_Order_Invoice_Detail.getTableCode());
				oInvoiceLine.setOrder_Invoice_Detail_Key(sInvDetailKey);

				// The map holds the invoice line the later details of the same key add into, and
				// the detail is tagged with the new key so the update step records it as invoiced.
				invoiceLineMap.put(sKey, oInvoiceLine);
				oDtl
						.setOrder_Invoice_Detail_Key(oInvoiceLine
								.getOrder_Invoice_Detail_Key());

				oOrderLine.populateChargesFromHeader(oEnv, oOrder
						.getOrderLinesChargeList(), true);

				oOrderLine.populateTaxesFromHeader(oEnv, oOrder
						.getHeaderLineTaxBreakupList(), true);

			} else {
				// if the invoice for the same line is present as found in map
				// then increment the quantity.

				YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap
						.get(sKey);

				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,
						oInvoiceLine.getOrder_Line_Key(), 0L, 0L);

				// add the discrepancy reason qty to the invoiced and shipped qty.
				oInvoiceLine.setQuantity_Shipped(oDtl.getReason_Quantity()
						+ oInvoiceLine.getQuantity_Shipped());
				// Quantity and shipped quantity both add up the reason quantities of all details
				// in the group. For example, details of 3 and 2 on one key give an invoice line of
				// 5.
				oInvoiceLine.setQuantity(oDtl.getReason_Quantity()
						+ oInvoiceLine.getQuantity());

				// Set the qtys on pricing uom needed if not in same UoM.
				double dInvPricingQty = computeInvoicePricingQty(oEnv,
						oOrderLine, oDtl.getReason_Quantity());

				// Pricing quantity is converted per detail and then summed, so each addend is
				// rounded to 4 decimals before adding.
				oInvoiceLine.setPricing_Quantity(oInvoiceLine
						.getPricing_Quantity()
						+ dInvPricingQty);

				oDtl
						.setOrder_Invoice_Detail_Key(oInvoiceLine
								.getOrder_Invoice_Detail_Key());

				oOrderLine.populateChargesFromHeader(oEnv, oOrder
						.getOrderLinesChargeList(), true);

				oOrderLine.populateTaxesFromHeader(oEnv, oOrder
						.getHeaderLineTaxBreakupList(), true);
			}

		}

		// create the invoice

		oInvoice = YFS_Order_Invoice.newInstance(oEnv);
		oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oInvoice.setOrder_No(oOrder.getOrder_No());
		oInvoice.setCurrency(oOrder.getCurrency());
		oInvoice.setOrderHeader(oOrder);
		oInvoice.setInvoice_Type(sInvoiceType);

		// For Adjustment Invoice, Freight not charged.
		oInvoice.setCharged_Actual_Freight("N");

		Set keySet = invoiceLineMap.keySet();
		Iterator i1 = keySet.iterator();
		while (i1.hasNext()) {

			String sKey = (String) i1.next();

			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap
					.get(sKey);

			oInvoice.getLineDetailList().add(oInvoiceLine);
			oInvoiceLine.setOrderInvoice(oInvoice);
		}

		// The order pricing is refreshed and the invoice details are pushed to the lines before
		// invoice pricing, which depends on that order state.
		oOrder.getPriceDataForOrderAndLines(oEnv, false, null);

		oOrder.pushInvoiceDtlToOrderLine(oEnv);

		// The adjustment flag must be set before pricing so that calculatePricingForInvoice treats
		// this as an adjustment invoice.
		oInvoice.setIsForAdjustment(true);

		YFSInvoicePricing.calculatePricingForInvoice(oEnv, oInvoice);

		return oInvoice;
	}

	/**
	 * Populate the discrepancy details in order whose reason entry is complete
	 * and not being invoiced so far for adjustment.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param mDebitDiscrMap
	 * @param mCreditDiscrMap
	 */
	private static void prepareDiscrMap(YFSContext oEnv, YFS_Order_Header oOrder,
			Set mDebitDiscrMap, Set mCreditDiscrMap) {

		PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", oOrder
				.getOrder_Header_Key());

		// Integer.MAX_VALUE lifts the row limit, so every discrepancy of the order is loaded.
		List lstDiscrList = YFS_Receiving_DiscrepancyDBHome.getInstance().listWithWhere(
				oEnv, sWhere, Integer.MAX_VALUE);

		for (int i = 0; i < lstDiscrList.size(); i++) {
			YFS_Receiving_Discrepancy oDiscr = (YFS_Receiving_Discrepancy) lstDiscrList
					.get(i);
			// Only discrepancies whose reason entry is complete are considered; the rest wait for
			// a later run.
			if (YFCCommon.equals(oDiscr.getReason_Entry_Complete(), "Y")) {
				List lstDiscrDtlList = oDiscr.getReceivingDiscrepancyDtlList();

				for (int j = 0; j < lstDiscrDtlList.size(); j++) {
					YFS_Receiving_Discrepancy_Dtl oDiscrDtl = (YFS_Receiving_Discrepancy_Dtl) lstDiscrDtlList
							.get(j);

					// line should not already have been invoiced for adjustment
					if (YFCCommon.isVoid(oDiscrDtl.getOrder_Invoice_Detail_Key())) {
						// get the discrepancy reason tied to this type of
						// discrepancy and reason code
						// on basis of that the Invoice adj flag comes for the
						// reason denoting whether to create invoice line or
						// not.

						YFS_Receiving_Discr_Reason oReason = getDiscrReason(
								oEnv, oOrder.getDocument_Type(), oOrder
										.getEnterprise_Key(),
								oDiscr.getDiscr_Type(), oDiscrDtl
										.getDiscr_Reason_Code());
						if (YFCCommon.equals(oReason
								.getRequires_Invoice_Adjustment(), "Y")) {

							// Tag the discrepancy detail with the order line
							// key, InvoiceLineReference and
							// InvoiceAdjustmentType for grouping during
							// invoice creation.

							setInDiscrMap(oDiscrDtl, oDiscr, oReason,
									mDebitDiscrMap, mCreditDiscrMap);
						}
					}
				}
			}
		}

	}

	/**
	 * Adds the discrepancy detail to the debit or credit set according to the
	 * reason's invoice adjustment type.
	 * 
	 * @param oDiscrDtl
	 * @param oDiscr
	 * @param oReason
	 * @param mDebitDiscrMap
	 * @param mCreditDiscrMap
	 */
	private static void setInDiscrMap(YFS_Receiving_Discrepancy_Dtl oDiscrDtl,
			YFS_Receiving_Discrepancy oDiscr, YFS_Receiving_Discr_Reason oReason,
			Set mDebitDiscrMap, Set mCreditDiscrMap) {

		// These attributes exist only on the in-memory detail, where buildInvoice reads them back
		// to group the lines.
		oDiscrDtl.setAttribute("OrderLineKey", oDiscr.getOrder_Line_Key());
		oDiscrDtl.setAttribute("InvoiceLineReference", oReason
				.getInvoice_Line_Reference());
		oDiscrDtl.setAttribute("InvoiceAdjustmentType", oReason
				.getInvoice_Adjustment_Type());

		// Only the types "DEB" and "CRE" are routed; a reason with any other adjustment type is
		// dropped silently even though it requires an adjustment.
		if (YFCCommon.equals(oDiscrDtl.getAttribute("InvoiceAdjustmentType"),
				"DEB")) {
			mDebitDiscrMap.add(oDiscrDtl);
		} else if (YFCCommon.equals(oDiscrDtl.getAttribute("InvoiceAdjustmentType"),
				"CRE")) {
			mCreditDiscrMap.add(oDiscrDtl);
		}
	}

	/**
	 * Converts the invoiced quantity to the pricing UOM, rounded to 4
	 * decimals.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @param dInvQty
	 * @return
	 */
	private static double computeInvoicePricingQty(YFSContext oEnv,
			YFS_Order_Line oOrderLine, double dInvQty) {

		// Set the qtys on pricing uom needed if not in same UoM.
		double dInvPricingQty = dInvQty;
		// The quantity is only converted when the line's UOM differs from its pricing UOM;
		// otherwise the invoiced quantity is used as it is.
		if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine
				.getPricing_UOM())) {

			if (YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(),
					"Y")) {
				double dActualPricingQty = oOrderLine
						.getActual_Pricing_Quantity();
				double dTotalInvQty = oOrderLine.getOrdered_Qty()
						+ oOrderLine.getTran_Discrepancy_Quantity();
				// The actual pricing quantity is shared out in proportion to the invoiced quantity
				// over ordered plus discrepancy quantity. For example, actual 12.5, ordered 10,
				// discrepancy 0 and invoiced 2 give 2.5. If that total is zero the division yields
				// infinity or NaN.
				dInvPricingQty = (dActualPricingQty * dInvPricingQty)
						/ dTotalInvQty;
			} else {
				// Without actuals the pricing quantity scales by the line's fixed conversion
				// factor. For example, 4 units with a factor of 0.5 give 2.
				dInvPricingQty = dInvPricingQty
						* oOrderLine.getPricing_Quantity_Conv_Factor();
			}
		}

		// Rounding happens after the conversion so the stored pricing quantity keeps at most 4
		// decimal places.
		dInvPricingQty = YFCDoubleUtils.roundOff(dInvPricingQty, 4);
		return dInvPricingQty;
	}

	/**
	 * Fetch the Discrepancy Reason object based on the document type,
	 * organization, discrepancy type and discrepancy reason code. Throws an
	 * exception if none exists.
	 * 
	 * @param oEnv
	 * @param sDocType
	 * @param sEntCode
	 * @param sDiscrType
	 * @param sDiscrReasonCode
	 * @return
	 */
	private static YFS_Receiving_Discr_Reason getDiscrReason(YFSContext oEnv,
			String sDocType, String sEntCode, String sDiscrType,
			String sDiscrReasonCode) {
		YFS_Receiving_Discr_Reason oReason = null;

		PLTQueryBuilder qry = new PLTQueryBuilder();

		// The enterprise key of the order is matched against ORGANIZATION_CODE.
		qry.appendString("DOCUMENT_TYPE","=",sDocType);
		qry.appendAND().appendString("ORGANIZATION_CODE","=",sEntCode);
		qry.appendAND().appendString("DISCR_TYPE","=",sDiscrType);
		qry.appendAND().appendString("DISCR_REASON_CODE","=",sDiscrReasonCode);

		oReason = YFS_Receiving_Discr_ReasonDBHome.getInstance()
				.selectWithWhere(oEnv, qry);

		if (oReason == null) {

			YFCException ex = new YFCException("OMP10071");
			ex.setAttribute("DocumentType", sDocType);
			ex.setAttribute("OrganizationCode", sEntCode);
			ex.setAttribute("DiscrType", sDiscrType);
			ex.setAttribute("DiscrReasonCode", sDiscrReasonCode);
			throw ex;

		}

		return oReason;
	}

	/**
	 * Returns the OrderInvoice element of the template of API
	 * "createDiscrBasedAdjustmentInvoice", so that the output document has
	 * the attributes factored in from the template.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @return
	 */
	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv,
			YFCElement rootNode) {
		String sAPIName = "createDiscrBasedAdjustmentInvoice";
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(),
						null);
		if (sInTemplateXML == null) {
			throw new YFCException("YFS10379", sAPIName);
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCElement templateNode = null;
		if (templateRootNode != null) {
			// Returns null when the template root is missing or has no OrderInvoice child. A
			// missing template throws YFS10379.
			templateNode = templateRootNode.getChildElement("OrderInvoice");
		}

		return templateNode;
	}

}
