/*
 * Voids an order invoice named by an OrderInvoice XML element and undoes what that invoice
 * recorded on its order. voidInvoice loads the invoice and its order header, checks the
 * transaction's base process type, then runs validateInvoice and removeInvoice for each affected
 * invoice, raises ON_VOID_INVOICE and finally saves the order through processManageOrder. A
 * SHIPMENT invoice brings in every other non-pro-forma, not yet voided invoice of the same
 * shipment; all of them are removed before the shipment status is changed once and before any
 * event is raised. removeInvoice sets the invoice to status "02" and subtracts its charges, taxes,
 * quantities and prices from the order and its lines. It also takes the collected amount back off
 * the charge transactions and, for returns, reprocesses the order the return was derived from.
 * Validation must run before removal for each invoice, because validateInvoice accepts only status
 * "00" and removal changes that status.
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
import com.pelmevel.ycp.core.YCPContext;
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
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to VoidInvoice
 */
public class YFSVoidInvoice {

    /**
     * Test entry point: voids a sample invoice and rolls the changes back.
     **/
    public static void main(String[] argv) throws Exception {
        // creating test input document
        YFCDocument yfcDoc =
            YFCDocument.parse(
                "<OrderInvoice OrderInvoiceKey='20060501170107177091' TransactionId='VOID_SHIPMENT_INVOICE.0001.ex' VoidAllInvoicesOfShipment='Y'/>");

        // Framework initialization runs before the context below is opened.
        YFSInitializer.initialize();

        YFSContext ctx = null;
        try {
            // Both constructor arguments are "voidInvoice"; the whole test runs inside this one
            // context.
            ctx = new YCPContext("voidInvoice", "voidInvoice");

            YFSVoidInvoice oVoidInvoice = new YFSVoidInvoice();
            // The sample input sets VoidAllInvoicesOfShipment='Y', so a shipment invoice with
            // other unvoided invoices on the same shipment passes the count check instead of
            // failing with OMP77_10002.
            oVoidInvoice.voidInvoice(ctx, yfcDoc);
            System.out.println("Completed Successfully.");
            // Rolling back after a successful run means the test changes nothing in the database.
            // On failure the exception propagates and only the finally block runs.
            ctx.rollback();
        } finally {
            // ctx is still null only when the YCPContext constructor threw, and then there is
            // nothing to close.
            if (ctx != null) {
                ctx.close();
            }
        }
    }

    /**
     * Every path that completes returns null, so the caller gets no output document. The work is
     * done through side effects on the invoices, order headers, lines, charge transactions and
     * shipment in the given context. Any failed check throws a YFCException.
     */
    public YFCDocument voidInvoice(YFSContext oEnv, YFCDocument inDoc) {
        // fetch root element
        // document root would be "OrderInvoice"
        YFCElement root = inDoc.getDocumentElement();

        // A document with no root element is ignored and nothing is changed.
        if (root == null) {
            // will not happen
            return null;
        }

        // root must be an element node named OrderInvoice
        if ((root.getNodeType() != 1)
            || (!YFCCommon.equals(root.getNodeName(), "OrderInvoice"))) {
            // an exception

            YFCException ex = new YFCException("YFS10013");
            // The exception carries both the expected and the actual root name, so a wrong
            // document such as <Invoice> reports "Invoice" against "OrderInvoice".
            ex.setAttribute("Expected Root", "OrderInvoice");
            ex.setAttribute("Received Root", root.getNodeName());
            throw ex;
        }

        // prepare invoice object
        // If the invoice key is not passed then invoice no and enterprise
        // should be passed
        YFS_Order_Invoice oOrderInvoice = YFSManageInvoice.getOrderInvoice(oEnv, root);

        // The invoice must exist
        if (YFCCommon.isVoid(oOrderInvoice)) {
            // The lookup found no invoice. The error reports InvoiceNo from the input, which is
            // empty when the invoice was asked for only by OrderInvoiceKey, as in main.
            YFCException ex = new YFCException("YFS10272");
            ex.setAttribute("InvoiceNo", root.getAttribute("InvoiceNo"));
            throw ex;
        }

        // IgnoreStatusCheck is copied onto the invoice and defaults to "N".
        // revertOrderLinePricesAndQty later moves line statuses back only when the value is
        // exactly "N", so passing "Y" or any other value skips the status rollback.
        oOrderInvoice.setAttribute("IgnoreStatusCheck", root.hasAttribute("IgnoreStatusCheck") ? root.getAttribute("IgnoreStatusCheck") : "N");

        // get order details
        YFS_Order_Header oOrderHeader =
            YFSSuperOrderManager.getOrderHeader(
                oEnv,
                null,
                null,
                oOrderInvoice.getOrder_Header_Key(),
                null,
                null);

        // The header is marked as an internal application change, as removeInvoice also does for a
        // derived-from order before its processManageOrder call.
        oOrderHeader.setInternal_App("Y");
        // The header is linked to the invoice so that validateInvoice and
        // rebalanceChargeTransactions can ask orderInvoice.getOrderHeader().isReturn().
        oOrderInvoice.setOrderHeader(oOrderHeader);

        // Fetch TransactionId
        String transactionId = root.getAttribute("TransactionId");

        // Checks on the Invoice
        // Order invoice will have shipment key set on it if it is of type
        // SHIPMENT
        YFS_Shipment shipment = oOrderInvoice.getShipment();

        // Checks on TransactionId
        // The transaction's base process type must be ORDER_DELIVERY for
        // SHIPMENT invoices and ORDER_FULFILLMENT for the others
        if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "SHIPMENT")) {
            // For a SHIPMENT invoice the transaction's base process type must be ORDER_DELIVERY,
            // or checkTransactionId throws.
            checkTransactionId(transactionId, "ORDER_DELIVERY", oEnv);

            // Reload the shipment with its details
            if (!YFCObject.isVoid(shipment)) {
                // The shipment is reloaded with its lines because revertOrderLinePricesAndQty sums
                // shipment line net weights and the invoice list below is read from the shipment.
                YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
                // Get shipment and set it to invoice

                // true means the return will have details of shipments
                // like lines
                shipment =
                    oTranCache.getShipment(oEnv, shipment.getShipment_Key(), true);
                oOrderInvoice.setShipment(shipment);
            }

            // Get invoices collection for a shipment
            List invoices = oOrderInvoice.getShipment().getOrderInvoiceList();
            // Only invoices that are neither PRO_FORMA nor already "02" are counted and processed.
            // For example, a shipment with three invoices, one pro forma and one already voided,
            // leaves one, so VoidAllInvoicesOfShipment is not needed.
            invoices = filterOutUnprocessableInvoices(invoices);

            // If more than 1 invoice exists for this shipment, then the VoidAllInvoicesOfShipment
            // property must be 'Y', otherwise error 77.10002
            if (invoices.size() > 1) {
                // The flag is read only when two or more invoices remain. If it is absent or
                // anything other than "Y", the whole request fails before any invoice is changed.
                String voidAllStr = root.getAttribute("VoidAllInvoicesOfShipment");

                if (!YFCCommon.equals(voidAllStr,"Y")) {
                    YFCException ex = new YFCException("OMP77_10002");

                    ex.setAttribute("VoidAllInvoicesOfShipment", voidAllStr);
                    throw ex;
                }
            }

            // Loop thru invoices
            for (int i = 0; i < invoices.size(); i++) {
                // Each invoice in the list gets the order header loaded from its own
                // Order_Header_Key, together with the reloaded shipment, before it is validated
                // and removed.
                YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) invoices.get(i);

                // Prepare oOrder object
                YFS_Order_Header oOrderHeaderForInvoice =
                    YFSSuperOrderManager.getOrderHeader(
                        oEnv,
                        null,
                        null,
                        oInvoice.getOrder_Header_Key(),
                        null,
                        null);

                // validateInvoice reads isReturn through this link, and
                // rebalanceChargeTransactions does the same.
                oInvoice.setOrderHeader(oOrderHeaderForInvoice);
                oInvoice.setShipment(shipment);

                // Continue only if invoice type is SHIPMENT and it is not
                // already voided
                if (YFCCommon.equals(oInvoice.getInvoice_Type(), "SHIPMENT")
                    && !YFCCommon.equals("02", oInvoice.getStatus())) {
                    // do the validations on the invoice
                    validateInvoice(oEnv, oInvoice, oOrderHeaderForInvoice, transactionId);

                    // the shipment status is changed once, after all its
                    // invoices are removed
                    removeInvoice(oEnv, oInvoice, oOrderHeaderForInvoice, transactionId, true);
                }

            } // end of for loop

            // The shipment status changes once, after the loop has removed every qualifying
            // invoice. It uses the reloaded shipment when one was loaded.
            changeShipmentStatus(oEnv, transactionId, shipment);

            // ON_VOID_INVOICE is considered for each invoice in the filtered list, and only after
            // all removals and the shipment update have run.
            for (int i = 0; i < invoices.size(); i++) {
                raiseOnVoidInvoice(oEnv, (YFS_Order_Invoice) invoices.get(i), transactionId);
            }
        } else { // else is for the "shipment" invoice check.
            // Other invoice types; memos need no transaction check

            if (!YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "DEBIT_MEMO")
                && !YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "CREDIT_MEMO")) {
                // Non-shipment invoices other than memos need an ORDER_FULFILLMENT transaction.
                // DEBIT_MEMO and CREDIT_MEMO skip checkTransactionId, so for them an empty
                // TransactionId is not rejected here.
                checkTransactionId(transactionId, "ORDER_FULFILLMENT", oEnv);
            }

            // do the validations on the invoice
            validateInvoice(oEnv, oOrderInvoice, oOrderHeader, transactionId);

            // false tells removeInvoice there is no shipment. Line statuses may then be moved
            // back, and the invoice line quantity is used in place of shipment net weight.
            removeInvoice(oEnv, oOrderInvoice, oOrderHeader, transactionId, false);
            raiseOnVoidInvoice(oEnv, oOrderInvoice, transactionId);
        }

        // Runs last, after validation, removal and events, and saves the changes made to the
        // header of the invoice passed in.
        YFSManageOrder.processManageOrder(oEnv, oOrderHeader);

        // The method always returns null.
        return null;
    }

    /**
     * Builds a new list in the original order and leaves the input untouched. An empty input gives
     * an empty list.
     */
    private List filterOutUnprocessableInvoices(List invoices) {
        Iterator invoiceIter = invoices.iterator();
        List retval = new ArrayList(invoices.size());

        while (invoiceIter.hasNext()) {
            YFS_Order_Invoice thisOrder = (YFS_Order_Invoice) invoiceIter.next();

            // An invoice is kept only when it is not PRO_FORMA and its status is not "02"; failing
            // either test drops it.
            if ((!YFCCommon.equals(thisOrder.getInvoice_Type(), "PRO_FORMA")) && (!YFCCommon.equals(thisOrder.getStatus(), "02"))) {
                retval.add(thisOrder);
            }
        }

        return retval;
    }

    /**
     * Three checks run in order and each throws: an empty id gives YFS10171, an unknown id gives
     * YFS10001, and a base process type other than the expected one gives YFS10005.
     */
    private void checkTransactionId(String transactionId, String baseProcessExpected, YFCDBContext oEnv) {
        if (YFCCommon.isVoid(transactionId)) {
            // 10171 is a mandatory error for TransactionId
            YFCException ex = new YFCException("YFS10171");
            throw ex;
        }

        // The transaction is found by its TRANID column.
        YFS_Transaction transaction = getTransaxtion(transactionId, oEnv);

        if (YFCCommon.isVoid(transaction)) {
            // 10001 means TransactionId is invalid
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("TransactionId", transactionId);
            throw ex;
        }

        // The process type is read by primary key from the transaction, and its base process type,
        // not the process type itself, is compared with the expected value.
        String processTypeKey = transaction.getProcess_Type_Key();
        YFS_Process_Type processType =
            YFS_Process_TypeDBHome.getInstance().selectWithPK(oEnv, processTypeKey);
        String processTypeStr = processType.getBase_Process_Type();

        if (!YFCCommon.equals(baseProcessExpected, processTypeStr)) {
            // 10005 means the transaction has the wrong base process type
            YFCException ex = new YFCException("YFS10005");
            ex.setAttribute("TransactionId", transactionId);
            throw ex;
        }
    }

    // get transaction detail
    private YFS_Transaction getTransaxtion(String transactionId, YFCDBContext oEnv) {
        // Selects the single transaction whose TRANID equals the given id. A void result means no
        // such transaction exists.
        return YFS_TransactionDBHome.getInstance()
                                    .selectWithWhere(oEnv,
            new PLTQueryBuilder().appendString("TRANID", "=", transactionId));
    }

    /**
     * Checks run in a fixed order and the first failure throws. This method is public and is
     * called once for each invoice being voided, always before removeInvoice changes that invoice.
     */
    public void validateInvoice(YFSContext env, YFS_Order_Invoice orderInvoice, YFS_Order_Header orderHeader, String transactionId) {
        String invoiceType = orderInvoice.getInvoice_Type();

        // Only ORDER, SHIPMENT, RETURN, DEBIT_MEMO and CREDIT_MEMO invoices can be voided, and a
        // price-change invoice (creation reason PRICE_CHANGE.Y) never can. A PRO_FORMA invoice,
        // for example, gets YFS10367.
        if (!(YFCCommon.equals(invoiceType, "ORDER") || YFCCommon.equals(invoiceType, "SHIPMENT") || YFCCommon.equals(invoiceType, "RETURN") || YFCCommon.equals(invoiceType, "DEBIT_MEMO") || YFCCommon.equals(invoiceType, "CREDIT_MEMO")) || YFCCommon.equals(orderInvoice.getInvoice_Creation_Reason(), "PRICE_CHANGE.Y")) {
            YFCException ex = new YFCException("YFS10367");

            ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
            ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
            throw ex;
        }

        
        // On a return order, debit and credit memos are rejected with the same error code.
        if (orderInvoice.getOrderHeader().isReturn() && (YFCCommon.equals(invoiceType, "DEBIT_MEMO") || YFCCommon.equals(invoiceType,"CREDIT_MEMO"))) {
            YFCException ex = new YFCException("YFS10367");

            ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
            ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
            throw ex;
            
        }

        
        // throw error if the invoices of the order (or, for a return, of the
        // order it is derived from) have already been published
        if ((YFCCommon.equals(invoiceType, "RETURN") || orderInvoice.getOrderHeader().isReturn())
            && !YFCCommon.isVoid(orderInvoice.getDerived_From_Order_Header_Key())) {
            // For a return that was derived from another order, the payment publishing rule of
            // that original order is checked instead of the return's own.
            YFS_Order_Header oDerivedFromOrder =
                YFSSuperOrderManager.getOrderHeader(
                    env,
                    null,
                    null,
                    orderInvoice.getDerived_From_Order_Header_Key(),
                    null,
                    null);

            checkForInvoiceAlreadyPublished(env, oDerivedFromOrder);
        } else {
            checkForInvoiceAlreadyPublished(env, orderHeader);
        }

        // Return invoices and invoices on return orders also depend on the state of any exchange
        // order.
        if (YFCCommon.equals(invoiceType, "RETURN") || orderInvoice.getOrderHeader().isReturn()) {

            // Get exchange order
            YFS_Order_Header exchangeOrder = orderInvoice.getOrderHeader().getExchangeOrder();

            // No exchange order? Then void the invoice
            if (YFCCommon.isVoid(exchangeOrder)) {
                // Without an exchange order there is nothing more to check here.
                ;
            }
            // An exchange order must be cancelled before the invoice can
            // be voided
            else if (!isExchangeOrderCancelled(env, exchangeOrder)) {
                // The void is refused while the exchange order still has any non-cancelled
                // quantity, as judged by isExchangeOrderCancelled.
                YFCException ex = new YFCException("YFS10367");

                ex.setAttribute("InvoiceType", orderInvoice.getInvoice_Type());
                ex.setAttribute("DocumentType", orderHeader.getDocument_Type());
                throw ex;
            }
        }

        // Status check
        // If the status is already posted then invoice can not be voided
        if (!YFCCommon.equals(orderInvoice.getStatus(), "00")) {
            // Only status "00" passes. An invoice already at "02" or at any other status fails
            // with YFS10235, which reports that status.
            YFCException ex = new YFCException("YFS10235");
            ex.setAttribute("Status", orderInvoice.getStatus());
            throw ex;
        }
        
        // Memos are not compared with other adjustments. For every other type,
        // checkAdjustmentInvoices makes sure no memo or price-change invoice of the order blocks
        // the void.
        if ( !YFCCommon.equals(invoiceType,"DEBIT_MEMO") && !YFCCommon.equals(invoiceType,"CREDIT_MEMO")) {
            checkAdjustmentInvoices(env, orderInvoice, orderHeader);
        }
    }

    /**
     * @param env
     * @param orderHeader
     * @throws YFCException
     */
    private void checkForInvoiceAlreadyPublished(YFSContext env, YFS_Order_Header orderHeader) {
        // The check applies only when the order needs payment updates. Its payment rule must not
        // publish at creation; "AT_CREATE" fails with YFS10235, and any other interface time
        // allows the void.
        if (orderHeader.paymentUpdateRequired(env)) {
            YFS_Payment_Rule paymentRule = null;
            paymentRule = YFSRuleManager.getPaymentRule(env, orderHeader.getRuleMap(), orderHeader.getPayment_Rule_Id());

            /**
             * If rule has valid Payment and Rule hasn't published at create
             * then void invoice is allowed
             */
            if (YFCCommon.equals(paymentRule.getInterface_Time(), "AT_CREATE")) {
                YFCException ex = new YFCException("YFS10235");
                ex.setAttribute("InterfaceTime", paymentRule.getInterface_Time());
                throw ex;
            }
        }
    }

    /**
     * Function to determine if all the lines in an order are cancelled:
     * every status with a non-zero quantity must be a 9000 status.
     * 
     * @param env
     * @param exchangeOrder
     */

    private boolean isExchangeOrderCancelled(YFSContext env, YFS_Order_Header exchangeOrder) {
        // Starts true, so an empty status collection counts as cancelled.
        boolean isCancelled = true;

        List colInputStatus = exchangeOrder.getStatusCollection();
        Iterator itr = colInputStatus.iterator();

        while (itr.hasNext()) {
            YFS_Order_Release_Status obj = (YFS_Order_Release_Status) itr.next();

            // if input order status quantity is non zero and the status is
            // not a 9000 status then return false, else continue.
            if (obj.getStatus_Quantity() != 0) {
                // A status matches by its "9000" prefix, so "9000" and "9000.100" both count as
                // cancelled. Zero-quantity rows are ignored whatever their status.
                if (!obj.getStatus().startsWith("9000")) {
                    isCancelled = false;
                    break;
                }
            }
        }

        return isCancelled;
    }

    private void checkAdjustmentInvoices(YFSContext oEnv, YFS_Order_Invoice orderInvoice, YFS_Order_Header orderHeader) {
        List colInvoice;
        // All invoices of the order are read, from the history table when the order is in history
        // and from the live table otherwise, with no row limit. The invoice being voided is in
        // this list but never counts as an adjustment, because validateInvoice has already
        // rejected price-change invoices and this check is skipped for memos.
        PLTQueryBuilder sSql =
            new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=",
                orderHeader.getOrder_Header_Key());

        // That is get all the invoice that belong to this order
        if (orderHeader.isHistory()) { // If current order is in history
            // get invoice from history
            colInvoice =
                YFS_Order_Invoice_HDBHome.getInstance()
                                         .listWithWhere(oEnv, sSql, Integer.MAX_VALUE);
        } else {
            colInvoice =
                YFS_Order_InvoiceDBHome.getInstance()
                                       .listWithWhere(oEnv, sSql, Integer.MAX_VALUE);
        }

        // Check invoices that are Adjustment Invoices
        for (Iterator invoicesToCheck = colInvoice.iterator(); invoicesToCheck.hasNext();) {
            YFS_Order_Invoice invoice = (YFS_Order_Invoice) invoicesToCheck.next();

            // Every adjustment invoice must pass the check, and the first one that fails aborts
            // the void.
            if (isAdjustmentInvoice(invoice)) {
                // the adjustment must not share lines with the invoice to be
                // voided
                verifyAdjustmentIsDisjointFromVoidInvoice(oEnv, orderInvoice, invoice);
            } // if
        } // for each invoice of the order
    }

    /**
     * An invoice is an adjustment when it is a price-change invoice, a credit memo or a debit
     * memo.
     */
    private boolean isAdjustmentInvoice(YFS_Order_Invoice invoice) {
        if (YFCCommon.equals(invoice.getInvoice_Creation_Reason(), "PRICE_CHANGE.Y")) {
            return true;
        }

        if (YFCCommon.equals(invoice.getInvoice_Type(), "CREDIT_MEMO")) {
            return true;
        }

        if (YFCCommon.equals(invoice.getInvoice_Type(), "DEBIT_MEMO")) {
            return true;
        }

        return false;
    }

    /**
     * Two rules both raise OMP77_10001. An adjustment whose total amount differs from its line
     * subtotal blocks any void, whatever its lines. Otherwise it blocks only when it shares an
     * order line with the invoice being voided. For example, an adjustment on lines L1 and L2
     * against a void of L2 fails on L2.
     */
    private void verifyAdjustmentIsDisjointFromVoidInvoice(YFSContext env, YFS_Order_Invoice orderInvoice, YFS_Order_Invoice invoice) {
        if (!YFCCommon.equals(invoice.getTotal_Amount(), invoice.getLine_Subtotal())) {
            YFCException ex = new YFCException("OMP77_10001");

            ex.setAttribute("InvoiceCreationReason", invoice.getInvoice_Creation_Reason());
            ex.setAttribute("InvoiceType", invoice.getInvoice_Type());
            ex.setAttribute("TotalAmount", Double.toString(invoice.getTotal_Amount()));
            ex.setAttribute("LineSubTotal", Double.toString(invoice.getLine_Subtotal()));
            throw ex;
        }

        // Nested loops compare every line of the adjustment with every line of the invoice to
        // void. The void invoice's lines are fetched again for each adjustment line.
        for (Iterator unacceptableLines =
                invoice.getLines(env, false).iterator(); unacceptableLines.hasNext();) {
            YFS_Order_Invoice_Detail unacceptableLine =
                (YFS_Order_Invoice_Detail) unacceptableLines.next();

            for (Iterator linesToVoid =
                    orderInvoice.getLines(env, false).iterator(); linesToVoid.hasNext();) {
                YFS_Order_Invoice_Detail lineToVoid =
                    (YFS_Order_Invoice_Detail) linesToVoid.next();

                if (YFCCommon.equals(unacceptableLine.getOrder_Line_Key(),
                            lineToVoid.getOrder_Line_Key())) {
                    // The error names the adjustment's invoice number and the shared order line,
                    // generating the line key if needed.
                    YFCException ex = new YFCException("OMP77_10001");

                    ex.setAttribute("InvoiceCreationReason",
                        invoice.getInvoice_Creation_Reason());
                    ex.setAttribute("TotalAmount",
                        Double.toString(invoice.getTotal_Amount()));
                    ex.setAttribute("LineSubTotal",
                        Double.toString(invoice.getLine_Subtotal()));
                    ex.setAttribute("InvoiceNo", invoice.getInvoice_No());
                    ex.setAttribute("OrderLineKey",
                        unacceptableLine.getOrderLine().getOrderLineKeyGenerateIfReq());
                    throw ex;
                }
            }
        }
    }

    /**
     * Mutates the invoice and order objects and writes the invoice row, the charge transactions
     * and, for a derived-from order, that order. Memos skip the charge, tax and line reversal and
     * instead lower the header's adjustment total.
     */
    private void removeInvoice(YFSContext env, YFS_Order_Invoice orderInvoice, YFS_Order_Header orderHeader, String transactionId, boolean isShipmentInvoice) {
        boolean isDebitInvoice = YFCObject.equals(orderInvoice.getInvoice_Type(), "DEBIT_MEMO");
        boolean isCreditInvoice = YFCObject.equals(orderInvoice.getInvoice_Type(), "CREDIT_MEMO");

        // Set the status as void on the invoice
        orderInvoice.setStatus("02");

        // Only non-memo invoices reopen the order for invoicing and take their header charges,
        // taxes and line amounts back off the order.
        if (!isDebitInvoice && !isCreditInvoice) {
            // update the order header with "invoice complete = N"
            orderHeader.setInvoice_Complete("N");

            orderInvoice.getTotal_Amount();

            // Invoice and header charge and tax lists are matched, and the invoiced portion is
            // subtracted from the header's lists. The return flag is passed in because returns
            // keep amounts in the other direction.
            List invoiceChargeList = orderInvoice.getCharges(env, false);
            List invoiceTaxList = orderInvoice.getTaxes(env, false);

            List headerChargeList = orderHeader.getCharges(env, false);
            List headerTaxList = orderHeader.getTaxes(env, false);

            // Match and subtract invoiced header charges
            YFSCharge.matchAndSubtractHeaderInvoicedCharges(headerChargeList,
                invoiceChargeList, orderHeader.isReturn());

            // Match and subtract Invoiced taxes
            YFSCharge.matchAndSubtractInvoicedTax(headerTaxList, invoiceTaxList,
                orderHeader.isReturn());

            // revert the order lines, its charges, tax and options
            revertInvoicedLines(env, orderInvoice, orderHeader, transactionId, isShipmentInvoice);
        }

        //check if it is a Return then get Order Header object which this Order derive from
        YFS_Order_Header oDerivedFromOrderHeader = null;

        // A derived-from order is loaded here only for a RETURN invoice with a derived key.
        // rebalanceChargeTransactions may still find one from the charge transactions.
        if (YFCObject.equals(orderInvoice.getInvoice_Type(), "RETURN")
            && !YFCObject.isVoid(orderInvoice.getDerived_From_Order_Header_Key())) {
            oDerivedFromOrderHeader =
                YFSSuperOrderManager.getOrderHeader(env, null, null,
                    orderInvoice.getDerived_From_Order_Header_Key(), null, null);
        }

        // May replace a null header with the order owning a charge transaction of this return. The
        // result decides which order's charge transactions and payment attributes are updated
        // below.
        oDerivedFromOrderHeader =
            rebalanceChargeTransactions(env, orderInvoice, oDerivedFromOrderHeader);

        // charge transaction
        List charges =
            (YFCObject.isVoid(oDerivedFromOrderHeader)) ? orderHeader.getChargeTransactionDetailList() : oDerivedFromOrderHeader.getChargeTransactionDetailList();

        // Each charge transaction of the chosen order that points at this invoice is set to VOIDED
        // and saved. This comes after rebalanceChargeTransactions has set the visited ones to
        // CLOSED, so VOIDED wins for those whose invoice key matches.
        for (int i = 0; i < charges.size(); i++) {
            YFS_Charge_Transaction invoiceChargeTran =
                (YFS_Charge_Transaction) charges.get(i);

            if (YFCCommon.equals(invoiceChargeTran.getOrder_Invoice_Key(),
                        orderInvoice.getKey())) {
                invoiceChargeTran.setStatus("VOIDED");
                YFS_Charge_TransactionDBHome.getInstance()
                                            .update(env, invoiceChargeTran);
            }
        }

        if (isDebitInvoice || isCreditInvoice) {
            // The memo total comes off the order's adjustment total; for example, 100 less a 25
            // memo leaves 75.
            double totalAdjAmt = orderHeader.getTotal_Adjustment_Amount();
            orderHeader.setTotal_Adjustment_Amount(totalAdjAmt
                - orderInvoice.getTotal_Amount());
        }

        // reset the payment attributes on the order that needs a payment update
        if ((!YFCObject.isVoid(oDerivedFromOrderHeader))
            && oDerivedFromOrderHeader.paymentUpdateRequired(env)) {
            // Payment attributes are reset on at most one order, and a derived-from order that
            // needs payment updates takes precedence over this order.
            YFSPaymentCommon.setPaymentAttributesForOrder(env,
                oDerivedFromOrderHeader);
        } else if ((orderHeader.paymentUpdateRequired(env))) {
            YFSPaymentCommon.setPaymentAttributesForOrder(env, orderHeader);
        }

        // An authorization expiration equal to the high timestamp is replaced with the current
        // database date.
        if (YFCDateUtils.EQ(orderHeader.getAuthorization_Expiration_Date(),
                    YTimestamp.getHighTimestamp(), false)) {
            orderHeader.setAuthorization_Expiration_Date(env.getDBDate());
        }
        // The invoice row is saved only after every change above, including its "02" status set at
        // the start.
        YFS_Order_InvoiceDBHome.getInstance().update(env, orderInvoice);

        if (!YFCObject.isVoid(oDerivedFromOrderHeader)) {
            // The derived-from order gets repricing quantities, is marked internal, and is then
            // reprocessed with event raising turned off; raising is switched back on afterwards.
            setRepricingQuantity(env, oDerivedFromOrderHeader, orderInvoice);
            oDerivedFromOrderHeader.setInternal_App("Y");

            // process the derived-from order without raising events
            oDerivedFromOrderHeader.setRaiseEventFlag(false);
            YFSManageOrder.processManageOrder(env, oDerivedFromOrderHeader);
            oDerivedFromOrderHeader.setRaiseEventFlag(true);
        }
    }

    /**
     * Adds each returned line's pricing quantity to the repricing quantity of the line it was
     * derived from, but only when its return reason's common code has DoRepricing "Y". A missing
     * common code or attribute counts as "N".
     */
    private void setRepricingQuantity(YFSContext oEnv, YFS_Order_Header oDerivedFromOrder, YFS_Order_Invoice oInvoice) {
        List colInvoiceLine = oInvoice.getLines(oEnv, false);

        for (Iterator j = colInvoiceLine.iterator(); j.hasNext();) {
            YFS_Order_Invoice_Detail oInvoiceLine =
                (YFS_Order_Invoice_Detail) j.next();
            YFS_Order_Line invoiceOrderLine = oInvoiceLine.getOrderLine();

            // Only invoice lines whose order line was derived from another line can affect
            // repricing.
            if (!YFCObject.isVoid(invoiceOrderLine.getDerived_From_Order_Line_Key())) {
                // Look up the "DoRepricing" attribute of the return reason
                // common code (Return Reason, Document Type, Enterprise).
                YFS_Common_Code oCommonCode =
                    YFSRuleManager.getCommonCode(oEnv,
                        "RETURN_REASON",
                        invoiceOrderLine.getReturn_Reason(),
                        invoiceOrderLine.getOrder().getDocument_Type(),
                        invoiceOrderLine.getOrder().getEnterprise_Key());
                YFS_Common_Code_Attribute oAttr = null;
                String sDoRepricing = "N";

                if (oCommonCode != null) {
                    oAttr = oCommonCode.getCommonCodeAttribute("DoRepricing");
                }

                if (oAttr != null) {
                    sDoRepricing = oAttr.getValue();
                }

                // Fetch parent line object
                if (YFCObject.equals(sDoRepricing, "Y")) {
                    // The parent line is found on the derived-from order by the derived line key.
                    YFS_Order_Line oParentLine =
                        oDerivedFromOrder.getOrderLine(oEnv,
                            invoiceOrderLine.getDerived_From_Order_Line_Key(),
                            0, 0);
                    double dRcvdPricingQty = 0.0d;

                    dRcvdPricingQty = oInvoiceLine.getPricing_Quantity();

                    // A null repricing quantity counts as 0. For example, null plus an invoiced
                    // pricing quantity of 3 gives 3, and 2 plus 3 gives 5.
                    double dRepricingQuantity =
                        (oParentLine.getRepricing_Quantity() == null)
                        ? 0.0d
                        : oParentLine.getRepricing_Quantity()
                                     .doubleValue();

                    //update repricing_quantity attribute
                    oParentLine.setRepricing_Quantity(new Double(dRepricingQuantity
                            + dRcvdPricingQty));
                }
            }
        }
    }

    /**
     * Reverses each invoice detail line on its order line: invoice-complete flag, quantities and
     * prices, charges and taxes, then options. Options must come last because they depend on the
     * invoiced quantity the earlier step lowers.
     */
    private void revertInvoicedLines(YFSContext env, YFS_Order_Invoice orderInvoice, YFS_Order_Header oOrder, String transactionId, boolean isShipmentInvoice) {
        // Get invoice detail lines
        List lineDetails = orderInvoice.getLineDetailList();

        for (int i = 0; i < lineDetails.size(); i++) {
            YFS_Order_Invoice_Detail invoiceLine =
                (YFS_Order_Invoice_Detail) lineDetails.get(i);

            // The back-link to the invoice is set first because revertLineChargesAndTaxes passes
            // invoiceLine.getOrderInvoice() to each charge.
            invoiceLine.setOrderInvoice(orderInvoice);

            // get the order line of the invoice line
            YFS_Order_Line orderLine = invoiceLine.getOrderLine();

            orderLine.setInvoice_Complete("N");

            // Change pricing quantities
            revertOrderLinePricesAndQty(invoiceLine, orderLine, transactionId,
                env, isShipmentInvoice, orderInvoice);

            // process charge and taxes
            revertLineChargesAndTaxes(env, invoiceLine, orderLine);

            // Runs after the quantities are reverted, so it sees the reduced invoiced quantity.
            revertOrderLineOptions(orderLine);
        }
    }

    /**
     * Reverses the invoiced amounts on the order line and, for non-shipment invoices, can move
     * line statuses back. Actual pricing quantity loses the invoiced pricing quantity and gains
     * back the quantity in pricing terms. For example, 10 - 4 + 2 × 2 = 10 with a conversion
     * factor of 2.
     */
    private void revertOrderLinePricesAndQty(YFS_Order_Invoice_Detail invoiceLine, YFS_Order_Line orderLine, String transactionId, YFSContext env, boolean isShipmentInvoice, YFS_Order_Invoice orderInvoice) {
        // new actual pricing qty = old actual pricing qty - invoiced pricing qty
        // + the invoiced quantity (or net weight) in pricing units
        double actualPricingQty = orderLine.getActual_Pricing_Quantity();

        actualPricingQty -= invoiceLine.getPricing_Quantity();

        if (YFCCommon.equals("Y",
                    orderLine.getInvoice_Based_On_Actuals())) {
            double pricingNetWeight = 0.0;

            // For a shipment invoice, the net weights of the shipment lines of this order line are
            // summed in the line's pricing UOM.
            if (isShipmentInvoice) {
                // sum the net weight of the shipment lines of this order line
                String orderUOM = orderLine.getPricing_UOM();
                YFS_Shipment shipment = orderInvoice.getShipment();
                List shipmentLines = shipment.getShipmentLineList();

                for (int i = 0; i < shipmentLines.size(); i++) {
                    YFS_Shipment_Line shipLine =
                        (YFS_Shipment_Line) shipmentLines.get(i);

                    if (YFCCommon.equals(shipLine.getOrder_Line_Key(),
                                orderLine.getKey())) {
                        String invoiceUom = shipLine.getNet_Weight_Uom();
                        double invoiceValue = shipLine.getNet_Weight();

                        /*
                         * Convert to order UOM, if needed
                         */
                        if (YFCCommon.equals(invoiceUom, orderUOM)
                            || YFCCommon.isVoid(invoiceUom)) {
                            // A shipment line with an empty net weight UOM is taken to be in the
                            // pricing UOM already.
                            pricingNetWeight += invoiceValue;
                        } else {
                            UOMHelper oUomHelper = new UOMHelper();

                            pricingNetWeight +=
                                oUomHelper.convertUOM(invoiceUom, orderUOM, invoiceValue,
                                    env);
                        }
                    }
                }
            } else {
                // Without a shipment, the invoice line quantity stands in for the net weight.
                pricingNetWeight = invoiceLine.getQuantity();
            }

            actualPricingQty += pricingNetWeight;
        } else {
            double conversionFactor =
                orderLine.getPricing_Quantity_Conv_Factor();

            // A conversion factor of zero or less is treated as 1, so quantity 2 adds 2.
            if (YFCDoubleUtils.lessThanEqualTo(conversionFactor, 0.0d))
            {
                conversionFactor = 1.0d;
            }

            actualPricingQty += invoiceLine.getQuantity() * conversionFactor;
        }

        orderLine.setActual_Pricing_Quantity(actualPricingQty);

        // new invoiced qty = old invoiced qty - invoiceQty;
        double invoicedQty = orderLine.getInvoiced_Qty();

        // Invoiced quantity is reduced by the invoice line's shipped quantity, not its plain
        // quantity.
        invoicedQty -= invoiceLine.getQuantity_Shipped();
        orderLine.setInvoiced_Qty(invoicedQty);

        // new invoice line total
        boolean isReturn = orderLine.getOrder()
                                    .isReturn();
        double invoicedLineTotal = orderLine.getInvoiced_Line_Total();

        // Return orders add the line charges back, and other orders subtract them. The extended
        // price below follows the same rule.
        if (isReturn) {
            orderLine.setInvoiced_Line_Total(invoicedLineTotal
                + invoiceLine.getFinal_Line_Charges());
        } else {
            invoicedLineTotal -= invoiceLine.getFinal_Line_Charges();
            orderLine.setInvoiced_Line_Total(invoicedLineTotal);
        }

        // new extended price
        double invoicedExtPrice = orderLine.getInvoiced_Extended_Price();

        if (isReturn) {
            orderLine.setInvoiced_Extended_Price(invoicedExtPrice
                + invoiceLine.getExtended_Price());
        } else {
            invoicedExtPrice -= invoiceLine.getExtended_Price();
            orderLine.setInvoiced_Extended_Price(invoicedExtPrice);
        }

        // new pricing quantity
        double invoicedPricingQty = orderLine.getInvoiced_Pricing_Quantity();

        // Invoiced pricing quantity is always reduced, with no return special case.
        invoicedPricingQty -= invoiceLine.getPricing_Quantity();
        orderLine.setInvoiced_Pricing_Quantity(invoicedPricingQty);
        /*
        Order line statuses are rolled back only for non-shipment
        invoices, unless the status check is to be ignored
        */
        if (!isShipmentInvoice) {
            // Move the statuses
            if (YFCCommon.equals("N",orderInvoice.getAttribute("IgnoreStatusCheck"))) {
                // Reached only for non-shipment invoices when IgnoreStatusCheck is exactly "N".
                // Shipment invoices have their status handled through changeShipmentStatus.
                revertOrderLineStatuses(invoiceLine, orderLine, transactionId,
                    env, isShipmentInvoice);
            }
        }
    }

    /**
     * Moves the invoice line's quantity back through the line's statuses that the transaction can
     * pick up, in list order and until nothing is left. For example, quantity 5 against statuses
     * of 3 and 4 moves 3 and then 2. A partial move, or quantity still left at the end, throws
     * YFS10131.
     */
    private void revertOrderLineStatuses(YFS_Order_Invoice_Detail invoiceLine, YFS_Order_Line orderLine, String transactionId, YFSContext env, boolean isShipmentInvoice) {
        List colPipeline = new ArrayList();

        // Reads pickup statuses for the whole order and fills colPipeline, which every move struct
        // below shares.
        List colValidStatus =
            YFSOrderStatusManager.getPickupStatus(env,
                orderLine.getOrder_Header_Key(), "", "", "",
                "ORDER", null, transactionId, colPipeline);

        // On valid status, for each quantity of status, move that quantity 
        double unmovedQty = invoiceLine.getQuantity();

        // The loop ends early once the remaining quantity reaches zero.
        for (int i = 0; i < colValidStatus.size() && YFCDoubleUtils.greaterThan(unmovedQty, 0.0d); i++) {
            YFS_Order_Release_Status oStatus =
                (YFS_Order_Release_Status) colValidStatus.get(i);

            // Only status rows of this order line are moved.
            if (YFCCommon.equals(oStatus.getOrder_Line_Key(), orderLine.getOrder_Line_Key())) {
                YFSMoveStatusStruct oMoveStatusStruct =
                    fillMoveStatusStruct(env, oStatus, orderLine.getOrder(),
                        new ArrayList(), new ArrayList(), colPipeline,
                        transactionId, isShipmentInvoice, orderLine);

                // move lowest of status quantity or unprocessed quantity
                double dToMoveQty = oStatus.getStatus_Quantity();

                // Each move takes the smaller of the row quantity and what remains.
                if (YFCDoubleUtils.greaterThan(dToMoveQty, unmovedQty)) {
                    dToMoveQty = unmovedQty;
                }

                double dMovedQty =
                    YFSMoveStatusManager.getInstance()
                                        .moveStatus(env, oMoveStatusStruct,
                        oStatus, dToMoveQty);

                // Fail unless the entire quantity was moved
                if (!YFCDoubleUtils.equals(dToMoveQty, dMovedQty)) {
                    // The move manager moved less or more than requested. The error reports the
                    // order, line, release if any, and the requested quantity.
                    YFCException ex = new YFCException("YFS10131");
                    ex.setAttribute("OrderHeaderKey",
                        oMoveStatusStruct.oOrderHeader.getOrder_Header_Key());
                    ex.setAttribute("OrderLineKey",
                        oMoveStatusStruct.oOrderLine.getOrder_Line_Key());

                    if (oMoveStatusStruct.oFromOrderRelease != null) {
                        ex.setAttribute("OrderReleaseKey",
                            oMoveStatusStruct.oFromOrderRelease.getOrder_Release_Key());
                    }

                    ex.setAttribute("QtyToBeChanged", String.valueOf(dToMoveQty));
                    throw ex;
                }

                // Subtracts what was actually moved, which equals dToMoveQty here.
                unmovedQty -= dMovedQty;
            }
        }

        // check if quantity not fully moved
        if (YFCDoubleUtils.greaterThan(unmovedQty, 0.0d)) {
            // Fewer matching status quantities than the invoice line quantity leaves a remainder,
            // and the void fails.
            YFCException ex = new YFCException("YFS10131");
            ex.setAttribute("OrderHeaderKey", orderLine.getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", orderLine.getOrder_Line_Key());
            ex.setAttribute("QtyToBeChanged", String.valueOf(unmovedQty));
            ex.setAttribute("TransactionId", transactionId);
            throw ex;
        }
    }

    /**
     * Subtracts the invoice line's charges and taxes from the order line's current ones, with the
     * order's return flag controlling the direction.
     */
    private void revertLineChargesAndTaxes(YFSContext env, YFS_Order_Invoice_Detail invoiceLine, YFS_Order_Line orderLine) {
        List currentCharges = orderLine.getCharges(env, false);
        List currentTaxes = orderLine.getTaxes(env, false);
        List invoicedCharges = invoiceLine.getCharges(env, false);
        List invoicedTaxes = invoiceLine.getTaxes(env, false);

        // Set order header on the charges detail
        for (Iterator itr = invoicedCharges.iterator(); itr.hasNext();) {
            // Each invoiced charge gets its order and invoice attached before matching.
            YFS_Line_Charges obj = (YFS_Line_Charges) itr.next();

            obj.setOrderHeader(orderLine.getOrder());
            obj.setOrderInvoice(invoiceLine.getOrderInvoice());
        }

        // Match and subtract invoiced charges
        YFSCharge.matchAndSubtractLineInvoicedCharges(currentCharges,
            invoicedCharges, orderLine.getOrder()
                                      .isReturn());

        // Match and subtract Taxes
        YFSCharge.matchAndSubtractInvoicedTax(currentTaxes, invoicedTaxes,
            orderLine.getOrder()
                     .isReturn());
    }

    /**
     * Invoiced pricing quantity and option price are cleared on every option, but only when the
     * line is fully uninvoiced (exactly 0.0) and its item group code is DS or PS.
     */
    private void revertOrderLineOptions(YFS_Order_Line orderLine) {
        String groupCode = orderLine.getItem_Group_Code();

        if (YFCCommon.equals(orderLine.getInvoiced_Qty(), 0.0)
            && (YFCCommon.equals(groupCode, "DS") ||
                YFCCommon.equals(groupCode, "PS"))) {
            // current order line has a 0 invoice qty and is a configuration
            // then revert the options also that have been set as invoiced
            List optionList = orderLine.getOrderLineOptionList();

            for (int j = 0; j < optionList.size(); j++) {
                YFS_Order_Line_Option option =
                    (YFS_Order_Line_Option) optionList.get(j);

                option.setInvoiced_Pricing_Quantity(0);
                option.setInvoiced_Option_Price(0);
            }
        }
    }

    /**
     * Builds the struct that moveStatus uses for one status row. From and to levels are equal:
     * release line when the row has a release key, otherwise order line. For shipment invoices no
     * from or to status is set.
     */
    public YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Order_Release_Status oFromStatus, YFS_Order_Header oOrder, List colInventoryStatus, List colWorkFlowMessageLine, List colPipeline, String transactionId, boolean isShipmentInvoice, YFS_Order_Line oLine) {
        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

        oMoveStatusStruct.oOrderHeader = oOrder;
        oMoveStatusStruct.oOrderLine = oLine;
        // Both the status record and the target status are flagged for update.
        oMoveStatusStruct.bUpdateStatusRecord = true;
        oMoveStatusStruct.bToStatusUpdateRequired = true;

        if (!YFCUtils.isVoid(oFromStatus.getOrder_Release_Key())) {
            oMoveStatusStruct.sFromLevel = "ORDER_RELEASE_LINE";
            oMoveStatusStruct.sToLevel = "ORDER_RELEASE_LINE";
            // From and to release are the same object, so the move stays within that release.
            oMoveStatusStruct.oToOrderRelease =
                oOrder.getOrderRelease(oEnv, oFromStatus.getOrder_Release_Key(), 0);
            oMoveStatusStruct.oFromOrderRelease =
                oMoveStatusStruct.oToOrderRelease;
        } else {
            oMoveStatusStruct.sFromLevel = "ORDER_LINE";
            oMoveStatusStruct.sToLevel = "ORDER_LINE";
        }

        if (!YFCUtils.isVoid(oFromStatus.getChained_To_Order_Line_Key())) {
            // A row chained to another order line brings in that line, loaded from its own order.
            YFS_Order_Header chainedOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oFromStatus.getChained_To_Order_Header_Key(), "", "", null, null);
            oMoveStatusStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv, oFromStatus.getChained_To_Order_Line_Key(), 0, 0);
        }

        oMoveStatusStruct.colPipeline = colPipeline;
        oMoveStatusStruct.sPipelineKey =
            oMoveStatusStruct.oOrderLine.getPipeline_Key();
        oMoveStatusStruct.sTransactionId = transactionId;
        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;

        if (!isShipmentInvoice) {
            /*
            Only get a drop status if it is not for a shipment invoice
            */
            YFSPipelineStatusStruct status = null;

            // The drop status comes from the workflow for the row's status, transaction and line
            // pipeline, and becomes the target status.
            status =
                YFSWorkFlowManager.getDropStatus(oEnv, oFromStatus.getStatus(),
                    transactionId, null, new YFCDataBuf(),
                    oLine.getPipeline_Key(), new ArrayList(), colPipeline);

            oMoveStatusStruct.sToStatus = status.sDropStatus;
            oMoveStatusStruct.sFromStatus = oFromStatus.getStatus();
        }

        return oMoveStatusStruct;
    }

    /**
     * Takes the amount collected on the voided invoice back out of its
     * invoice collections and the distributed amounts of their charge
     * transactions, and closes those charge transactions. Returns the
     * derived-from order header: the one given, else for a return invoice
     * the order found from its charge transactions, else null.
     */
    private YFS_Order_Header rebalanceChargeTransactions(YFSContext env, YFS_Order_Invoice orderInvoice, YFS_Order_Header oDerivedFromOrderHeader) {
        // get invoice collection
        List invoiceCollections = orderInvoice.getInvoiceCollectionList();

        // Iterate thru each collection and take the amount back from
        // the corresponding charge transaction

        // for return and credit invoices the amounts are negated so that
        // the amount left to take back is positive
        boolean isCreditInvoice =
            YFCObject.equals(orderInvoice.getInvoice_Type(), "CREDIT_MEMO");
        // An invoice counts as a return when its type is RETURN or its order is a return order.
        boolean isReturnInvoice =
            YFCObject.equals(orderInvoice.getInvoice_Type(), "RETURN") ||
            orderInvoice.getOrderHeader().isReturn();
        // For ordinary invoices amountLeft is the collected amount. Returns and credit memos
        // negate it so the amount to take back is positive.
        double amountLeft = orderInvoice.getAmount_Collected();
                               
        if (isReturnInvoice || isCreditInvoice) {
            amountLeft = -orderInvoice.getAmount_Collected();
        }

        // Stops when collections run out or nothing remains. An invoice with nothing collected
        // does not enter the loop. Ordinary example: collected 100, first collection 60 with the
        // charge distributed at -80, gives min(100, 80, 60) = 60, leaving 40; a second collection
        // of 50 with -30 distributed takes 30, leaving 10.
        for (int i = 0;
                i < invoiceCollections.size() &&
                !YFCDoubleUtils.lessThanEqualTo(amountLeft, 0.0);
                i++) {
            YFS_Invoice_Collection collection =
                (YFS_Invoice_Collection) invoiceCollections.get(i);

            // Get charge transaction on this collection
            YFS_Charge_Transaction chargeToRedistribute =
                collection.getChargeTransaction();

            // Negative of the distributed amount
            double distributedToThisCharge =
                -chargeToRedistribute.getDistributed_Amount();

            // amount collected on this collection
            double amountCollected = collection.getAmount_Collected();
                                                                             

            // For returns and credit memos the distributed amount is used as stored and the
            // collection amount is negated, the reverse of the ordinary case.
            if (isReturnInvoice || isCreditInvoice) {
                distributedToThisCharge = chargeToRedistribute.getDistributed_Amount();
                amountCollected = -collection.getAmount_Collected();
            }

            // Amount to redistribute
            double amountToRedistribute =
                YFCDoubleUtils.min(YFCDoubleUtils.min(amountLeft, distributedToThisCharge),
                    amountCollected);

            // adjust all the amounts
            amountLeft = amountLeft - amountToRedistribute; // amounts left to
            // be taken back
            distributedToThisCharge =
                distributedToThisCharge - amountToRedistribute; // amount
            // distributed for this charge
            amountCollected = amountCollected - amountToRedistribute; // amount
            // collected for
            // this
            // collection

            if (!isReturnInvoice && !isCreditInvoice) {
                // set back and update the object
                collection.setAmount_Collected(amountCollected);
                // Signs are flipped back on write, so each stored amount keeps its original sign
                // convention; in the example the charge goes from -80 to -20.
                chargeToRedistribute.setDistributed_Amount(-distributedToThisCharge);
            } else {
                collection.setAmount_Collected(-amountCollected);
                chargeToRedistribute.setDistributed_Amount(distributedToThisCharge);
            }

            // Every visited charge transaction becomes CLOSED, even when nothing was taken from
            // it.
            chargeToRedistribute.setStatus("CLOSED");

            // The collection and its charge transaction are saved at once, per iteration.
            collection.update(); // collection is updated with invoice
                                 // collection.
            chargeToRedistribute.update(); // charge transaction is updated
            // with collection call

            if (isReturnInvoice && YFCObject.isVoid(oDerivedFromOrderHeader)) {
                // For a return with no known original order, the first charge transaction
                // belonging to a different order supplies it. Later iterations skip this lookup.
                String sDerivedFromOrderKey =
                    chargeToRedistribute.getOrder_Header_Key();

                if (!YFCObject.isVoid(sDerivedFromOrderKey) &&
                        !YFCObject.equals(orderInvoice.getOrder_Header_Key(),
                            sDerivedFromOrderKey)) {
                    oDerivedFromOrderHeader =
                        YFSSuperOrderManager.getOrderHeader(env, null, null,
                            sDerivedFromOrderKey, null, null);
                }
            }
        }
        return oDerivedFromOrderHeader;
    }

    /**
     * The shipment status manager changes the shipment's status for the transaction, then the
     * shipment is reopened for invoicing and saved.
     */
    private void changeShipmentStatus(YFSContext oEnv,String transactionId, YFS_Shipment oShipment) {
        // for status change for YDM
        YDMShipmentStatusManagerInterface shipStatusMgr = YDMFactory.getInstance().getShipmentStatusManager();

        shipStatusMgr.basicStatusChange(oEnv, transactionId, oShipment);
        oShipment.setInvoice_Complete("N");
        oShipment.update();
    }

    private void raiseOnVoidInvoice(YFSContext env, YFS_Order_Invoice orderInvoice, String transactionId) {
        String eventId = "ON_VOID_INVOICE";

        YFSEventManager oEventManager = new YFSEventManager();

        // Nothing happens unless ON_VOID_INVOICE is configured to be raised for this transaction.
        boolean bEventRequired =
            oEventManager.isRaiseEventReqd(env, transactionId, eventId);

        if (bEventRequired) {
            YFS_Order_Header oOrder = orderInvoice.getOrderHeader();
            Map bufParams = new HashMap();

            // The event template is chosen by the invoice order's enterprise and document type.
            bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
            bufParams.put("DocumentType", oOrder.getDocument_Type());

            YFCDocument sInTemplateXML =
                YCPTemplateManager.getInstance()
                                  .getEventTemplate(env, transactionId, eventId,
                    bufParams);

            // A configured event without a template fails with YFS10379.
            if (sInTemplateXML == null) {
                YFCException ex = new YFCException("YFS10379");
                ex.setAttribute("TransactionId", transactionId);
                ex.setAttribute("EventId", eventId);
                throw ex;
            }

            YFCDocument eventDoc = YFCDocument.createDocument();

            eventDoc.setLocale(env.getYFCLocale());

            YFCElement root = null;

            // The template's root element shapes the invoice XML that becomes the event document.
            root = sInTemplateXML.getDocumentElement();

            // Create element
            YFCElement eInvoice = orderInvoice.getXML(eventDoc, root);

            // The event document holds only the invoice element and is raised with the order's
            // header buffer.
            eventDoc.appendChild(eInvoice);

            // Raise the event
            oEventManager.raiseEvent(env, oOrder.getOrderHeaderBuf(env),
                eventDoc, transactionId, eventId, null);
        }
    }
}
