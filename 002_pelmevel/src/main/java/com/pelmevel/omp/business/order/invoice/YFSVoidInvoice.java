/*
 * Voids one order invoice described by an OrderInvoice XML element. It loads the invoice and its
 * order, checks the transaction and the rules that allow a void, then reverses what invoicing
 * recorded: the invoice status becomes 02, invoiced charges, taxes, quantities and totals are
 * taken back off the order and its lines, collections are walked back, and charge transactions are
 * set VOIDED. A SHIPMENT invoice is voided together with every other open invoice of the same
 * shipment, and then the shipment status is changed. The order header is saved through
 * processManageOrder at the end, and ON_VOID_INVOICE events are raised after the removals succeed.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentStatusManagerInterface;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so all state lives on the invoice, order, shipment and context objects passed
 * into each call.
 */
public class YFSVoidInvoice {

	/**
	 * Returns null both when the document has no root element and after a successful void. Every
	 * rejected input throws a YFCException instead.
	 */
	public YFCDocument voidInvoice(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
		if (root == null)
			return (null);
		// Node type 1 is the DOM element node type, so the root must be an element named
		// OrderInvoice; any other root reaches the YFS10013 throw at the end.
		if ((root.getNodeType() == 1)
				&& (YFCCommon.equals(root.getNodeName(), "OrderInvoice"))) {

			// A void result means no matching invoice was found, and the request fails with
			// YFS10272 carrying the requested InvoiceNo.
			YFS_Order_Invoice oOrderInvoice = YFSManageInvoice.getOrderInvoice(
					oEnv, root);

			if (YFCCommon.isVoid(oOrderInvoice)) {
				YFCException ex = new YFCException("YFS10272");
				ex.setAttribute("InvoiceNo", root.getAttribute("InvoiceNo"));
				throw ex;
			}

			// IgnoreStatusCheck defaults to N. Only N lets the line-reversal code move order line
			// statuses back; with Y the invoiced figures are reverted but the statuses stay where
			// they are.
			oOrderInvoice
					.setAttribute(
							"IgnoreStatusCheck",
							root.hasAttribute("IgnoreStatusCheck") ? root
									.getAttribute("IgnoreStatusCheck") : "N");

			// The invoice's header is loaded by its Order_Header_Key and attached to the invoice,
			// so later code can reach it through orderInvoice.getOrderHeader().
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager
					.getOrderHeader(oEnv, null, null,
							oOrderInvoice.getOrder_Header_Key(), null, null);

			oOrderHeader.setInternal_App("Y");
			oOrderInvoice.setOrderHeader(oOrderHeader);

			String transactionId = root.getAttribute("TransactionId");

			YFS_Shipment shipment = oOrderInvoice.getShipment();

			// SHIPMENT invoices need a transaction whose base process type is ORDER_DELIVERY. All
			// other types take the else branch below.
			if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "SHIPMENT")) {
				checkTransactionId(transactionId, "ORDER_DELIVERY", oEnv);
				oOrderHeader.setTransactionId(transactionId);

				if (!YFCObject.isVoid(shipment)) {
					// Re-reads the shipment by key through the transaction cache. The same
					// instance is then set on every invoice of the shipment and passed to
					// changeShipmentStatus.
					YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);

					shipment = oTranCache.getShipment(oEnv,
							shipment.getShipment_Key(), true);
					oOrderInvoice.setShipment(shipment);

				}

				List invoices = oOrderInvoice.getShipment()
						.getOrderInvoiceList();

				// Drops PRO_FORMA invoices and invoices already at status 02, which is the status
				// removeInvoice sets, so the size check below counts only invoices still open.
				invoices = filterOutUnprocessableInvoices(invoices);

				// Example: two open invoices on the shipment and VoidAllInvoicesOfShipment absent
				// or N fails with OMP77_10002. With Y, both are voided even though the request
				// named only one of them.
				if (invoices.size() > 1) {
					String voidAllStr = root
							.getAttribute("VoidAllInvoicesOfShipment");
					if (!YFCCommon.equals(voidAllStr, "Y")) {
						YFCException ex = new YFCException("OMP77_10002");
						ex.setAttribute("VoidAllInvoicesOfShipment", voidAllStr);
						throw ex;
					}

				}

				// Each invoice gets a header loaded from its own Order_Header_Key rather than
				// reusing oOrderHeader. Only SHIPMENT invoices not at 02 are validated and
				// removed.
				for (int i = 0; i < invoices.size(); i++) {
					YFS_Order_Invoice invoice = (YFS_Order_Invoice) invoices
							.get(i);
					YFS_Order_Header oOrderHeaderForInvoice = YFSSuperOrderManager
							.getOrderHeader(oEnv, null, null,
									invoice.getOrder_Header_Key(), null, null);

					invoice.setOrderHeader(oOrderHeaderForInvoice);
					invoice.setShipment(shipment);

					if ((YFCCommon.equals(invoice.getInvoice_Type(), "SHIPMENT"))
							&& (!YFCCommon.equals("02", invoice.getStatus())))

					{
						validateInvoice(oEnv, invoice,
								oOrderHeaderForInvoice, transactionId);
						removeInvoice(oEnv, invoice, oOrderHeaderForInvoice,
								transactionId, true);
					}

				}

				// The shipment status changes once, after every invoice has been removed. The
				// events are raised only after that, so an exception in any removal stops the run
				// before any ON_VOID_INVOICE event is raised.
				changeShipmentStatus(oEnv, transactionId, shipment);

				for (int i = 0; i < invoices.size(); i++) {
					raiseOnVoidInvoice(oEnv, (YFS_Order_Invoice) invoices
							.get(i), transactionId);
				}

			} else {

				// Debit and credit memos skip the transaction check, so their void proceeds even
				// with a blank TransactionId. Every other non-shipment type needs an
				// ORDER_FULFILLMENT transaction.
				if ((!YFCCommon.equals(oOrderInvoice.getInvoice_Type(),
						"DEBIT_MEMO"))
						&& (!YFCCommon.equals(oOrderInvoice.getInvoice_Type(),
								"CREDIT_MEMO")))
					checkTransactionId(transactionId, "ORDER_FULFILLMENT", oEnv);
				oOrderHeader.setTransactionId(transactionId);

				validateInvoice(oEnv, oOrderInvoice, oOrderHeader, transactionId);
				removeInvoice(oEnv, oOrderInvoice, oOrderHeader, transactionId,
						false);

				raiseOnVoidInvoice(oEnv, oOrderInvoice, transactionId);

			}

			// Persists the changes made to the requested invoice's order header, such as
			// Invoice_Complete N and the reduced charges and taxes.
			YFSManageOrder.processManageOrder(oEnv, oOrderHeader);
			return null;
		}
		// Reached only when the root is not an OrderInvoice element. Both the expected and the
		// received root names go on the exception.
		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root", "OrderInvoice");
		ex.setAttribute("Received Root", root.getNodeName());
		throw ex;
	}

	/**
	 * Builds a new list in the input's order and leaves the input unchanged. An empty input gives
	 * an empty list.
	 */
	private List filterOutUnprocessableInvoices(List invoices) {
		Iterator invoiceIter = invoices.iterator();

		List retval = new ArrayList(invoices.size());

		while (invoiceIter.hasNext()) {
			YFS_Order_Invoice thisOrder = (YFS_Order_Invoice) invoiceIter.next();
			if (!YFCCommon.equals(thisOrder.getInvoice_Type(), "PRO_FORMA"))

			{
				if (!YFCCommon.equals(thisOrder.getStatus(), "02"))
					retval.add(thisOrder);
			}
		}
		return retval;
	}

	/**
	 * Fails in a fixed order. A void id throws YFS10171. No transaction row with that TRANID
	 * throws YFS10001. A base process type other than the one expected throws YFS10005.
	 */
	private void checkTransactionId(String transactionId,
			String baseProcessExpected, YFCDBContext oEnv) {
		if (YFCCommon.isVoid(transactionId)) {
			YFCException ex = new YFCException("YFS10171");
			throw ex;
		}

		YFS_Transaction transaction = getTransaxtion(transactionId, oEnv);
		if (YFCCommon.isVoid(transaction)) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("TransactionId", transactionId);
			throw ex;
		}

		String processTypeKey = transaction.getProcess_Type_Key();
		// The process type is read by primary key from the transaction's Process_Type_Key. Only
		// its base process type is compared.
		YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance()
				.selectWithPK(oEnv, processTypeKey);
		String processTypeStr = processType.getBase_Process_Type();
		if (!YFCCommon.equals(baseProcessExpected, processTypeStr)) {
			YFCException ex = new YFCException("YFS10005");
			ex.setAttribute("TransactionId", transactionId);
			throw ex;
		}
	}

	/**
	 * Selects the transaction whose TRANID column equals transactionId. The caller tests the
	 * result with isVoid to detect no match.
	 */
	private YFS_Transaction getTransaxtion(String transactionId,
			YFCDBContext oEnv) {
		return YFS_TransactionDBHome.getInstance().selectWithWhere(
				oEnv,
				new PLTQueryBuilder().appendString("TRANID", "=",
						transactionId));
	}

	/**
	 * The checks run in order and the first failure throws, so validation changes no state.
	 * voidInvoice calls this once per invoice before removeInvoice. Only ORDER, IN_STORE,
	 * SHIPMENT, RETURN, DEBIT_MEMO and CREDIT_MEMO invoices pass the first test, and never one
	 * whose creation reason is PRICE_CHANGE.Y.
	 */
	public void validateInvoice(YFSContext env, YFS_Order_Invoice orderInvoice,
			YFS_Order_Header orderHeader, String transactionId) {
		String invoiceType = orderInvoice.getInvoice_Type();

		if (((!YFCCommon.equals(invoiceType, "ORDER"))
				&& (!YFCCommon.equals(invoiceType, "IN_STORE"))
				&& (!YFCCommon.equals(invoiceType, "SHIPMENT"))
				&& (!YFCCommon.equals(invoiceType, "RETURN"))
				&& (!YFCCommon.equals(invoiceType, "DEBIT_MEMO")) && (!YFCCommon
				.equals(invoiceType, "CREDIT_MEMO")))
				|| (YFCCommon.equals(orderInvoice
						.getInvoice_Creation_Reason(), "PRICE_CHANGE.Y"))) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
			ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
			throw ex;
		}

		// Debit and credit memos on a return order are rejected with the same YFS10367 as an
		// unsupported type.
		if ((orderInvoice.getOrderHeader().isReturn())
				&& ((YFCCommon.equals(invoiceType, "DEBIT_MEMO")) || (YFCCommon
						.equals(invoiceType, "CREDIT_MEMO")))) {
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
			ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
			throw ex;
		}

		// For a RETURN invoice, or any invoice on a return order, the payment-rule check runs on
		// the derived-from order when Derived_From_Order_Header_Key is set. Otherwise it runs on
		// the invoice's own order.
		if ((YFCCommon.equals(invoiceType, "RETURN"))
				|| (orderInvoice.getOrderHeader().isReturn())) {
			if (!YFCCommon.isVoid(orderInvoice
					.getDerived_From_Order_Header_Key())) {
				YFS_Order_Header oDerivedFromOrder = YFSSuperOrderManager
						.getOrderHeader(env, null, null,
								orderInvoice.getDerived_From_Order_Header_Key(),
								null, null);

				checkForInvoiceAlreadyPublished(env, oDerivedFromOrder);
			} else {
				checkForInvoiceAlreadyPublished(env, orderHeader);
			}

		} else {
			checkForInvoiceAlreadyPublished(env, orderHeader);
		}

		// A return can be voided only when it has no exchange order, or when
		// isExchangeOrderCancelled reports that exchange order as cancelled.
		if ((YFCCommon.equals(invoiceType, "RETURN"))
				|| (orderInvoice.getOrderHeader().isReturn())) {
			YFS_Order_Header exchangeOrder = orderInvoice.getOrderHeader()
					.getExchangeOrder();
			if ((!YFCCommon.isVoid(exchangeOrder))
					&& (!isExchangeOrderCancelled(env, exchangeOrder))) {
				YFCException ex = new YFCException("YFS10367");
				ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
				ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
				throw ex;
			}

		}

		// Only status 00 passes. Example: an invoice already at 02 fails here with YFS10235 and
		// its status as an attribute.
		if (!YFCCommon.equals(orderInvoice.getStatus(), "00")) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("Status", orderInvoice.getStatus());
			throw ex;
		}

		// The invoice being voided also appears in the list checked below, but it never counts as
		// an adjustment: memos skip this call, and PRICE_CHANGE.Y invoices were rejected above.
		if ((!YFCCommon.equals(invoiceType, "DEBIT_MEMO"))
				&& (!YFCCommon.equals(invoiceType, "CREDIT_MEMO"))) {
			checkAdjustmentInvoices(env, orderInvoice, orderHeader);
		}

		// An IN_STORE invoice cannot be voided while the same order carries another IN_STORE
		// invoice; that case throws OMP921_011.
		if (checkMultipleInStoreInvoicesOnOrder(orderInvoice, orderHeader)) {
			YFCException ex = new YFCException("OMP921_011");
			ex.setAttribute("OrderHeaderKey", orderInvoice.getOrder_Header_Key());
			ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
			throw ex;
		}
	}

	/**
	 * Orders that need no payment update pass without their payment rule being loaded. Otherwise,
	 * a rule whose interface time is AT_CREATE throws YFS10235.
	 */
	private void checkForInvoiceAlreadyPublished(YFSContext env,
			YFS_Order_Header orderHeader) {
		if (orderHeader.paymentUpdateRequired(env)) {
			YFS_Payment_Rule paymentRule = null;

			paymentRule = YFSRuleManager.getPaymentRule(env, orderHeader
					.getRuleMap(), orderHeader.getPayment_Rule_Id());

			if (YFCCommon.equals(paymentRule.getInterface_Time(), "AT_CREATE")) {
				YFCException ex = new YFCException("YFS10235");
				ex.setAttribute("InterfaceTime", paymentRule
						.getInterface_Time());

				throw ex;
			}
		}
	}

	/**
	 * The order counts as cancelled unless some status record has a nonzero quantity and a status
	 * not starting with 9000. Example: records (1100, qty 0) and (9000, qty 2) give true; adding
	 * (1100, qty 1) gives false. An empty collection gives true.
	 */
	private boolean isExchangeOrderCancelled(YFSContext env,
			YFS_Order_Header exchangeOrder) {
		boolean isCancelled = true;
		List colInputStatus = exchangeOrder.getStatusCollection();
		Iterator itr = colInputStatus.iterator();
		while (itr.hasNext()) {
			YFS_Order_Release_Status obj = (YFS_Order_Release_Status) itr
					.next();
			if ((obj.getStatus_Quantity() != 0.0D)
					&& (!obj.getStatus().startsWith("9000"))) {
				isCancelled = false;
				break;
			}
		}
		return isCancelled;
	}

	/**
	 * Reads every invoice of the order, from the history table when the order is a history order.
	 * The limit 2147483647 is Integer.MAX_VALUE, so no row cap applies. Each adjustment invoice
	 * that is linked to the voided one and is not at 02 must be disjoint from it.
	 */
	private void checkAdjustmentInvoices(YFSContext oEnv,
			YFS_Order_Invoice orderInvoice, YFS_Order_Header orderHeader) {
		PLTQueryBuilder sSql = new PLTQueryBuilder().appendString(
				"ORDER_HEADER_KEY", "=", orderHeader.getOrder_Header_Key());

		List colInvoice;
		if (orderHeader.isHistory())
			colInvoice = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(
					oEnv, sSql, 2147483647);
		else {
			colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(
					oEnv, sSql, 2147483647);
		}
		Iterator invoicesToCheck = colInvoice.iterator();

		while (invoicesToCheck.hasNext()) {
			YFS_Order_Invoice invoice = (YFS_Order_Invoice) invoicesToCheck
					.next();
			if (isAdjustmentInvoice(invoice)) {
				if (isLinkedInvoice(oEnv, orderInvoice, invoice)) {
					if (!YFCCommon.equals(invoice.getStatus(), "02")) {
						verifyAdjustmentIsDisjointFromVoidInvoice(oEnv,
								orderInvoice, invoice);
					}
				}
			}
		}
	}

	/**
	 * An adjustment invoice with no lines counts as linked to every invoice. Otherwise it is
	 * linked when any of its lines shares an Order_Line_Key with the voided invoice. The break
	 * only leaves the inner loop, but the flag stays true. Example: adjustment lines {L1, L3} and
	 * voided lines {L2, L3} give true.
	 */
	private boolean isLinkedInvoice(YFSContext env,
			YFS_Order_Invoice orderInvoice, YFS_Order_Invoice invoice) {
		boolean bIsLinked = false;
		if (invoice.getLines(env, false).size() > 0) {
			Iterator unacceptableLines = invoice.getLines(env, false).iterator();
			while (unacceptableLines.hasNext()) {
				YFS_Order_Invoice_Detail unacceptableLine = (YFS_Order_Invoice_Detail) unacceptableLines
						.next();
				List linesToVoid = orderInvoice.getLines(env, false);
				for (int i = 0; i < linesToVoid.size(); i++) {
					if (YFCCommon
							.equals(
									unacceptableLine.getOrder_Line_Key(),
									((YFS_Order_Invoice_Detail) linesToVoid
											.get(i)).getOrder_Line_Key())) {
						bIsLinked = true;
						break;
					}
				}
			}
		} else {
			bIsLinked = true;
		}

		return bIsLinked;
	}

	/**
	 * An invoice counts as an adjustment when its creation reason is PRICE_CHANGE.Y or its type is
	 * CREDIT_MEMO or DEBIT_MEMO.
	 */
	private boolean isAdjustmentInvoice(YFS_Order_Invoice invoice) {
		if (YFCCommon.equals(invoice.getInvoice_Creation_Reason(),
				"PRICE_CHANGE.Y"))
			return true;
		if (YFCCommon.equals(invoice.getInvoice_Type(), "CREDIT_MEMO"))
			return true;
		if (YFCCommon.equals(invoice.getInvoice_Type(), "DEBIT_MEMO")) {
			return true;
		}

		return false;
	}

	/**
	 * Throws OMP77_10001 in two cases. First, when the adjustment's Total_Amount differs from its
	 * Line_Subtotal: for example, 105 against 100 fails whatever its lines are. Second, when any
	 * adjustment line sits on an order line that the voided invoice also covers. A line-less
	 * adjustment with equal totals passes.
	 */
	private void verifyAdjustmentIsDisjointFromVoidInvoice(YFSContext env,
			YFS_Order_Invoice orderInvoice, YFS_Order_Invoice invoice) {
		if (!YFCCommon.equals(invoice.getTotal_Amount(), invoice
				.getLine_Subtotal())) {
			YFCException ex = new YFCException("OMP77_10001");
			ex.setAttribute("InvoiceCreationReason", invoice
					.getInvoice_Creation_Reason());
			ex.setAttribute("InvoiceType", invoice.getInvoice_Type());
			ex.setAttribute("TotalAmount", Double.toString(invoice
					.getTotal_Amount()));
			ex.setAttribute("LineSubTotal", Double.toString(invoice
					.getLine_Subtotal()));
			throw ex;
		}

		Iterator unacceptableLines = invoice.getLines(env, false).iterator();
		while (unacceptableLines.hasNext()) {
			YFS_Order_Invoice_Detail unacceptableLine = (YFS_Order_Invoice_Detail) unacceptableLines
					.next();
			List linesToVoid = orderInvoice.getLines(env, false);

			for (int i = 0; i < linesToVoid.size(); i++) {
				if (YFCCommon.equals(unacceptableLine.getOrder_Line_Key(),
						((YFS_Order_Invoice_Detail) linesToVoid.get(i))
								.getOrder_Line_Key())) {
					YFCException ex = new YFCException("OMP77_10001");
					ex.setAttribute("InvoiceCreationReason", invoice
							.getInvoice_Creation_Reason());
					ex.setAttribute("TotalAmount", Double.toString(invoice
							.getTotal_Amount()));
					ex.setAttribute("LineSubTotal", Double.toString(invoice
							.getLine_Subtotal()));

					ex.setAttribute("InvoiceNo", invoice.getInvoice_No());
					ex.setAttribute("OrderLineKey", unacceptableLine
							.getOrderLine().getOrderLineKeyGenerateIfReq());
					throw ex;
				}
			}
		}
	}

	/**
	 * Runs in this order: set status 02. For non-memo invoices, reset Invoice_Complete, subtract
	 * invoiced header charges and taxes, and revert the lines. Then, for every invoice type,
	 * rebalance collections, void charge transactions, adjust the totals and payment attributes,
	 * save the invoice, and process any derived-from order. Memos skip the line reversal and
	 * instead reduce Total_Adjustment_Amount.
	 */
	private void removeInvoice(YFSContext env,
			YFS_Order_Invoice orderInvoice, YFS_Order_Header orderHeader,
			String transactionId, boolean isShipmentInvoice) {
		boolean isDebitInvoice = YFCObject.equals(
				orderInvoice.getInvoice_Type(), "DEBIT_MEMO");
		boolean isCreditInvoice = YFCObject.equals(
				orderInvoice.getInvoice_Type(), "CREDIT_MEMO");

		orderInvoice.setStatus("02");

		if ((!isDebitInvoice) && (!isCreditInvoice)) {
			orderHeader.setInvoice_Complete("N");
			orderInvoice.getTotal_Amount();

			// The header-level charges and taxes recorded on this invoice are matched against the
			// order header's lists and subtracted, with the order's return flag passed to
			// YFSCharge.
			List invoiceChargeList = orderInvoice.getCharges(env, false);
			List invoiceTaxList = orderInvoice.getTaxes(env, false);
			List headerChargeList = orderHeader.getCharges(env, false);
			List headerTaxList = orderHeader.getTaxes(env, false);

			YFSCharge.matchAndSubtractHeaderInvoicedCharges(headerChargeList,
					invoiceChargeList, orderHeader.isReturn());

			YFSCharge.matchAndSubtractInvoicedTax(headerTaxList,
					invoiceTaxList, orderHeader.isReturn());

			revertInvoicedLines(env, orderInvoice, orderHeader, transactionId,
					isShipmentInvoice);
		}

		// Only a RETURN invoice that names a derived-from order loads it. That order's charge
		// transactions are then voided instead of this order's, and the order is repriced and
		// saved at the end.
		YFS_Order_Header oDerivedFromOrderHeader = null;
		if ((YFCObject.equals(orderInvoice.getInvoice_Type(), "RETURN"))
				&& (!YFCObject.isVoid(orderInvoice
						.getDerived_From_Order_Header_Key()))) {
			oDerivedFromOrderHeader = YFSSuperOrderManager.getOrderHeader(env,
					null, null, orderInvoice.getDerived_From_Order_Header_Key(),
					null, null);
		}

		rebalanceChargeTransactions(env, orderInvoice,
				oDerivedFromOrderHeader);

		// Each charge transaction on the chosen order whose Order_Invoice_Key equals this
		// invoice's key is set to VOIDED and written directly to the database.
		List charges = YFCObject.isVoid(oDerivedFromOrderHeader) ? orderHeader
				.getChargeTransactionDetailList()
				: oDerivedFromOrderHeader.getChargeTransactionDetailList();

		for (int i = 0; i < charges.size(); i++) {
			YFS_Charge_Transaction invoiceChargeTran = (YFS_Charge_Transaction) charges
					.get(i);
			if (YFCCommon.equals(invoiceChargeTran.getOrder_Invoice_Key(),
					orderInvoice.getKey())) {
				invoiceChargeTran.setStatus("VOIDED");
				YFS_Charge_TransactionDBHome.getInstance().update(env,
						invoiceChargeTran);
			}
		}

		// The memo's stored Total_Amount is subtracted as it stands. Example: an adjustment amount
		// of 30 and a debit memo total of 10 leave 20.
		if ((isDebitInvoice) || (isCreditInvoice)) {
			double totalAdjAmt = orderHeader.getTotal_Adjustment_Amount();
			orderHeader.setTotal_Adjustment_Amount(totalAdjAmt
					- orderInvoice.getTotal_Amount());
		}

		// Payment attributes are recomputed on the derived-from order when it exists and needs an
		// update. Otherwise, including when it exists but needs no update, the invoice's own order
		// is checked and recomputed if needed.
		if ((!YFCObject.isVoid(oDerivedFromOrderHeader))
				&& (oDerivedFromOrderHeader.paymentUpdateRequired(env)))
			YFSPaymentCommon.setPaymentAttributesForOrder(env,
					oDerivedFromOrderHeader);
		else if (orderHeader.paymentUpdateRequired(env)) {
			YFSPaymentCommon.setPaymentAttributesForOrder(env, orderHeader);
		}

		// An authorization expiration equal to the high timestamp is replaced by the current
		// database date.
		if (YFCDateUtils.EQ(orderHeader.getAuthorization_Expiration_Date(),
				YTimestamp.getHighTimestamp(), false)) {
			orderHeader
					.setAuthorization_Expiration_Date(env.getDBDate());
		}

		// The invoice row, now at status 02, is written here. The order header itself is saved
		// later by the caller's processManageOrder.
		YFS_Order_InvoiceDBHome.getInstance().update(env, orderInvoice);

		// The derived-from order is repriced and saved with event raising turned off, and the flag
		// is set back to true afterwards. If processManageOrder throws, the flag stays false on
		// that object.
		if (!YFCObject.isVoid(oDerivedFromOrderHeader)) {
			setRepricingQuantity(env, oDerivedFromOrderHeader, orderInvoice);

			oDerivedFromOrderHeader.setInternal_App("Y");
			oDerivedFromOrderHeader.setRaiseEventFlag(false);
			YFSManageOrder.processManageOrder(env, oDerivedFromOrderHeader);
			oDerivedFromOrderHeader.setRaiseEventFlag(true);
		}
	}

	/**
	 * Only main-price invoice lines, meaning those with no Additional_Line_Price_Key, whose order
	 * line derives from another line are considered. A missing RETURN_REASON common code or a
	 * missing DoRepricing attribute means N. Example: with DoRepricing Y, a parent
	 * Repricing_Quantity of 2 and an invoice pricing quantity of 3 give 5; a null parent value
	 * counts as 0 and gives 3.
	 */
	private void setRepricingQuantity(YFSContext oEnv,
			YFS_Order_Header derivedFromOrder, YFS_Order_Invoice oInvoice) {
		List<YFS_Order_Invoice_Detail> colInvoiceLine = oInvoice
				.getLines(oEnv, false);
		for (YFS_Order_Invoice_Detail oInvoiceLine : colInvoiceLine) {
			if (null == oInvoiceLine.getAdditional_Line_Price_Key()) {
				YFS_Order_Line invoiceOrderLine = oInvoiceLine.getOrderLine();

				if (!YFCObject.isVoid(invoiceOrderLine
						.getDerived_From_Order_Line_Key())) {
					YFS_Common_Code oCommonCode = YFSRuleManager
							.getCommonCode(oEnv, "RETURN_REASON",
									invoiceOrderLine.getReturn_Reason(),
									invoiceOrderLine.getOrder()
											.getDocument_Type(), invoiceOrderLine
											.getOrder().getEnterprise_Key());

					YFS_Common_Code_Attribute oAttr = null;
					String sDoRepricing = "N";
					if (oCommonCode != null) {
						oAttr = oCommonCode.getCommonCodeAttribute("DoRepricing");
					}
					if (oAttr != null) {
						sDoRepricing = oAttr.getValue();
					}
					if (YFCObject.equals(sDoRepricing, "Y")) {
						YFS_Order_Line oParentLine = derivedFromOrder
								.getOrderLine(
										oEnv,
										invoiceOrderLine
												.getDerived_From_Order_Line_Key(),
										0L, 0L);
						double dRcvdPricingQty = 0.0D;
						dRcvdPricingQty = oInvoiceLine.getPricing_Quantity();
						double dRepricingQuantity = oParentLine
								.getRepricing_Quantity() == null ? 0.0D
								: oParentLine.getRepricing_Quantity().doubleValue();
						oParentLine.setRepricing_Quantity(new Double(
								dRepricingQuantity + dRcvdPricingQty));
					}
				}
			}
		}
	}

	/**
	 * An IN_STORE invoice reverts every CARRY line on the order, whatever lines the invoice lists.
	 * Other types revert each invoice detail line. Line options are reset only for main-price
	 * details, because additional-price details leave Invoiced_Qty unchanged.
	 */
	private void revertInvoicedLines(YFSContext env,
			YFS_Order_Invoice orderInvoice, YFS_Order_Header oOrder,
			String transactionId, boolean isShipmentInvoice) {
		if (YFCCommon.equals(orderInvoice.getInvoice_Type(), "IN_STORE")) {
			for (YFS_Order_Line orderLine : oOrder.getOrderLineList()) {
				if (YFCCommon.equals(orderLine.getDelivery_Method(), "CARRY")) {
					orderLine.setInvoice_Complete("N");
					revertOrderLinePricesAndQty(orderLine, transactionId, env,
							orderInvoice);
					revertLineChargesAndTaxes(env, orderLine);
					revertOrderLineOptions(orderLine);
				}
			}
		} else {
			List lineDetails = orderInvoice.getLineDetailList();
			for (int i = 0; i < lineDetails.size(); i++) {
				YFS_Order_Invoice_Detail invoiceLine = (YFS_Order_Invoice_Detail) lineDetails
						.get(i);

				// Attaching the invoice here lets revertLineChargesAndTaxes set it on each
				// invoiced charge through getOrderInvoice.
				invoiceLine.setOrderInvoice(orderInvoice);

				YFS_Order_Line orderLine = invoiceLine.getOrderLine();
				orderLine.setInvoice_Complete("N");

				revertOrderLinePricesAndQty(invoiceLine, orderLine, transactionId,
						env, isShipmentInvoice, orderInvoice);
				revertLineChargesAndTaxes(env, invoiceLine, orderLine);

				if (null == invoiceLine.getAdditional_Line_Price_Key()) {
					revertOrderLineOptions(orderLine);
				}
			}
		}
	}

	/**
	 * Undoes what one invoice detail added to its order line. Main-price details also restore the
	 * pricing quantities, Invoiced_Qty and statuses. Additional-price details touch only that
	 * price record's extended price, plus the line total unless the price is information-only.
	 */
	private void revertOrderLinePricesAndQty(
			YFS_Order_Invoice_Detail invoiceLine, YFS_Order_Line orderLine,
			String transactionId, YFSContext env, boolean isShipmentInvoice,
			YFS_Order_Invoice orderInvoice) {
		if (null == invoiceLine.getAdditional_Line_Price_Key()) {
			// The detail's pricing quantity is removed and the ordered-basis quantity is added
			// back. For lines invoiced on actuals on a shipment invoice, the net weights of this
			// line's shipment lines are summed. A weight whose UOM is blank or equals the pricing
			// UOM adds directly; any other weight is first converted to the pricing UOM by
			// UOMHelper.
			double actualPricingQty = orderLine.getActual_Pricing_Quantity();
			actualPricingQty -= invoiceLine.getPricing_Quantity();
			if (YFCCommon.equals("Y", orderLine.getInvoice_Based_On_Actuals())) {
				double pricingNetWeight = 0.0D;

				if (isShipmentInvoice) {
					String orderUOM = orderLine.getPricing_UOM();

					YFS_Shipment shipment = orderInvoice.getShipment();
					List shipmentLines = shipment.getShipmentLineList();
					for (int i = 0; i < shipmentLines.size(); i++) {
						YFS_Shipment_Line shipLine = (YFS_Shipment_Line) shipmentLines
								.get(i);
						if ((YFCCommon.equals(shipLine.getOrder_Line_Key(), orderLine.getKey()))) {

							String invoiceUom = shipLine.getNet_Weight_Uom();
							double invoiceValue = shipLine.getNet_Weight();
							if ((YFCCommon.equals(invoiceUom, orderUOM))
									|| (YFCCommon.isVoid(invoiceUom))) {
								pricingNetWeight += invoiceValue;
							} else {
								UOMHelper oUomHelper = new UOMHelper();
								pricingNetWeight += oUomHelper.convertUOM(invoiceUom,
										orderUOM, invoiceValue, env);
							}
						}
					}
				} else {
					pricingNetWeight = invoiceLine.getQuantity();
				}
				actualPricingQty += pricingNetWeight;
			} else {
				// Example: quantity 4 with factor 2.5 adds back 10.
				actualPricingQty += invoiceLine.getQuantity()
						* getPricingConversionFactor(orderLine);
			}

			orderLine.setActual_Pricing_Quantity(actualPricingQty);

			// Invoiced_Qty drops by the detail's Quantity_Shipped, not by its Quantity.
			// revertOrderLineOptions relies on this value reaching 0.
			double invoicedQty = orderLine.getInvoiced_Qty();
			invoicedQty -= invoiceLine.getQuantity_Shipped();
			orderLine.setInvoiced_Qty(invoicedQty);
		}

		boolean isReturn = orderLine.getOrder().isReturn();
		YFS_Additional_Line_Price oALP = null == invoiceLine
				.getAdditional_Line_Price_Key() ? null : orderLine
				.getAddnlLinePrice(invoiceLine.getAdditional_Line_Price_Key(),
						null);

		double invoicedLineTotal = orderLine.getInvoiced_Line_Total();
		// Return orders add Final_Line_Charges back; all other orders subtract them. Example: an
		// invoiced total of 150 on a sales order and final charges of 50 leave 100.
		if ((null == invoiceLine.getAdditional_Line_Price_Key())
				|| (!"Y".equals(oALP.getIs_Price_Type_For_Information_Only()))) {
			if (isReturn)
				orderLine.setInvoiced_Line_Total(invoicedLineTotal
						+ invoiceLine.getFinal_Line_Charges());
			else {
				invoicedLineTotal -= invoiceLine.getFinal_Line_Charges();
				orderLine.setInvoiced_Line_Total(invoicedLineTotal);
			}

		}

		// Main-price details adjust the order line's extended price. Additional-price details
		// adjust the invoiced extended price on that price record, with the same rule: add for
		// returns, subtract otherwise.
		if (null == invoiceLine.getAdditional_Line_Price_Key()) {
			double invoicedExtPrice = orderLine.getInvoiced_Extended_Price();
			if (isReturn)
				orderLine.setInvoiced_Extended_Price(invoicedExtPrice
						+ invoiceLine.getExtended_Price());
			else {
				invoicedExtPrice -= invoiceLine.getExtended_Price();
				orderLine.setInvoiced_Extended_Price(invoicedExtPrice);
			}
		} else {
			oALP
					.setInvoiced_Additional_Line_Price_Extended_Price(oALP
							.getInvoicedAddnlLinePriceExtPrice()
							+ (isReturn ? invoiceLine.getExtended_Price()
									: -invoiceLine.getExtended_Price()));
		}

		if (null == invoiceLine.getAdditional_Line_Price_Key()) {
			double invoicedPricingQty = orderLine.getInvoiced_Pricing_Quantity();
			invoicedPricingQty -= invoiceLine.getPricing_Quantity();
			orderLine.setInvoiced_Pricing_Quantity(invoicedPricingQty);
		}

		// Statuses move back by the detail's Quantity only for main-price lines on non-shipment
		// invoices when IgnoreStatusCheck is N. Shipment invoices instead get changeShipmentStatus
		// in voidInvoice.
		if ((null == invoiceLine.getAdditional_Line_Price_Key())
				&& (!isShipmentInvoice)
				&& (YFCCommon.equals(orderInvoice
						.getAttribute("IgnoreStatusCheck"), "N")))
			revertOrderLineStatuses(invoiceLine.getQuantity(), orderLine,
					transactionId, env, isShipmentInvoice);
	}

	/**
	 * The in-store variant zeroes the invoiced figures outright and moves statuses back using the
	 * line's actual pricing quantity, converted back by the pricing conversion factor.
	 */
	private void revertOrderLinePricesAndQty(YFS_Order_Line orderLine,
			String transactionId, YFSContext env, YFS_Order_Invoice orderInvoice) {
		orderLine.setInvoiced_Qty(0.0D);
		orderLine.setInvoiced_Line_Total(0.0D);
		orderLine.setInvoiced_Extended_Price(0.0D);
		orderLine.setInvoiced_Pricing_Quantity(0.0D);

		// Example: an actual pricing quantity of 10 and a factor of 2.5 move 4 units of status
		// back.
		if (YFCCommon.equals(orderInvoice
				.getAttribute("IgnoreStatusCheck"), "N")) {
			revertOrderLineStatuses(orderLine.getActual_Pricing_Quantity()
					/ getPricingConversionFactor(orderLine), orderLine,
					transactionId, env, false);
		}
	}

	/**
	 * The line's pricing quantity conversion factor; a factor of zero or less is treated as 1.
	 */
	private static double getPricingConversionFactor(YFS_Order_Line orderLine) {
		// Example: a factor of 0 or -1 becomes 1, so the division in the in-store variant never
		// divides by zero.
		double conversionFactor = orderLine.getPricing_Quantity_Conv_Factor();
		if (YFCDoubleUtils.lessThanEqualTo(conversionFactor, 0.0D)) {
			conversionFactor = 1.0D;
		}
		return conversionFactor;
	}

	/**
	 * Reads the order's statuses eligible for this transaction and keeps those of this line. It
	 * moves up to unmovedQty from each, in list order. Example: 5 to move across records of 3 and
	 * 4 moves 3, then 2. YFS10131 is thrown if a move covers less than asked, or if any quantity
	 * is left after the list. Every struct built here shares the one colPipeline list.
	 */
	private void revertOrderLineStatuses(double unmovedQty,
			YFS_Order_Line orderLine, String transactionId, YFSContext env,
			boolean isShipmentInvoice) {
		List colPipeline = new ArrayList();

		List colValidStatus = YFSOrderStatusManager.getPickupStatus(env,
				orderLine.getOrder_Header_Key(), "", "", "", "ORDER", null,
				transactionId);

		for (int i = 0; (i < colValidStatus.size())
				&& (YFCDoubleUtils.greaterThan(unmovedQty, 0.0D)); i++) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colValidStatus
					.get(i);
			if (YFCCommon.equals(oStatus.getOrder_Line_Key(), orderLine
					.getOrder_Line_Key())) {
				YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
						env, oStatus, orderLine.getOrder(), new ArrayList(),
						new ArrayList(), colPipeline, transactionId,
						isShipmentInvoice, orderLine);
				double dToMoveQty = oStatus.getStatus_Quantity();
				if (YFCDoubleUtils.greaterThan(dToMoveQty, unmovedQty)) {
					dToMoveQty = unmovedQty;
				}
				double dMovedQty = YFSMoveStatusManager.getInstance()
						.moveStatus(env, oMoveStatusStruct, oStatus, dToMoveQty);

				if (!YFCDoubleUtils.equals(dToMoveQty, dMovedQty)) {
					YFCException ex = new YFCException("YFS10131");
					ex.setAttribute("OrderHeaderKey",
							oMoveStatusStruct.oOrderHeader.getOrder_Header_Key());

					ex.setAttribute("OrderLineKey",
							oMoveStatusStruct.oOrderLine.getOrder_Line_Key());

					if (oMoveStatusStruct.oFromOrderRelease != null) {
						ex.setAttribute("OrderReleaseKey",
								oMoveStatusStruct.oFromOrderRelease
										.getOrder_Release_Key());
					}

					ex.setAttribute("QtyToBeChanged", String.valueOf(dToMoveQty));

					throw ex;
				}

				unmovedQty -= dMovedQty;
			}
		}
		// Runs once after all moves for this line and before the leftover check, so a shortfall
		// still throws after the batches have run.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(env);

		if (YFCDoubleUtils.greaterThan(unmovedQty, 0.0D)) {
			YFCException ex = new YFCException("YFS10131");
			ex.setAttribute("OrderHeaderKey", orderLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", orderLine.getOrder_Line_Key());
			ex.setAttribute("QtyToBeChanged", String.valueOf(unmovedQty));
			ex.setAttribute("TransactionId", transactionId);

			throw ex;
		}
	}

	/**
	 * Only main-price details carry charges to revert. Each invoiced charge gets the order header
	 * and invoice set on it before the match. The charges and taxes are then subtracted from the
	 * line's current charges and taxes, using the order's return flag.
	 */
	private void revertLineChargesAndTaxes(YFSContext env,
			YFS_Order_Invoice_Detail invoiceLine, YFS_Order_Line orderLine) {
		if (null == invoiceLine.getAdditional_Line_Price_Key()) {
			List currentCharges = orderLine.getCharges(env, false);
			List currentTaxes = orderLine.getTaxes(env, false);
			List invoicedCharges = invoiceLine.getCharges(env, false);
			List invoicedTaxes = invoiceLine.getTaxes(env, false);

			Iterator itr = invoicedCharges.iterator();
			while (itr.hasNext()) {
				YFS_Line_Charges obj = (YFS_Line_Charges) itr.next();
				obj.setOrderHeader(orderLine.getOrder());
				obj.setOrderInvoice(invoiceLine.getOrderInvoice());
			}

			YFSCharge.matchAndSubtractLineInvoicedCharges(currentCharges,
					invoicedCharges, orderLine.getOrder().isReturn());
			YFSCharge.matchAndSubtractInvoicedTax(currentTaxes, invoicedTaxes,
					orderLine.getOrder().isReturn());
		}
	}

	/**
	 * Passes the line's own current charge and tax lists as both the current and the invoiced
	 * lists to YFSCharge.
	 */
	private void revertLineChargesAndTaxes(YFSContext env, YFS_Order_Line orderLine) {
		List currentCharges = orderLine.getCharges(env, false);
		List currentTaxes = orderLine.getTaxes(env, false);

		YFSCharge.matchAndSubtractLineInvoicedCharges(currentCharges,
				currentCharges, orderLine.getOrder().isReturn());
		YFSCharge.matchAndSubtractInvoicedTax(currentTaxes, currentTaxes,
				orderLine.getOrder().isReturn());
	}

	/**
	 * Runs after the quantities are reverted, so it sees the reduced Invoiced_Qty. Options reset
	 * only when that quantity is exactly 0 and the item group is DS or PS. Example: invoiced 5
	 * with 5 shipped on the detail leaves 0 and resets the options; 3 shipped leaves 2 and keeps
	 * them.
	 */
	private void revertOrderLineOptions(YFS_Order_Line orderLine) {
		String groupCode = orderLine.getItem_Group_Code();
		if ((YFCCommon.equals(orderLine.getInvoiced_Qty(), 0.0D))
				&& ((YFCCommon.equals(groupCode, "DS")) || (YFCCommon.equals(groupCode,
						"PS")))) {
			List optionList = orderLine.getOrderLineOptionList();
			for (int j = 0; j < optionList.size(); j++) {
				YFS_Order_Line_Option option = (YFS_Order_Line_Option) optionList.get(j);
				option.setInvoiced_Pricing_Quantity(0.0D);
				option.setInvoiced_Option_Price(0.0D);
			}
		}
	}

	/**
	 * A status on a release works at release-line level, with the same release as source and
	 * target; otherwise the move works at order-line level. A chained-to line is loaded from its
	 * own order. For non-shipment invoices, the target status is the workflow drop status for the
	 * source status, transaction and line pipeline. Shipment invoices leave both status fields
	 * unset. oLine must be non-null, because its pipeline key is read.
	 */
	public YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Release_Status oFromStatus, YFS_Order_Header oOrder,
			List colInventoryStatus, List colWorkFlowMessageLine, List colPipeline,
			String transactionId, boolean isShipmentInvoice, YFS_Order_Line oLine) {
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

		oMoveStatusStruct.oOrderHeader = oOrder;
		oMoveStatusStruct.oOrderLine = oLine;

		oMoveStatusStruct.bUpdateStatusRecord = true;
		oMoveStatusStruct.bToStatusUpdateRequired = true;

		if (!YFCUtils.isVoid(oFromStatus.getOrder_Release_Key())) {
			oMoveStatusStruct.sFromLevel = "ORDER_RELEASE_LINE";
			oMoveStatusStruct.sToLevel = "ORDER_RELEASE_LINE";

			oMoveStatusStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv,
					oFromStatus.getOrder_Release_Key(), 0L);

			oMoveStatusStruct.oFromOrderRelease = oMoveStatusStruct.oToOrderRelease;
		} else {
			oMoveStatusStruct.sFromLevel = "ORDER_LINE";
			oMoveStatusStruct.sToLevel = "ORDER_LINE";
		}

		if (!YFCUtils.isVoid(oFromStatus.getChained_To_Order_Line_Key())) {
			YFS_Order_Header chainedOrder = OMPFactory.getInstance()
					.getOrderHeader(oEnv, oFromStatus
							.getChained_To_Order_Header_Key(), "", "",
							null, null);

			oMoveStatusStruct.oChainedToOrderLine = chainedOrder.getOrderLine(
					oEnv, oFromStatus.getChained_To_Order_Line_Key(), 0L, 0L);
		}

		oMoveStatusStruct.colPipeline = colPipeline;
		oMoveStatusStruct.sPipelineKey = oMoveStatusStruct.oOrderLine
				.getPipeline_Key();
		oMoveStatusStruct.sTransactionId = transactionId;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;

		if (!isShipmentInvoice) {
			YFSPipelineStatusStruct status = YFSWorkFlowManager.getDropStatus(
					oEnv, oFromStatus.getStatus(), transactionId, null,
					new YFCDataBuf(), oLine.getPipeline_Key(), new ArrayList());
			oMoveStatusStruct.sToStatus = status.sDropStatus;
			oMoveStatusStruct.sFromStatus = oFromStatus.getStatus();
		}

		return oMoveStatusStruct;
	}

	/**
	 * Walks the invoice's collections and takes back at most Amount_Collected. Ordinary invoices
	 * keep collections positive and distributed amounts negative; return and credit invoices use
	 * the opposite signs, so both are flipped on entry. Example: an ordinary invoice collected
	 * 100, with collections of 60 and 40 on charges distributed -60 and -70. Step one takes
	 * min(100, 60, 60) = 60. Step two takes min(40, 70, 40) = 40, leaving that charge at -30. Each
	 * touched charge becomes CLOSED.
	 */
	private void rebalanceChargeTransactions(YFSContext env,
			YFS_Order_Invoice orderInvoice, YFS_Order_Header oDerivedFromOrderHeader) {
		List invoiceCollections = orderInvoice.getInvoiceCollectionList();
		boolean isCreditInvoice = YFCObject.equals(
				orderInvoice.getInvoice_Type(), "CREDIT_MEMO");
		boolean isReturnInvoice = (YFCObject.equals(
				orderInvoice.getInvoice_Type(), "RETURN"))
				|| (orderInvoice.getOrderHeader().isReturn());

		double amountLeft = orderInvoice.getAmount_Collected();
		if ((isReturnInvoice) || (isCreditInvoice)) {
			amountLeft = -orderInvoice.getAmount_Collected();
		}
		for (int i = 0; (i < invoiceCollections.size())
				&& (!YFCDoubleUtils.lessThanEqualTo(amountLeft, 0.0D)); i++) {
			YFS_Invoice_Collection collection = (YFS_Invoice_Collection) invoiceCollections
					.get(i);

			YFS_Charge_Transaction chargeToRedistribute = collection
					.getChargeTransaction();

			double distributedToThisCharge = -chargeToRedistribute
					.getDistributed_Amount();
			double amountCollected = collection.getAmount_Collected();

			if ((isReturnInvoice) || (isCreditInvoice)) {
				distributedToThisCharge = chargeToRedistribute
						.getDistributed_Amount();
				amountCollected = -collection.getAmount_Collected();
			}

			double amountToRedistribute = YFCDoubleUtils.min(YFCDoubleUtils.min(
					amountLeft, distributedToThisCharge), amountCollected);

			amountLeft -= amountToRedistribute;
			distributedToThisCharge -= amountToRedistribute;
			amountCollected -= amountToRedistribute;

			// The sign is restored before writing. A credit memo is restored the same way as a
			// return.
			if ((!isReturnInvoice) && (!isCreditInvoice)) {
				collection.setAmount_Collected(amountCollected);
				chargeToRedistribute.setDistributed_Amount(-distributedToThisCharge);
			} else {
				collection.setAmount_Collected(-amountCollected);
				chargeToRedistribute.setDistributed_Amount(distributedToThisCharge);
			}

			chargeToRedistribute.setStatus("CLOSED");

			collection.update();
			chargeToRedistribute.update();

			// For a return invoice with no derived-from order passed in, a charge on a different
			// order loads that order into the local variable. Once it is set, later iterations
			// skip this block.
			if ((!isReturnInvoice)
					|| (!YFCObject.isVoid(oDerivedFromOrderHeader)))
				continue;
			String sDerivedFromOrderKey = chargeToRedistribute.getOrder_Header_Key();
			if (YFCObject.isVoid(sDerivedFromOrderKey)) {
				continue;
			}

			if (YFCObject.equals(orderInvoice.getOrder_Header_Key(),
					sDerivedFromOrderKey)) {
				continue;
			}

			oDerivedFromOrderHeader = YFSSuperOrderManager.getOrderHeader(env,
					null, null, sDerivedFromOrderKey, null, null);
		}
	}

	/**
	 * The shipment manager changes the status for the transaction first; the shipment is then
	 * marked Invoice_Complete N and saved.
	 */
	private void changeShipmentStatus(YFSContext oEnv, String transactionId,
			YFS_Shipment oShipment) {
		YDMShipmentStatusManagerInterface shipStatusMgr = YDMFactory.getInstance()
				.getShipmentStatusManager();
		shipStatusMgr.basicStatusChange(oEnv, transactionId, oShipment);
		oShipment.setInvoice_Complete("N");
		oShipment.update();
	}

	/**
	 * Does nothing unless the event manager reports ON_VOID_INVOICE as required for the
	 * transaction. The template is looked up by the order's enterprise and document type, and a
	 * missing template throws YFS10379. The invoice XML is built in the shape of the template root
	 * and raised together with the order header buffer.
	 */
	private void raiseOnVoidInvoice(YFSContext env,
			YFS_Order_Invoice orderInvoice, String transactionId) {
		String eventId = "ON_VOID_INVOICE";
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(env,
				transactionId, eventId);

		if (bEventRequired) {
			YFS_Order_Header oOrder = orderInvoice.getOrderHeader();

			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			bufParams.put("DocumentType", oOrder.getDocument_Type());

			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
					.getEventTemplate(env, transactionId, eventId, bufParams);

			if (sInTemplateXML == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", transactionId);
				ex.setAttribute("EventId", eventId);
				throw ex;
			}
			YFCDocument eventDoc = YFCDocument.createDocument();
			eventDoc.setLocale(env.getYFCLocale());
			YFCElement root = null;
			root = sInTemplateXML.getDocumentElement();

			YFCElement eInvoice = orderInvoice.getXML(eventDoc, root);

			eventDoc.appendChild(eInvoice);
			oEventManager
					.raiseEvent(env, oOrder.getOrderHeaderBuf(env), eventDoc,

							transactionId, eventId, null);
		}
	}

	/**
	 * True only for an IN_STORE invoice whose order lists another invoice, with a different key,
	 * that is also IN_STORE. Example: two IN_STORE invoices on one order make voiding either of
	 * them fail.
	 */
	private boolean checkMultipleInStoreInvoicesOnOrder(
			YFS_Order_Invoice oInvoice, YFS_Order_Header oOrder) {
		if (!YFCCommon.equals(oInvoice.getInvoice_Type(), "IN_STORE"))
			return false;
		for (YFS_Order_Invoice orderInvoice : oOrder.getOrderInvoiceList()) {
			if ((!YFCCommon.equals(oInvoice.getOrder_Invoice_Key(), orderInvoice
					.getOrder_Invoice_Key()))
					&& (YFCCommon
							.equals(orderInvoice.getInvoice_Type(), "IN_STORE"))) {
				return true;
			}
		}
		return false;
	}
}
