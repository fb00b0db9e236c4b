/*
 * Static helpers that keep an order's payment records: they log payment activity as open charge
 * transactions, record externally processed charges and authorizations, move money between orders
 * with transfer records, build authorization reversals, and run cash back, tender limit and
 * offline limit checks. Charge transactions are built by the getNewChargeTran variants or by
 * logPaymentActivity, which attach them to the order's loaded list and register the cached charge
 * summary as a property change listener so the summary follows later field changes. The cached
 * summary is read from the order header, either directly or as the root summary of distributor
 * data. Many paths insert records only when the order has no pending change; otherwise the records
 * wait in the order's lists to be saved with the order. Most public methods bracket their work
 * with named timers on the shared logger.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.comparator.RefundSequenceSorter;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.payment.struct.OMPReverseAuthorizationStruct;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ysc.payment.IOMPPaymentMethod;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.yfc.util.YFCErrorDetails;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.ysc.business.customer.YSCPaymentMethodUtil;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationCallForAuth;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationOfflineLimit;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationTenderLimit;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Every member is static, so callers use the class directly; the implemented interfaces supply
 * shared constants and the superclass supplies further payment helpers.
 */
public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals, YFSAPILiterals, YFSConsts,
        YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {
    /**
     * Shared logger for the whole class; its beginTimer and endTimer pairs are keyed by name, so
     * each timed method must end the same name it began.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);

    public static final int _YFSPAYMENTCOLLECTION_H = 0;

    /**
     * Instances carry no state; the constructor only writes a debug line.
     */
    public YFSPaymentCommon() {
        cat.debug("YFSPaymentCommon");
    }

    /**
     * Removes the pending non-zero transfer-out records of the transfer-out order from its in-memory list, together
     * with one matching transfer-in record of equal and opposite amount on the transfer-in order, if any. The records
     * are deleted from the database only when this is not for an ideal order.
     */
    public static boolean deletePendingTransfers(YFS_Order_Header transferOutOrder, YFS_Order_Header transferInOrder,
            boolean isForIdealOrder) {
        // Stays false for an ideal order even when records are dropped from the lists, because
        // only a real database delete sets it.
        boolean transferOutDeleted = false;
        List<YFS_Charge_Transaction> ctList = transferOutOrder.getChargeTransactionDetailList();
        // An explicit iterator is used so that itr.remove() can drop the current record while the
        // loop is still walking the list.
        for (Iterator<YFS_Charge_Transaction> itr = ctList.iterator(); itr.hasNext();) {
            YFS_Charge_Transaction ct = itr.next();
            // Transfer-out records with a zero request amount are kept; only non-zero ones are
            // treated as pending.
            if (YFCCommon.equals(ct.getCharge_Type(), "TRANSFER_OUT")
                    && !YFCDoubleUtils.equal(ct.getRequest_Amount(), 0.0)) {
                if (!YFCCommon.isVoid(transferInOrder)) {
                    List<YFS_Charge_Transaction> exCtList = transferInOrder.getChargeTransactionDetailList();
                    for (Iterator<YFS_Charge_Transaction> exItr = exCtList.iterator(); exItr.hasNext();) {
                        YFS_Charge_Transaction exCt = exItr.next();
                        // The match is equal and opposite: a transfer-out of -25.00 pairs with a
                        // transfer-in of 25.00, since -(-25.00) equals 25.00. The inner loop
                        // breaks after the first such record, so two identical transfer-ins lose
                        // only one.
                        if (YFCCommon.equals(exCt.getCharge_Type(), "TRANSFER_IN")
                                && YFCDoubleUtils.equal(-ct.getRequest_Amount(), exCt.getRequest_Amount())) {
                            if (!isForIdealOrder) // for an ideal order the charge is not actually deleted
                                exCt.delete();
                            // Remove it from the in-memory list.
                            exItr.remove();
                            // only one transfer-in record is matched.
                            break;
                        }
                    }
                }
                // delete this transferOut record
                if (!isForIdealOrder) { // an ideal order must not delete any records in the database
                    // The flag is raised just before the delete so that the return value reports
                    // database changes, not list changes.
                    transferOutDeleted = true;
                    ct.delete();
                }

                // remove it from the in-memory list:
                itr.remove();
            }
        }
        return transferOutDeleted;
    }

    /**
     * Generates a map of Derived Order to Refund Amount where the refund amount is the amount of money that needs to
     * get refunded on that order in the Return
     * 
     * @param ctx
     * @param returnOrder
     *        the return order
     * @return A map of Derived Order to the Refund amount for that order
     */
    @Deprecated
    public static Map<YFS_Order_Header, Double> getIntendedRefundAmountForDerivedOrders(YFSContext ctx,
            YFS_Order_Header returnOrder) {
        // The timer is ended in the finally block, so it closes even when a header lookup throws.
        cat.beginTimer("getRefundAmountForDerivedOrders");
        try {
            Map<YFS_Order_Header, Double> derivedOrderRefundMap = new HashMap<YFS_Order_Header, Double>();
            // The map from the return order is keyed by order header key strings; each key is
            // turned into a loaded header below.
            Map<String, OMPRefundAmountStruct> orderRefundMap = returnOrder.getRefundAmountForDerivedOrders();
            // Iterate through the derived orders to get them as an YFS_Order_Header
            for (String orderHeaderKey : orderRefundMap.keySet()) {
                // The header is looked up by key alone, with blank enterprise, order number, lock
                // mode and document type.
                YFS_Order_Header tmpOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", orderHeaderKey, "", "");
                // Keys are header objects, so two keys that resolve to headers the map treats as
                // equal would collapse into one entry.
                derivedOrderRefundMap.put(tmpOrder, orderRefundMap.get(orderHeaderKey).dRefundAmount);
            }
            return derivedOrderRefundMap;
        } finally {
            cat.endTimer("getRefundAmountForDerivedOrders");
        }

    }

    /**
     * Builds a map from order to its refund struct. Each derived order, or a dummy BLINDRETURNLINE
     * order, gets its own struct, and the return order gets a struct whose refund amount is its
     * total minus every non-gift amount added. Example: return total 100, derived order A 60,
     * blind return 15, so the return order's struct carries 100 - 60 - 15 = 25.
     */
    public static Map<YFS_Order_Header, OMPRefundAmountStruct> getRefundAmountByOrder(YFSContext ctx,
            YFS_Order_Header returnOrder) {
        cat.beginTimer("getRefundAmountByOrder");
        try {
            Map<YFS_Order_Header, OMPRefundAmountStruct> derivedOrderRefundMap = new HashMap<YFS_Order_Header, OMPRefundAmountStruct>();
            Map<String, OMPRefundAmountStruct> orderRefundMap = returnOrder.getRefundAmountForDerivedOrders();

            // Only dRefundAmount is reduced below; the invoiced refund amount stays the full
            // invoiced grand amount of the return.
            OMPRefundAmountStruct returnOrderStruct = new OMPRefundAmountStruct(); // This is to fill in the original
                                                                                   // orders.
            returnOrderStruct.dRefundAmount = returnOrder.getTotal_Amount();
            returnOrderStruct.dInvoicedRefundAmount = returnOrder.getInvoicedGrandAmount();

            // Iterate through the derived orders to get them as an YFS_Order_Header
            for (String orderHeaderKey : orderRefundMap.keySet()) {
                // BLINDRETURNLINE is a sentinel key used for returned lines whose original order
                // is not known.
                if (!YFCCommon.equals(orderHeaderKey, "BLINDRETURNLINE")) {
                    // The header is fetched before the gift check, so a gift order is still loaded
                    // even though it is then skipped.
                    YFS_Order_Header tmpOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", orderHeaderKey, "", "");
                    // Subtract each of them from total, since these refunds will be processed elsewhere
                    OMPRefundAmountStruct refundAmountStruct = orderRefundMap.get(orderHeaderKey);
                    // Gift-order amounts are neither mapped nor subtracted, so they stay inside
                    // the return order's own refund amount.
                    if (refundAmountStruct.isForAGiftOrder()) {
                        // Gift orders are skipped.
                        continue;
                    }
                    derivedOrderRefundMap.put(tmpOrder, refundAmountStruct);
                    returnOrderStruct.dRefundAmount -= refundAmountStruct.dRefundAmount;
                } else {
                    // Separate into a different order header node
                    // This is the amount for the Blind Return when the original order is not known
                    OMPRefundAmountStruct refundAmountStruct = orderRefundMap.get(orderHeaderKey);
                    if (refundAmountStruct.isForAGiftOrder()) {
                        // Gift orders are skipped.
                        continue;
                    }
                    // The dummy header exists only in memory and is not loaded from the database;
                    // it stands for the unknown original order.
                    YFS_Order_Header oDummyOrder = YFS_Order_Header.newInstance(ctx);
                    // Callers can recognise the dummy entry by this sentinel key.
                    oDummyOrder.setOrder_Header_Key("BLINDRETURNLINE");
                    // Start the dummy order with an empty payment list
                    oDummyOrder.setPaymentMethodList(new ArrayList<YFS_Payment>());
                    // The blind amount is mapped and subtracted the same way as a real derived
                    // order's amount.
                    derivedOrderRefundMap.put(oDummyOrder, refundAmountStruct);
                    returnOrderStruct.dRefundAmount -= refundAmountStruct.dRefundAmount;
                }

            }
            // The return order is added after the loop so its struct reflects every subtraction
            // made above.
            derivedOrderRefundMap.put(returnOrder, returnOrderStruct);
            return derivedOrderRefundMap;
        } finally {
            cat.endTimer("getRefundAmountByOrder");
        }

    }

    /**
     * Returns a List of Derived Orders for a Return Order. Derived refers to the derived-from in Return Settlement.
     * 
     * @param ctx
     * @param returnOrder
     * @return A list of sales orders
     */
    @Deprecated
    public static List<YFS_Order_Header> getListOfSalesOrdersForReturn(YFSContext ctx, YFS_Order_Header returnOrder) {
        // Delegates to the derived-order refund map and keeps only its keys.
        cat.beginTimer("getListOfSalesOrdersForReturn");
        try {
            // The list order follows the hash map's iteration order, not any refund or charge
            // sequence.
            return new ArrayList<YFS_Order_Header>(getIntendedRefundAmountForDerivedOrders(ctx, returnOrder).keySet());
        } finally {
            cat.endTimer("getListOfSalesOrdersForReturn");
        }
    }

    /**
     * For each derived order with a positive refund, spreads that refund over the order's payments
     * in RefundSequenceSorter order, giving each payment the smaller of its used amount and the
     * refund still left. Example: refund 50 over payments that used 30 and then 40 yields entries
     * of 30 and 20.
     */
    @Deprecated
    public static Map<YFS_Payment, Double> getInitialRefundableMapForDerivedOrderPayments(YFSContext ctx,
            YFS_Order_Header returnOrder) {
        cat.beginTimer("getInitialRefundableMapForDerivedOrderPayments");
        try {
            // Create a map of the Derived Orders
            Map<YFS_Payment, Double> paymentMap = new HashMap<YFS_Payment, Double>();
            // Find the total amount that needs to be refunded for each order
            Map<YFS_Order_Header, Double> salesOrderRefundMap = getIntendedRefundAmountForDerivedOrders(ctx,
                    returnOrder);
            // Iterate through Sales Orders
            for (YFS_Order_Header oSalesOrder : salesOrderRefundMap.keySet()) {
                // Check if the Refund amount is greater than zero
                Double refundAmount = salesOrderRefundMap.get(oSalesOrder);
                // Orders with a zero or negative refund add no entries to the result.
                if (!YFCDoubleUtils.lessThanEqualTo(refundAmount, 0d)) {

                    // Iterate through the payments of this order and decrement the refund amounts accordingly
                    List<YFS_Payment> salesPaymentList = oSalesOrder.getPaymentMethodList();
                    // We need to sort the payment list
                    Collections.sort(salesPaymentList, new RefundSequenceSorter());
                    for (YFS_Payment oPayment : salesPaymentList) {
                        // The loop stops once the refund is fully covered, so later payments get
                        // no entry.
                        if (YFCDoubleUtils.lessThanEqualTo(refundAmount, 0d)) {
                            break;
                        }

                        Double usedAmount = oPayment.getUsedAmount();
                        // Payments with nothing used are skipped and do not appear in the map.
                        if (!YFCDoubleUtils.lessThanEqualTo(usedAmount, 0d)) {
                            // How much of the refund amount is met by this payment
                            Double thisRefundAmount = YFCDoubleUtils.min(usedAmount, refundAmount);
                            // The remainder carries to the next payment; with refund 50 and used
                            // 30, 20 is left for the next one.
                            refundAmount -= thisRefundAmount;
                            paymentMap.put(oPayment, thisRefundAmount);
                        }
                    }
                }
            }
            return paymentMap;
        } finally {
            cat.endTimer("getInitialRefundableMapForDerivedOrderPayments");
        }
    }

    /**
     * Creates one open charge for the payment, not held for booking.
     */
    static YFS_Charge_Transaction createOneCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
            YFSChargeSummary chargeSummary, boolean bCreateOnline) {
        // Delegates with holdForBook false, so the charge is created with HoldAgainstBook N.
        return createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline, false);
    }

    /**
     * Creates an OPEN CHARGE record through getNewChargeTran, which attaches it to the order, the
     * payment and the summary, then marks the summary as having an open charge. ONLINE user exit
     * status is set only when bCreateOnline is true.
     */
    static YFS_Charge_Transaction createOneCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
            YFSChargeSummary chargeSummary, boolean bCreateOnline, boolean holdForBook) {
        YFS_Charge_Transaction oCharge = getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "CHARGE", "OPEN",
                holdForBook ? "Y" : "N");

        // chargeSummary is dereferenced here, so this path needs a non-null summary, unlike
        // getNewChargeTran which skips a void one.
        chargeSummary.setOpenCharge();
        if (bCreateOnline) {
            oCharge.setUser_Exit_Status("ONLINE");
        }
        return oCharge;
    }

    /**
     * This is a test purpose function.
     */
    private static void testForlogActivity(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // Logs a fixed sequence of transaction types with rising amounts and prints the size of
        // the order's charge list between groups, so the debug log shows how many records each
        // group adds.
        if (cat.isDebugEnabled()) {
            cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        }
        // Order-level types such as CREATE_ORDER pass through the postponed-amount split inside
        // logPaymentActivity.
        logPaymentActivity(oEnv, oOrderHeader, "CREATE_ORDER", 10d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "CANCEL", 20d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "SHIPMENT", 30d, "INV2", "");
        logPaymentActivity(oEnv, oOrderHeader, "ADDITION", 40d, "", "");
        if (cat.isDebugEnabled()) {
            cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        }
        logPaymentActivity(oEnv, oOrderHeader, "CHANGE_PAY_METHOD", 50d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "AUTHORIZATION", 60d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "CHANGE_PRICE", 70d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "RETURN", 80d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "ADJUSTMENTS", 90d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "SHIPMENT_ADJUSTMENT", 100d, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "SPLIT_LINE", 110d, "", "");
        if (cat.isDebugEnabled()) {
            cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        }
    }

    /**
     * Logs a payment activity. Order level transaction types are split by the postponed amount, settlement requests
     * are split into in person and regular charges, and all other types are logged as they are.
     */
    public static YFS_Charge_Transaction logPaymentActivity(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            String sTransactionType, double dTransactionAmount, String secondaryKey, String sAuditTransactionId)
            throws YFCException {
        // These order-level types can carry both an in person part and a regular part, so they are
        // split by the change in the order's immediate settlement value.
        if (YFCUtils.equals(sTransactionType, "CREATE_ORDER") || YFCUtils.equals(sTransactionType, "CANCEL")
                || YFCUtils.equals(sTransactionType, "CHANGE_PRICE")
                || YFCUtils.equals(sTransactionType, "SHIPMENT_ADJUSTMENT")
                || YFCUtils.equals(sTransactionType, "SPLIT_LINE") || YFCUtils.equals(sTransactionType, "ADDITION")
                || YFCUtils.equals(sTransactionType, "SHIPMENT") || YFCUtils.equals(sTransactionType, "ORDER_INVOICE"))
        {
            return splitLoggingOfPaymentActivityByPostponedAmount(oEnv, oOrderHeader, sTransactionType,
                    dTransactionAmount, secondaryKey, sAuditTransactionId);
        } else if (YFCUtils.equals(sTransactionType, "REQUEST_SETTLEMENT")) {

            // oChrgTran holds the result of the last call made, so when both parts are logged the
            // regular charge is returned.
            YFS_Charge_Transaction oChrgTran = null;
            // In person charge.
            // A new charge of REQUEST_SETTLEMENT will be created
            // with in person.
            if (!YFCDoubleUtils.equal(oOrderHeader.getChangeInSettledAmt("InPersonY"), 0.0d)) {
                // The in person part is logged with the flag forced on.
                oChrgTran = logPaymentActivity(oEnv, oOrderHeader, sTransactionType, oOrderHeader
                        .getChangeInSettledAmt("InPersonY"), secondaryKey, sAuditTransactionId, true);
            }

            // Regular charge.
            // A new charge of REQUEST_SETTLEMENT will be created without in person.

            if (!YFCDoubleUtils.equal(oOrderHeader.getChangeInSettledAmt("InPersonN"), 0.0d)) {
                // The regular part passes false, though checkInPersonFlag can still mark it in
                // person for a cash back charge or an in-store invoice.
                oChrgTran = logPaymentActivity(oEnv, oOrderHeader, sTransactionType, oOrderHeader
                        .getChangeInSettledAmt("InPersonN"), secondaryKey, sAuditTransactionId, false);
            }
            // returning the last charge. This charge can be with in person or not.
            return oChrgTran;
        } else {
            // Every other type is logged whole; a zero amount is skipped and falls through to
            // return null.
            if (!YFCDoubleUtils.equal(dTransactionAmount, 0.0d))
                return logPaymentActivity(oEnv, oOrderHeader, sTransactionType, dTransactionAmount, secondaryKey,
                        sAuditTransactionId, false);
        }
        return null; // nothing happened.
    }

    /**
     * Splits the logging of a payment activity: the change in the order's immediate settlement value is logged as an
     * in person charge, and the rest of the amount as a regular charge.
     * 
     * @return the regular charge created for this activity, or null if none was needed.
     */
    private static YFS_Charge_Transaction splitLoggingOfPaymentActivityByPostponedAmount(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, String sTransactionType, double dTransactionAmount, String secondaryKey,
            String sAuditTransactionId) {
        // The current immediate settlement value; null means the order has none.
        Double dPostponedOrderTotal = oOrderHeader.getImmediate_Settlement_Value();
        // The old value comes from the header's change tracking and is null when nothing changed
        // or when the old value was null.
        Double dOldTotal = (Double) oOrderHeader.getOldValue("", "ImmediateSettlementValue");
        // if the value has not changed, there is no old value, so the current value is the old one

        if (dOldTotal == null && !oOrderHeader.hasAttributeChanged("", "ImmediateSettlementValue")) {
            dOldTotal = dPostponedOrderTotal;
        }

        // Delta cases: old 40 and new 55 gives 15; no old value and new 30 gives 30; old 20 and no
        // new value gives -20; both null leaves 0.
        double dTransactionDelta = 0.0;

        // if there is no old value, the whole current value is the change
        if (dOldTotal == null && dPostponedOrderTotal != null) {
            dTransactionDelta = dPostponedOrderTotal;
        } else if (dOldTotal != null && dPostponedOrderTotal == null) {
            dTransactionDelta = -dOldTotal;
        } else if (dOldTotal != null && dPostponedOrderTotal != null) {
            dTransactionDelta = dPostponedOrderTotal - dOldTotal;
        }
        // Rounding to two places keeps floating point leftovers such as 1e-10 from being logged as
        // an in person charge.
        if (!YFCDoubleUtils.equal(YFCDoubleUtils.roundOff(dTransactionDelta, 2), 0.0)) {
            // subtract out the changed amount, which is logged as an in person charge.
            dTransactionAmount -= dTransactionDelta;
            // The in person charge created here is not returned; only the regular charge below is.
            logPaymentActivity(oEnv, oOrderHeader, sTransactionType, dTransactionDelta, secondaryKey,
                    sAuditTransactionId, true);
        }

        YFS_Charge_Transaction oChargeTran = null;

        // compare after rounding to two places so that floating point leftovers are not logged
        if (!YFCDoubleUtils.equal(YFCDoubleUtils.roundOff(dTransactionAmount, 2), 0.0)) {
            oChargeTran = logPaymentActivity(oEnv, oOrderHeader, sTransactionType, dTransactionAmount, secondaryKey,
                    sAuditTransactionId, false);
        }

        return oChargeTran;
    }

    /**
     * Creates an open charge transaction of the given type and amount for the order. The charge is inserted at once
     * unless a change is pending on the order, and is added to the order's loaded charge list.
     * 
     * @param oEnv
     * @param oOrderHeader
     * @param sTransactionType
     * @param dTransactionAmount
     * @param secondaryKey
     *        payment key for cash back, otherwise the order invoice key
     * @param sAuditTransactionId
     * @param inPerson:
     *        forces the charge to be marked in person
     * @throws YFCException
     */
    public static YFS_Charge_Transaction logPaymentActivity(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            String sTransactionType, double dTransactionAmount, String secondaryKey, String sAuditTransactionId,
            boolean inPerson) throws YFCException {

        // The timer is named logCollection and is closed in the finally block on every return
        // path.
        cat.beginTimer("logCollection");
        try {
            // Amounts that round to zero return null before any check or record creation, so an
            // invalid type with zero amount does not throw.
            if (YFCDoubleUtils.equals(YFCDoubleUtils.roundOff(dTransactionAmount, 2), 0.0)) {
                return null;
            }

            if (cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + sTransactionType + ":" + dTransactionAmount + ":" + secondaryKey + ":"
                        + sAuditTransactionId + ":");
            }

            // A null order, or one that needs no payment update, returns null without validating
            // the type.
            if (oOrderHeader == null || !oOrderHeader.paymentUpdateRequired(oEnv))
                return null; // just do a quick out.

            // Types outside isValidTranType raise an exception carrying the type; the transfer
            // types are not in that list and are created by the transfer methods instead.
            if (!isValidTranType(sTransactionType)) {
                YFCException ex = new YFCException("YFS10156");
                ex.setAttribute("TransactionType", sTransactionType);
                throw ex;
            }
            
            // On a return order, only RETURN, ADJUSTMENTS and REFUND_SETTLEMENT are logged; other
            // types return null without error.
            if (oOrderHeader.isReturn() && !YFCUtils.equals(sTransactionType, "RETURN")
                    && !YFCUtils.equals(sTransactionType, "ADJUSTMENTS")
                    && !YFCUtils.equals(sTransactionType, "REFUND_SETTLEMENT")
                    ){// return orders only log return, adjustment and refund settlement activity
                return null;
            }

            YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);

            // keep the cached charge summary up to date through a property change listener.
            if (isChargeSummaryCached(oOrderHeader)) {
                oCharge.addPropertyChangeListener(getCachedChargeSummary(oOrderHeader));
            }

            oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            // For CASH_BACK the secondary key is the payment key; for every other type it is the
            // invoice key, which may be blank.
            if (YFCUtils.equals(sTransactionType, "CASH_BACK"))
                oCharge.setPayment_Key(secondaryKey);
            else
                oCharge.setOrder_Invoice_Key(secondaryKey); // For a transaction like CREATE_ORDER, this will be blank.
            oCharge.setAudit_Transaction_Id(sAuditTransactionId);
            oCharge.setCharge_Type(sTransactionType);
            oCharge.setStatus("OPEN");

            // checking inPerson flag. If true then charge transaction is inPerson else notInPerson.
            boolean isInPerson = inPerson || checkInPersonFlag(oEnv, oOrderHeader, oCharge);
            if (isInPerson) {
                oCharge.setIn_Person("Y");
            }

            // The amount goes into the book, debit or settled bucket chosen by type; types without
            // a bucket leave all amounts unset.
            fillChargeBuckets(sTransactionType, dTransactionAmount, oCharge, isInPerson);

            // if we are in the middle of changing the order, then don't insert NOW, we will insert later,
            // after the changes to the order have been saved to the database.
            if (!oOrderHeader.isPendingChangeOnOrder()) {
                YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
            } else {
                // load the list so that it can get added to later.
                oOrderHeader.getChargeTransactionDetailList();
                // the lowest timestamp is set so that the charge gets considered as a candidate.
                oCharge.setAuthorization_Expiration_Date(YTimestamp.getLowTimestamp());
                // The collection date gets the same lowest timestamp as the expiration date.
                oCharge.setCollection_Date(YTimestamp.getLowTimestamp());
                // The modify timestamp is set low as well, for the same reason.
                oCharge.setModifyts(YTimestamp.getLowTimestamp());
            }
            // A directly inserted charge joins the list only when it is already loaded; otherwise
            // it is found later when the list is read from the database.
            if (oOrderHeader.isChargeTransactionDetailListLoaded())
                oOrderHeader.addChargeTransactionDetail(oCharge);


            // the order becomes due for processing now, unless it is a regular exchange order still waiting
            // for a transfer in or no payment update is required
            if (oOrderHeader.paymentUpdateRequired(oEnv)) {
                        
                // A regular exchange order still waiting on a positive pending transfer-in is
                // parked at HIGH_DATE; every other order becomes due at the database date.
                if ((oOrderHeader.isExchangeOrder() && YFCDoubleUtils.greaterThan(oOrderHeader.getPending_Transfer_In(),
                        0.00) && YFCCommon.equals("REGULAR", oOrderHeader.getExchange_Type()))) {
                    oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
                } else {
                    oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
                }
            } else {
                oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
            }

            return oCharge;
        } finally {
            cat.endTimer("logCollection");
        }
    }

    /**
     * Reports in person when the charge's invoice, found in the order's invoice list, is IN_STORE,
     * or when the charge type is CASH_BACK.
     */
    private static boolean checkInPersonFlag(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFS_Charge_Transaction oCharge) {
        try {
            // The timer starts inside the try so the finally block can always end it.
            cat.beginTimer("checkInPersonFlag");
            // A blank invoice key, as for CREATE_ORDER, skips the invoice lookup.
            if (!YFCObject.isVoid(oCharge.getOrder_Invoice_Key())) {
                YFS_Order_Invoice oOrdInv = getInvoiceFromOrderHeader(oEnv, oOrderHeader, oCharge
                        .getOrder_Invoice_Key());

                // An invoice key not found in the order's list gives null and does not make the
                // charge in person.
                if (null != oOrdInv && YFCCommon.equals(oOrdInv.getInvoice_Type(), "IN_STORE"))
                    return true;

            }
            if (YFCObject.equals(oCharge.getCharge_Type(), "CASH_BACK")) {
                return true;
            }
            return false;
        } finally {
            cat.endTimer("checkInPersonFlag");
        }
    }

    /**
     * Takes the order header and finds the invoice of that order with the given key in its "OrderInvoiceList".
     * 
     * @param oOrderHeader
     *        - order header information
     * @param sInvKey
     *        - Invoice key
     * @return the matching invoice, or null if none is found
     */
    public static YFS_Order_Invoice getInvoiceFromOrderHeader(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            String sInvKey) {
        // Linear search of the order's loaded invoices; invoices outside that list are not found.
        List<YFS_Order_Invoice> list = oOrderHeader.getOrderInvoiceList();
        Iterator<YFS_Order_Invoice> ite = list.iterator();
        while (ite.hasNext()) {
            YFS_Order_Invoice inv = ite.next();
            // The comparison goes through YFCObject.equals, so the first invoice with a matching
            // key is returned.
            if (YFCObject.equals(sInvKey, inv.getOrder_Invoice_Key())) {
                return inv;
            }
        }
        return null;
    }

    /**
     * Records the external charges of the input document, with the extra flag set to false.
     */
    public static void recordExternalCharges(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
        // Delegates with isRecordAdditionalTransactions false, so validations run and the order is
        // saved.
        recordExternalCharges(oEnv, inDoc, false);
    }


	
	/**
	 *  This method is responsible for recording charges against external payments. These can be offline processed charges.
	 * or authorization information from an external system.
	 * 
	 * @param oEnv the context
	 * @param inDoc an element <RecordExternalCharges/>
	 */
	static void recordExternalCharges(YFSContext oEnv, YFCDocument inDoc, boolean isRecordAdditionalTransactions) throws YFCException {
		// Started before the try, but the finally block ends it on every path after that.
		cat.beginTimer("recordExternalCharges");
		if ( YFCLogUtil.isVerboseEnabled() ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
		}
		try {
			
			// A document without a root element raises an exception with no error code.
			YFCElement root = inDoc.getDocumentElement();
			if ( root == null ) {
				throw new YFCException();
			}
			
			// The order is loaded with the WAIT lock mode while charges are recorded against it.
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), "WAIT", root.getAttribute("DocumentType"));
	
			// Without a PaymentMethod element only the Memo element below is processed.
			YFCElement paymentMethod = root.getChildElement("PaymentMethod");
			if ( paymentMethod != null ) {
				YFCElement collectionDetails = paymentMethod.getChildElement("PaymentDetails");
				YFCElement collectionDetailsList = paymentMethod.getChildElement("PaymentDetailsList");

				// Reuses a matching payment on the order or inserts a new one.
				YFS_Payment oPayment = findOrCreatePayment(oEnv, oOrderHeader, paymentMethod);
				// EntryType is kept as a plain attribute on the payment so that
				// updateEntryTypeOnChargeTran can stamp it onto charge records that have none.
				if(!YFCCommon.isVoid(oPayment)&& !YFCCommon.isVoid(paymentMethod.getAttribute("EntryType")))
				{
					oPayment.setAttribute("EntryType", paymentMethod.getAttribute("EntryType"));
				}
				// The cancel flag defaults to false and is passed unchanged to every detail
				// processed.
				boolean bCancelPendingAsynchronous = root.getBooleanAttribute("CancelPendingAsynchronous", false);
				
				// A single PaymentDetails element wins over a PaymentDetailsList; when both exist
				// only the single one is recorded.
				if ( collectionDetails != null ) {
					// Root-level TransactionId, AuditTransactionId and
					// ReducePendingAsyncronousAmounts apply to the detail.
					recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions, root.getAttribute("ReducePendingAsyncronousAmounts"),bCancelPendingAsynchronous);
				}else if (collectionDetailsList != null) {
					YFCNodeList eDetailList = collectionDetailsList.getElementsByTagName("PaymentDetails");
					// A null node list throws, while an empty list records nothing and raises no
					// error.
					if ( eDetailList == null ){
						throwRecExChrgMissingPaymentDetailsException(root);
					} else if ( eDetailList.getLength() > 0) {
						cat.debug("Iterating through PaymentDetails elements");
						// Each PaymentDetails child is recorded as its own charge transaction
						// against the same payment, in document order.
						for (int i=0; i < eDetailList.getLength(); i++) {
					    	YFCElement eDetail = (YFCElement)eDetailList.item(i);
							if (cat.isDebugEnabled()){
								cat.debug(" PaymentKey = " + oPayment.getPayment_Key());
								cat.debug(" PaymentDetails = " + eDetail.getString());
							}
							recordExternalCharges(oEnv, oOrderHeader, oPayment, eDetail, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions,root.getAttribute("ReducePendingAsyncronousAmounts"),bCancelPendingAsynchronous);

						}
					}
				} else {
					cat.verbose("No PaymentDetails or PaymentDetailsList element found.");
					// Missing both forms of detail is an error that names the order in its
					// attributes.
					throwRecExChrgMissingPaymentDetailsException(root);
				}
				
				// When recording additional transactions, no validation, due date or save is done
				// for the order here.
				if (!isRecordAdditionalTransactions) { 
					// Tender limit validations run after all details are recorded, so they see the
					// new totals.
					processPaymentValidations(oEnv, oOrderHeader);
					
					// Sets the order's due date to the database date, as logPaymentActivity does
					// for a due order.
					oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());


					// The header row is updated first, then its related objects are written.
					oOrderHeader.update();
					// Order has changed, so update database objects.
					YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader, true);
				}
			}
			
			// A Memo element is handled whether or not a PaymentMethod element was present.
			YFCElement memo = root.getChildElement("Memo");
	
			if ( memo != null && !isRecordAdditionalTransactions ) {
				// The memo becomes a new invoice inserted at once; its sign decides credit or
				// debit memo.
				YFS_Order_Invoice oInvoice = createMemo(oEnv, oOrderHeader, memo);
	
				// The memo total is logged as ADJUSTMENTS keyed by the new invoice, which puts it
				// in the debit bucket.
				logPaymentActivity(oEnv, oOrderHeader, "ADJUSTMENTS", oInvoice
						.getTotal_Amount(), oInvoice.getOrder_Invoice_Key(),
						null);
	
				// The adjustment total accumulates the memo: an existing 10.00 plus a -5.00 memo
				// gives 5.00.
				double dNewAmount = oOrderHeader.getTotal_Adjustment_Amount()
						+ oInvoice.getTotal_Amount();
	
				oOrderHeader.setTotal_Adjustment_Amount(dNewAmount);
	
				// Set the attributes on the order.
				oOrderHeader.setReference1(root.getAttribute("ModificationReference1"));
				oOrderHeader.setReference2(root.getAttribute("ModificationReference2"));
				oOrderHeader.setReference3(root.getAttribute("ModificationReference3"));
				oOrderHeader.setReference4(root.getAttribute("ModificationReference4"));
				oOrderHeader.setAuditTxnId(root.getAttribute("AuditTransactionId"));
				oOrderHeader.setReasonCode(root.getAttribute("ModificationReasonCode"));
				oOrderHeader.setReasonText(root.getAttribute("ModificationReasonText"));
	
				// Internal_App is Y only while processManageOrder runs and is set back to N after;
				// an exception from that call skips the reset.
				oOrderHeader.setInternal_App("Y");
	
				YFSManageOrder.processManageOrder(oEnv, oOrderHeader);
				
				oOrderHeader.setInternal_App("N");
			}
		} finally {
			cat.endTimer("recordExternalCharges");
		}
	}


	/**
	 * Builds the error for missing payment details, attaches the order's identifying attributes
	 * and throws it; it never returns normally.
	 */
	private static void throwRecExChrgMissingPaymentDetailsException(YFCElement rootElement) {
		YFCException ex = new YFCException("YFS10364", "/PaymentDetails");
		ex.setAttribute("OrderHeaderKey", rootElement.getAttribute("OrderHeaderKey"));
		ex.setAttribute("EnterpriseCode", rootElement.getAttribute("EnterpriseCode"));
		ex.setAttribute("OrderNo", rootElement.getAttribute("OrderNo"));
		throw ex;
	}

	
	/**
	 * Records an external charge against a payment.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @return the charge transaction record that was inserted.
	 */
	/**
	 * Takes the payment's own setting for reducing pending asynchronous amounts and cancels no
	 * pending asynchronous request.
	 */
	public static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId) {
		// oPayment is read before delegating, so a null payment fails here.
		return recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, sTransactionId, sAuditTransactionId, oPayment.getReducePendingAsyncronousAmounts(), false);
	}

	public static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId, String sReducePendingAsyncronousAmounts, boolean bCancelPendingAsynchronous) {
		// Defaults isRecordAdditionalTransactions to false, so the charge is updated when it is
		// not new.
		return recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, sTransactionId, sAuditTransactionId, false, sReducePendingAsyncronousAmounts, bCancelPendingAsynchronous);
	}

	
	/**
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @param sAuditTransactionId 
	 * @param sTransactionId 
	 * @param isRecordAdditionalTransactions 
	 * @return
	 */
	static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId, boolean isRecordAdditionalTransactions, String sReducePendingAsyncronousAmounts,boolean bCancelPendingAsynchronous) {

		// Builds a new charge record from the detail element's attributes.
		YFS_Charge_Transaction oCharge = getNewChargeTran(oEnv, oOrderHeader, oPayment, collectionDetails);
		
		// Audit id precedence: the argument, then the detail's own AuditTransactionId, then a
		// single space.
		if ( !YFCCommon.isVoid(sAuditTransactionId) ) {
			oCharge.setAudit_Transaction_Id(sAuditTransactionId);
		} else if ( !YFCCommon.isVoid(collectionDetails.getAttribute("AuditTransactionId")) ) {
			oCharge.setAudit_Transaction_Id(collectionDetails.getAttribute("AuditTransactionId"));
		} else {
			oCharge.setAudit_Transaction_Id(" ");
		}
		
		// Cancelling forces the reduce flag to Y and rewrites the detail to ProcessedAmount 0 with
		// RequestProcessed Y, so later steps see it as processed with nothing taken.
		if(bCancelPendingAsynchronous){
			sReducePendingAsyncronousAmounts = "Y";
			if(collectionDetails != null){
				collectionDetails.setAttribute("ProcessedAmount", 0L);
				collectionDetails.setAttribute("RequestProcessed", "Y");
				
			}
		}
		
		// Reduction of pending asynchronous amounts is on unless the flag is exactly N; a null or
		// blank value counts as on.
		logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTransactionId, 
				!YFCCommon.equals(sReducePendingAsyncronousAmounts, "N"), isRecordAdditionalTransactions, sReducePendingAsyncronousAmounts,bCancelPendingAsynchronous);

		return oCharge;
	}

	
	/**
	 * This method will take an element, and use the attributes on the element 
	 * to fill in a new charge transaction row.
	 * 
	 *   
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @return
	 */
	private static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement collectionDetails) {
		
		// The new record is not linked into the order's list here; logAuthorizationAndCharges adds
		// it after insert.
		YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);
		
		// The charge type comes from the detail and is later checked to be CHARGE or
		// AUTHORIZATION.
		oCharge.setCharge_Type(collectionDetails.getAttribute("ChargeType"));
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setOrder(oOrderHeader);
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		// By default charge transactions will always show up with status = 'OPEN'
		oCharge.setStatus("OPEN");
		
		// The listener is attached only when a summary is cached on the order.
		YFSChargeSummary<YFS_Order_Header> chargeSummary = getCachedChargeSummary(oOrderHeader);
		if (!YFCCommon.isVoid(chargeSummary)){
			oCharge.addPropertyChangeListener(chargeSummary);
		}
		
		// A supplied collection date is marked firm.
		if (!YFCUtils.isVoid(collectionDetails.getAttribute("CollectionDate"))) {
			oCharge.setCollection_Date(collectionDetails.getYTimestampAttribute("CollectionDate"));
			oCharge.setIs_Collection_Date_Firm("Y");
		}
		
		oCharge.setCall_For_Auth(collectionDetails.getAttribute("CallForAuthorizationStatus"));
		oCharge.setOffline_Status(collectionDetails.getAttribute("OfflineStatus"));
		
		// Cash back is set only when the attribute exists, so a record without it keeps a null
		// cash back amount.
		if (collectionDetails.hasAttribute("CashBackAmount")) {
			oCharge.setCash_Back_Amount(collectionDetails.getDoubleAttribute("CashBackAmount"));
		}
		
		// Payment entry type
		oCharge.setPayment_Entry_Type(collectionDetails.getAttribute("PaymentEntryType"));
		// InPerson is copied as given, so a detail that omits it leaves the flag unset.
		oCharge.setIn_Person(collectionDetails.getAttribute("InPerson"));		
		oCharge.setVoid_Transaction(collectionDetails.getAttribute("VoidTransaction"));
		
		// HoldAgainstBook defaults to Y when the detail leaves it blank.
		oCharge.setHold_Against_Book(collectionDetails.getAttribute("HoldAgainstBook"));
		if(YFCUtils.isVoid(oCharge.getHold_Against_Book())){
			oCharge.setHold_Against_Book("Y");
		}
		
		// The payment object is linked so later code can read the payment through the charge.
		oCharge.setPayment(oPayment);

		// update the entry type from the payment, if any
		updateEntryTypeOnChargeTran(oCharge, oPayment);
				
		return oCharge;
	}

	
	/**
	 * Builds and inserts an invoice for a memo, copying the order's identity and currency.
	 */
	private static YFS_Order_Invoice createMemo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement memo) {

		YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);

		oOrderInvoice.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oOrderInvoice.setOrder_No(oOrderHeader.getOrder_No());
		oOrderInvoice.setDocument_Type(oOrderHeader.getDocument_Type());
		oOrderInvoice.setEnterprise_Code(oOrderHeader.getEnterprise_Code());
		oOrderInvoice.setCurrency(oOrderHeader.getCurrency());
		
		double dTransactionAmount = memo.getDoubleAttribute("ChargeAmount");
		// A negative amount gives CREDIT_MEMO; zero or positive gives DEBIT_MEMO, so -5.00 is a
		// credit memo and 0.00 a debit memo.
		if (YFCDoubleUtils.lessThan(dTransactionAmount, 0.0)) {
			oOrderInvoice.setInvoice_Type("CREDIT_MEMO");
		} else {
			oOrderInvoice.setInvoice_Type("DEBIT_MEMO");
		}

		// The invoice number is drawn for the chosen invoice type, so the type must be set before
		// this call.
		String sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderHeader, "", oOrderInvoice.getInvoice_Type(),
				oOrderInvoice);
		oOrderInvoice.setInvoice_No(sInvoiceNo);

		// The signed amount is stored as given.
		oOrderInvoice.setTotal_Amount(dTransactionAmount);
		// Hardcoded 00 for status.
		oOrderInvoice.setStatus("00");
		oOrderInvoice.setReference_1(memo.getAttribute("Reference1"));
		
		// Insert stuff into yfs_order_invoice table
		YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		
		return oOrderInvoice;
		
	}

	
	/**
	 * Method to set Display attributes of the credit card. 
	 * 
	 * @param oElem
	 *            element of type - PaymentMethod.
	 */
	public static void setDisplayAttributes(YFCElement oElem) {

		// For each number and display pair, a blank display value is filled from the last four
		// characters of the number; an existing display value is left alone.
		String displayVal = "";
		String actualVal = "";
		displayVal = oElem.getAttribute("DisplayCreditCardNo");
		actualVal = oElem.getAttribute("CreditCardNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			// Example: a number of ABCDEFGH gives a display value of EFGH.
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayCreditCardNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayDebitCardNo");
		actualVal = oElem.getAttribute("DebitCardNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayDebitCardNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayCustomerAccountNo");
		actualVal = oElem.getAttribute("CustomerAccountNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayCustomerAccountNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplaySvcNo");
		actualVal = oElem.getAttribute("SvcNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplaySvcNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayPaymentReference1");
		actualVal = oElem.getAttribute("PaymentReference1");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayPaymentReference1", displayVal);
		}
	}


	/**
	 * Method to extract characters from the given string.
	 * 
	 * @param str
	 *            input string.
	 * @param displayLength
	 *            number of trailing characters to return.
	 * @return
	 */
	public static String getDisplayValueForPaymentAttribute(String str,
			int displayLength) {
		// Returns the last displayLength characters; strings no longer than that are returned
		// whole, so ABC stays ABC. A null string throws a NullPointerException.
		if (str.length() > displayLength)
			return str.substring(str.length() - displayLength);
		return str;
	}


	/**
	 * Find the payment record represented by the PaymentType, CreditCardNo,
	 * DebitCardNo, etc. on the payment method element. If no payment type
	 * represented by this specific payment exists yet, then insert one and
	 * insert it into the YFS_Payment table.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param paymentMethod
	 * @return
	 */
	private static YFS_Payment findOrCreatePayment(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader, YFCElement paymentMethod) {
		
		// The search object is filled from the element and becomes the new payment when no match
		// exists.
		YFS_Payment oSearch = YFS_Payment.newInstance(oEnv);
		YFS_Payment oPayment = null;
		YFS_Payment oFound = null;
		
		oSearch.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oSearch.setOrder(oOrderHeader);
		
		// Set up the payment attributes in a VO
		setDisplayAttributes(paymentMethod);
		// Copies the element's attributes onto the search object for the comparison below.
		oSearch.setAttributes(paymentMethod);

		// Walk through the existing payments on the order 
		// looking for one we can use.  If not found, then we need
		// to create a new payment.
		List exisitingPayments = oOrderHeader.getPaymentMethodList();
		// Existing payments are compared in list order and the first equal one is used.
		for (int i=0; i<exisitingPayments.size(); i++) {
			
			oPayment = (YFS_Payment) exisitingPayments.get(i);
			// Matching is decided by YFS_Payment.equals on the populated search object.
			if (oPayment.equals(oSearch)) {
				// found it!
				oFound = oPayment;
				break;
			}
		}
		
		// With no match the search object itself is used, so its attributes come from the element.
		if (oFound == null) {
			
			// Nothing we could use, so we'll use what we created and insert
			// that into the yfs_payment table so that we can use it again
			// if any more charges or authorizations come in
			oFound = oSearch;
			YFCElement PersonInfoBillToElement = paymentMethod.getChildElement("PersonInfoBillTo");
			
			// Bill-to details are read and written only when a PersonInfoBillTo child exists.
			if ( PersonInfoBillToElement != null ){
				oFound.readPersonInfoBillToXML(paymentMethod);
				YFSManageOrderUpdate.updatePaymentBillTo(oEnv,oFound,false);
			}
			
			// Blank unlimited and suspend flags default to N.
			if(YFCUtils.isVoid(oFound.getUnlimited_Charges()))
			{
				oFound.setUnlimited_Charges("N");
			}
			
	if(YFCUtils.isVoid(oFound.getSuspend_Any_More_Charges()))
			{
				oFound.setSuspend_Any_More_Charges("N");
			}
			// A payment missing its group's identifying number is flagged incomplete but still
			// inserted.
			if(!isValidPaymentTypeDetails(oEnv,oFound))
			{
				oFound.setIncomplete_Payment_Type("Y");
			}
			else
			{
				oFound.setIncomplete_Payment_Type("N");
			}
			// The payment joins the order's list before insert, so later details in the same
			// request find it.
			oOrderHeader.addPaymentMethod(oFound);
			YFS_PaymentDBHome.getInstance().insert(oEnv, oFound);
			
		}

		// return the found payment method or the one we had created to be
		// inserted
		return oFound;
		
	}

	
	/**
	 * Fill the specific charge bucket depending on the transaction type.
	 * 
	 * @param sTransactionType
	 * @param dTransactionAmount
	 * @param oCharge
	 */
	private static void fillChargeBuckets(String sTransactionType, double dTransactionAmount, YFS_Charge_Transaction oCharge, boolean inPerson) {
		// Booking types raise the booked amount; an in person charge also records it as postponed.
		if (YFCUtils.equals(sTransactionType, "CREATE_ORDER") || 
				YFCUtils.equals(sTransactionType, "CANCEL") || 
				YFCUtils.equals(sTransactionType, "CHANGE_PRICE") || 
				YFCUtils.equals(sTransactionType, "SHIPMENT_ADJUSTMENT") || 
				YFCUtils.equals(sTransactionType, "SPLIT_LINE")||
				YFCUtils.equals(sTransactionType, "ADDITION")) {
			
			// Increase the booked position
			oCharge.setBook_Amount(dTransactionAmount);
			// Only in person charges record a postponed amount; regular charges leave it unset.
			if ( inPerson ) {
				oCharge.setPostponed_Amount(dTransactionAmount);
			}
			
		} else if (YFCUtils.equals(sTransactionType, "SHIPMENT") || 
				YFCUtils.equals(sTransactionType, "ORDER_INVOICE")) {

			// Find the debit amount
			oCharge.setDebit_Amount(dTransactionAmount);
			
			// Find the new booked amount and set it and post poned amount
			oCharge.setBook_Amount(-dTransactionAmount);		
			if ( inPerson ) {
				oCharge.setPostponed_Amount(-dTransactionAmount);
			}
			
		} else if (YFCUtils.equals(sTransactionType, "RETURN")) {
			
			// Find the debit amount and set it
			oCharge.setDebit_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "ADJUSTMENTS")) {
			
			// Find the debit amount and set it
			oCharge.setDebit_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "REQUEST_SETTLEMENT") ||
				YFCUtils.equals(sTransactionType, "REFUND_SETTLEMENT")) {
			
			// Settlement requests record only a settled amount.
			oCharge.setSettled_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "CASH_BACK")) {
			
			// Cash back is recorded as a debit; CHANGE_PAY_METHOD, AUTHORIZATION, CHARGE and
			// FUTURE_AUTH reach no branch and keep every bucket empty.
			oCharge.setDebit_Amount(dTransactionAmount);
			
		}
	}


	/**
	 * Loads the payment rule that's specified on the order.
	 *   
	 * @param oEnv
	 * @param oOrderHeader
	 * @return the payment rule for this order.
	 */
	@SuppressWarnings("deprecation")
	public static YFS_Payment_Rule loadPaymentRule(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		
		// Loads the rule from the rule manager each time; getPaymentRule is the cached entry
		// point.
		cat.beginTimer("loadPaymentRuleOnOrder");
		
		try {
			
			String paymentRuleId = oOrderHeader.getPayment_Rule_Id();
			
			// Construct YFCDataBuf required for call to YFSRuleManager.getPaymentRule(..)
			YFCDataBuf hdrBuf = new YFCDataBuf();
			hdrBuf.append("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());
			// The EnterpriseCode entry is filled with the enterprise key.
			hdrBuf.append("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			
			// Check whether the enterprise code is used for payment processing
			String sUseEnterpriseForPaymentProcessing = (String) oOrderHeader.getPaymentConfigOrg(oEnv).getAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT");
			
			// Load the payment rule
			YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule(oEnv, hdrBuf, paymentRuleId, sUseEnterpriseForPaymentProcessing);
			return oPaymentRule;
    			
		} finally {
			cat.endTimer("loadPaymentRuleOnOrder");
		}
		
	}

	
	
	/**
	 * Method to retrieve the payment Rule attached to the given order. 
	 * If the payment Rule is not loaded on the order yet, then loadPaymentRule(..) is invoked
	 * and the result is kept on the order for later calls.
	 * 
	 * @param oEnv
	 *            context
	 * @param oOrderHeader
	 *            order for which payment Rule should be returned.
	 * @return Payment Rule of this order.
	 */
	public static YFS_Payment_Rule getPaymentRule(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		
		cat.beginTimer("getPaymentTypeRules");
		
		try {
    			
    			// The loaded flag, not the rule value, controls caching, so a null rule is cached
    			// too and not looked up again.
    			if (!oOrderHeader.isPaymentRuleLoaded()) {
    				oOrderHeader.setPaymentRule(loadPaymentRule(oEnv, oOrderHeader));
    				oOrderHeader.setPaymentRuleLoaded(true);
    			}
    			
    			return oOrderHeader.getPaymentRule();			
    			
		} finally {
			cat.endTimer("getPaymentTypeRules");
		}
		
	}


	/**
	 * This method reduces the requestedAmounts column on the Payment/updates the charge transaction
	 */
	private static void reduceAsynchAmounts(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails, String sReducePendingAsyncronousAmounts)
	{

		// Both amounts stay zero unless ProcessedAmount is present; RequestAmount is read only in
		// that case.
		double dProcessedAmount = 0.0;
		double dRequestAmount=0.0; 
		if(collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount")){
			dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");
		}

		// Zero processed amount means nothing to reduce.
		if(YFCDoubleUtils.equal(dProcessedAmount, 0.0))
			return;

		// Vetting needs exactly Y, which is stricter than the caller's rule that anything but N
		// enables this method.
		boolean bVetPendingAsync = YFCCommon.equals(sReducePendingAsyncronousAmounts,"Y");

		// if async request id is present then we check if there is any remaining amount for it not yet recorded
		// If not then we don't process it.
		if(collectionDetails.hasAttribute("AsyncRequestIdentifier") && 
				! YFCCommon.isVoid(collectionDetails.getAttribute("AsyncRequestIdentifier"))
				&& bVetPendingAsync){
			// With an async identifier and vetting on, the payment reports how much of that
			// request is not yet recorded.
			double maxAsyncAmountNotRecorded = 
					oPayment.getAsyncRequestIdentifierRemainingAmount(collectionDetails.getAttribute("AsyncRequestIdentifier").trim());
			String asyncId = collectionDetails.getAttribute("AsyncRequestIdentifier").trim();
			// The identifier is stamped on the charge so later calls see this part as recorded.
			oCharge.setFor_Async_Request_Identifier(asyncId);
			if(cat.isDebugEnabled()){
				cat.debug("Max remaining requested amount for AsyncRequestIdentifier : "
						+asyncId+" is : "+maxAsyncAmountNotRecorded);
				cat.debug("Passed ProcessedAmount : "+dProcessedAmount+", RequestAmount : "+dRequestAmount);
				// Processing more than remains is only logged at debug level; it is not blocked.
				if(Math.abs(maxAsyncAmountNotRecorded) < Math.abs(dProcessedAmount))
					cat.debug("Trying to record excess charges, could cause excess reversal or charges");
			}
			// A fully recorded or unknown identifier stops all reductions for this detail.
			if(maxAsyncAmountNotRecorded == 0.0){
				cat.debug("AsyncRequestIdentifier is passed but its response is either completely recorded / "
						+"check the AsyncRequestIdentifier passed, not found for this payment key.");
				return;
			}
		}

		// Negative processed amount: refund or authorization reversal
		if(YFCDoubleUtils.lessThan(dProcessedAmount,0.0)){
			// A negative charge is a refund; the requested refund amount is reduced.
			if(OMPChargeTransactionHelper.isCharge(oCharge)){

				double dReduce;
				// With vetting, the larger of two negatives, the smaller magnitude, is used:
				// request -30 and processed -20 give -20.
				if(bVetPendingAsync &&  !YFCDoubleUtils.equal(dRequestAmount, 0.0))
					dReduce =  YFCDoubleUtils.lessThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
				else
					dReduce =  YFCDoubleUtils.lessThan(-(oPayment.getRequested_Refund_Amount()),dProcessedAmount)?dProcessedAmount:-(oPayment.getRequested_Refund_Amount());
				// Any excess over the requested refund comes off the requested charge: request
				// -30, processed -25, requested refund 10 gives dReduce -25, extra 15 off
				// requested charge, and -10 off the refund, which ends at 0.
				if(YFCDoubleUtils.greaterThan(-dReduce,oPayment.getRequested_Refund_Amount())){
					double extraReduce = (-dReduce-oPayment.getRequested_Refund_Amount());
					oPayment.addRequested_Charge_Amount(-extraReduce);
					dReduce = dReduce+extraReduce;
				}
				oPayment.addRequested_Refund_Amount(dReduce);
			}

			// If it is reverse auth then we need to decrease the authorization amount
			else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
				double dReduce;
				if(bVetPendingAsync && !YFCDoubleUtils.equal(dRequestAmount, 0.0))
					dReduce =  YFCDoubleUtils.lessThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
				else
					dReduce =  YFCDoubleUtils.lessThan(oPayment.getRequested_Auth_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Auth_Amount();
				oPayment.addRequested_Auth_Amount(-dReduce);
			}		
		}
		// CC Charge
		else{
			// For positive amounts with vetting, the smaller of request and processed is removed:
			// request 100 and processed 80 remove 80.
			if(bVetPendingAsync &&  !YFCDoubleUtils.equal(dRequestAmount, 0.0)){
				if(OMPChargeTransactionHelper.isCharge(oCharge)){
					double dReduce =  YFCDoubleUtils.greaterThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
					oPayment.addRequested_Charge_Amount(-dReduce);
				}
				else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
					double dReduce =  YFCDoubleUtils.greaterThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
					oPayment.addRequested_Auth_Amount(-dReduce);
				}
			}
			else if(OMPChargeTransactionHelper.isCharge(oCharge)){
				// Without vetting, the processed amount is capped by the payment's requested
				// charge: requested 50 and processed 80 remove 50.
				double dReduce =  YFCDoubleUtils.greaterThan(oPayment.getRequested_Charge_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Charge_Amount();
				oPayment.addRequested_Charge_Amount(-dReduce);
			}
			else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
				// Authorizations are capped the same way by the requested authorization amount.
				double dReduce =  YFCDoubleUtils.greaterThan(oPayment.getRequested_Auth_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Auth_Amount();
				oPayment.addRequested_Auth_Amount(-dReduce);
			}
		}
	}

	
	/**
	 * Validates the payment and type, records the processed result on the charge and payment
	 * totals, persists the charge and any credit card detail, then updates the payment. Request
	 * and processed amounts come from the detail element; the reduce and cancel flags decide how
	 * pending requested amounts are backed out first.
	 */
	private static YFS_Charge_Transaction logAuthorizationAndCharges(
			YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement collectionDetails,
			String sTransactionId, boolean bReduceAsynch,
			boolean isRecordAdditionalTransactions, String sReducePendingAsyncronousAmounts, boolean bCancelPendingAsynchronous)
	{
		boolean bProcessedFlag = false;

		// A payment missing its group's identifying number cannot take external charges; the error
		// names the charge type.
		if (! YFSPaymentCommon.isValidPaymentTypeDetails(oEnv,oPayment) ) {
			YFCException ex = new YFCException("YFS10320");
			ex.setAttribute("ChargeType", oCharge.getCharge_Type());
			if(oPayment != null)
				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
			throw ex;
		}

		// Only CHARGE and AUTHORIZATION are valid here
		if ( (!YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) &&
				(!YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) ) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", oCharge.getCharge_Type());
			throw ex;
		}
		double dProcessedAmount = 0.0;
		if(collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount"))
			dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
		if(collectionDetails != null ){
			// RequestProcessed marks a request as done even when the processed amount is zero.
			bProcessedFlag = collectionDetails.getBooleanAttribute("RequestProcessed");
		}
		// Starts as OPEN; the processed and cancel paths below close it.
		oCharge.setStatus("OPEN");

		String sPaymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();
		boolean bCustAccountMaintained = false;
		double dPaymentTotalCharged = 0.0;
		double dPaymentRequestedCharge = 0.0;
		
		// Check if it Internal customer account
		if ( YFCUtils.equals("CUSTOMER_ACCOUNT",sPaymentTypeGroup) )
		{
			// Totals are captured before this call changes them, so the later customer account
			// reduction uses the values from before the charge.
			bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge.getPayment()); 
			if (bCustAccountMaintained)
			{
				dPaymentTotalCharged =  oPayment.getTotal_Charged();
				dPaymentRequestedCharge = oPayment.getRequested_Charge_Amount();
			}
		}

		if(bReduceAsynch){
			// Cancelling closes the charge, backs the request out of the requested columns and,
			// for a negative charge, may restore open authorization.
			if(bCancelPendingAsynchronous){
				cat.debug("bCancelPendingAsynchronous is true ");
				oCharge.setStatus("CLOSED");
				CancelPendingAsynchronousAmount( oEnv, oPayment, oCharge, collectionDetails);//Reverse the count of amount from requested amount column

				handleAuthorizationForCancelPendingAsynchronous(oEnv, oPayment, oCharge, collectionDetails);
			}
			else{
				//Reduce asyn charge here itself
				reduceAsynchAmounts( oEnv, oPayment, oCharge,collectionDetails, sReducePendingAsyncronousAmounts);
			}
		}
		if(!bCancelPendingAsynchronous){
			double requestAmount = collectionDetails.getDoubleAttribute("RequestAmount");
			// Not processed: only the request amount is stored; a negative authorization request
			// also keeps its authorization id and expiry.
			if(YFCDoubleUtils.equal(dProcessedAmount, 0.0) && !bProcessedFlag){ // Record only charge transaction, no credit card transaction
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") && requestAmount<0)
				{
					setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
					oCharge.setRequest_Amount(requestAmount);
				}
				else
				{
					oCharge.setRequest_Amount(requestAmount);

				}
			}

			else{		// Request Processed
				// Processed: the authorization details are copied and the record closes.
				setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
				oCharge.setStatus("CLOSED");
				oCharge.setRequest_Amount(requestAmount);
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")){
					// The processed amount becomes the open authorized amount.
					oCharge.setOpen_Authorized_Amount(dProcessedAmount);
					if(!isRecordAdditionalTransactions){
						// Update the limit if needed to process charges, refunds
						double dAvailable = oPayment.getMax_Charge_Limit() - oPayment.getUsedAmount();
						double dIncrease =  dProcessedAmount - dAvailable;
						dIncrease = YFCDoubleUtils.greaterThan(dIncrease, 0.0)?dIncrease:0.0;
						// The increase is clamped to between zero and the processed amount.
						dIncrease = YFCDoubleUtils.greaterThan(dIncrease,dProcessedAmount)?dProcessedAmount:dIncrease;
						// Unlimited payments keep their limit unchanged.
						if(!YFCUtils.equals(oPayment.getUnlimited_Charges(), "Y"))
							oPayment.setMax_Charge_Limit(oPayment.getMax_Charge_Limit()+dIncrease);
						oPayment.setTotal_Authorized(oPayment.getTotal_Authorized()+dProcessedAmount);
						if (bCustAccountMaintained)
						{
							// update customer account
							YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, dProcessedAmount);
						}
					}
					else{
						// When recording additional transactions only the authorized total
						// changes.
						oPayment.setTotal_Authorized(oPayment.getTotal_Authorized()+dProcessedAmount);
					}
				}
				else{
					// A processed charge becomes the record's credit amount.
					oCharge.setCredit_Amount(dProcessedAmount);
					// Update the customer account if internal customer account is maintained by us
					if (bCustAccountMaintained && dProcessedAmount > 0) // CHARGE
					{
						double dAmountToBeReduced = dProcessedAmount;
						// Check the amount authorized on this card
						double amountAuthorizedOnCard = YFCDoubleUtils.max((oPayment.getTotal_Authorized()-dPaymentTotalCharged),dPaymentRequestedCharge);
						// We reduce only the amount what is authorized or request amount not greater than that
						dAmountToBeReduced = YFCDoubleUtils.min(dAmountToBeReduced, amountAuthorizedOnCard);
						if(dAmountToBeReduced > 0.0){
							if(cat.isDebugEnabled())
								cat.debug("Update customer account for CHARGE :"+dAmountToBeReduced);
							YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, -dAmountToBeReduced);
						}
					}
					// The charged total grows for every processed charge, including negative ones.
					oPayment.setTotal_Charged(oPayment.getTotal_Charged()+ dProcessedAmount);
				}
			}
		}
		// A new record is inserted and attached to lists only when they are loaded, or when the
		// order itself is new.
		if (oCharge.isNewRecord())
		{
			YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
			// Add this charge transaction back to order header
			if(oOrderHeader.isChargeTransactionDetailListLoaded() || oOrderHeader.isNewRecord())
				oOrderHeader.addChargeTransactionDetail(oCharge);
			// Add this charge transaction back to payment
			if(oPayment.isChargeTransactionDetailListLoaded())
				oPayment.addChargeTransactionDetail(oCharge);

		} else if(!isRecordAdditionalTransactions){
			// An existing record is updated except when recording additional transactions.
			YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
		}


		// A credit card record is written only for processed results; populateCreditCardTrans
		// returns null when no return, auth or reference field is set.
		if (!YFCDoubleUtils.equal(dProcessedAmount, 0.0) || bProcessedFlag) {
			// log the credit card transaction with the charge
			YFS_Credit_Card_Transaction oCC = populateCreditCardTrans(oEnv, oCharge, collectionDetails);
			if (oCC != null) {
				YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCC);
				// The record is reset after insert, clearing its change tracking.
				oCC.reset();
			}
		}

		if(!isRecordAdditionalTransactions){
			// If the payment structure changed, update
			if (oPayment.hasChanged() && !oPayment.isNewRecord()){
				YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
				oPayment.reset();
			}
		}
		else if(oPayment.isChargeTransactionDetailListLoaded() && !oPayment.getChargeTransactionDetailList().contains(oCharge))
			oPayment.addChargeTransactionDetail(oCharge);


		// Resetting clears change tracking, so a later update only writes later changes.
		oCharge.reset();

		return oCharge;
	}


	/**
	 * Restores open authorization when a pending negative charge request is cancelled, using the
	 * matching authorization record found on the payment.
	 */
	private static void handleAuthorizationForCancelPendingAsynchronous(
			YFSContext oEnv, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {

		//Prepare open authorized amount
		boolean bNoUsedAmounts = YFCCommon.equals(oPayment.getPaymentConfiguration().getUse_Same_Authorization_Mutliple_Times(), "Y");
		boolean bAuthNoReverse = YFCCommon.equals(oPayment.getPaymentConfiguration().getAuth_Reversal_Strategy(), "NO_REVERSE");

		double dRequestAmount = 0.0;
		if(collectionDetails != null && collectionDetails.hasAttribute("RequestAmount"))
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");

		// A zero request means nothing to restore.
		if(YFCDoubleUtils.equals(dRequestAmount, 0.0))
			return;

		oCharge.setRequest_Amount(dRequestAmount);
		// The expiry and authorization id are copied for every cancelled request, charge or
		// authorization.
		oCharge.setAuthorization_Expiration_Date((YFCDate)collectionDetails.getDateTimeAttribute("AuthorizationExpirationDate"));
		oCharge.setAuthorization_Id(collectionDetails.getAttribute("AuthorizationID"));
		//Case of charge cancellation: restore the open authorized amount from the matching authorization
		if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")){
			if(YFCDoubleUtils.greaterThan(dRequestAmount, 0.0))
				return;
			List<YFS_Charge_Transaction> listChargeTran = oPayment.getChargeTransactionDetailList();
			YFS_Charge_Transaction oFoundAuthRecord = null;
			// The loop has no break, so the last matching record in the list wins.
			for(YFS_Charge_Transaction charge : listChargeTran){
				// A match is a non-CHARGE record with the same authorization id and expiry that is
				// either not expired or under the NO_REVERSE strategy.
				if(! YFCUtils.equals(charge.getCharge_Type(),"CHARGE") && ! YFCCommon.isVoid(charge.getAuthorization_Id())
						&& (YFCUtils.equals(charge.getAuthorization_Id(), collectionDetails.getAttribute("AuthorizationID")) &&
								YFCDateUtils.EQ(charge.getAuthorization_Expiration_Date(),collectionDetails.getDateTimeAttribute("AuthorizationExpirationDate"),false))
								&& (bAuthNoReverse || !(charge.isExpired())))
					oFoundAuthRecord = charge;
			}
			//If no usable matching authorization was found, nothing is restored
			if(YFCCommon.isVoid(oFoundAuthRecord))
				return;

			// Request -40 gives open authorized 40 and adds 40 to the payment's authorized total.
			if(bNoUsedAmounts){
				double reqAmount = -dRequestAmount;
				oCharge.setOpen_Authorized_Amount(reqAmount);
				oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + reqAmount);
			}
			else{
				// Otherwise the found record's open amount is copied and added to the total.
				oCharge.setOpen_Authorized_Amount(oFoundAuthRecord.getOpen_Authorized_Amount());
				oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + oFoundAuthRecord.getOpen_Authorized_Amount());
			}
		}
	}

	/**
	 * This method reduces the count from requested amount column when user cancels the operation
	 */
	private static void CancelPendingAsynchronousAmount(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails)
	{
		// Backs a cancelled request out of the payment's requested columns by its signed amount.
		double dRequestAmount=0.0; 
		if(collectionDetails != null && collectionDetails.hasAttribute("RequestAmount"))
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");

		// Zero or absent RequestAmount leaves the payment unchanged.
		if(YFCDoubleUtils.equals(dRequestAmount, 0.0))
			return;

		if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")){
			if(cat.isDebugEnabled())
				cat.debug("CHARGE reduce requested amounts column"+ dRequestAmount);
			// The cancelled request is backed out of the column it was added to. A negative charge
			// request reduces the requested refund amount, and a positive one is subtracted from
			// the requested charge.
			if (dRequestAmount < 0)
				oPayment.addRequested_Refund_Amount(dRequestAmount);
			else
				oPayment.addRequested_Charge_Amount(-dRequestAmount);
		}
		else if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")){
			// Authorizations add the signed request: 50 raises the requested authorization by 50,
			// -50 lowers it.
			oPayment.addRequested_Auth_Amount(dRequestAmount);
		}

	}

	
	/**
	 * Copies the authorization id and expiration date onto the charge transaction.
	 */
	private static void setAuthorizationInformationOnChargeTran(YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {

		// The id is copied even when blank; the expiry only when the attribute exists.
		oCharge.setAuthorization_Id(collectionDetails.getAttribute("AuthorizationID"));
		if(collectionDetails.hasAttribute("AuthorizationExpirationDate"))
			oCharge.setAuthorization_Expiration_Date(collectionDetails.getYTimestampAttribute("AuthorizationExpirationDate"));
	}


	/**
	 * Creates an authorization reversal, or adds to an open one, for the struct's authorization,
	 * returning null when nothing is to be reversed. The amount is negative; pending amounts and
	 * request mappings are adjusted so the reversal is accounted for before it is processed.
	 */
	static YFS_Charge_Transaction createReverseAuthTransaction(YFSContext oCtx,
			YFSChargeSummary<YFS_Order_Header> cSummary, OMPReverseAuthorizationStruct struct,
			boolean unusedOnly) {
		YFS_Charge_Transaction authToReverse = struct.getAuthorization();
		if (cat.isVerboseEnabled()) {
			cat.verbose("Creating a reversal of authorization for " + authToReverse.getPrimaryKey());
		}
		YFS_Payment payment = authToReverse.getPayment();
		boolean partialReversalSupported = isPartialReversalSupported(authToReverse);
		Double revAuthAmnt = null;
		// Unused-only mode reverses the unusable amount, but only when it equals the open amount
		// or partial reversal is supported.
		if (unusedOnly) {
			if (YFCDoubleUtils.equal(authToReverse.getUnusable_Amount(), authToReverse.getOpen_Authorized_Amount())
					|| partialReversalSupported) {
				revAuthAmnt = -authToReverse.getUnusable_Amount();
				// The unusable amount is cleared once it is scheduled for reversal.
				authToReverse.setUnusable_Amount(0d);
			}
		} else {
			//Reverse all of the open authorized amount. When partial reversal is supported, the
			//authorization transactions in the list that have a non-positive request amount
			//are reversed as well.
			revAuthAmnt = -authToReverse.getOpen_Authorized_Amount();
			if (partialReversalSupported) {
				for (YFS_Charge_Transaction cTran : struct.getChargeTranList()) {
					if (OMPChargeTransactionHelper.isAuthorization(cTran)
							&& YFCDoubleUtils.lessThanEqualTo(cTran.getRequest_Amount(), 0d)) {
						revAuthAmnt = revAuthAmnt - cTran.getRequest_Amount();
					}
				}
			}
		}
		// Unused-only mode without partial support yields null here.
		if (revAuthAmnt == null) {
			return null;
		}
		YFS_Charge_Transaction reverseAuthorization = null;
		if (partialReversalSupported) {
			// Aggregate into an existing open reversal of the same authorization, if any
			List<YFS_Charge_Transaction> cTranList = payment.getChargeTransactionDetailList();
			// An existing OPEN reversal with the same authorization id, not the original record,
			// and a non-positive request absorbs the new amount.
			for (YFS_Charge_Transaction cTran : cTranList) {
				if (OMPChargeTransactionHelper.isAuthorization(cTran)
						&& !YFCCommon.equals(cTran.getCharge_Transaction_Key(), authToReverse
								.getCharge_Transaction_Key())
						&& (YFCCommon.equals(cTran.getAuthorization_Id(), authToReverse.getAuthorization_Id())
								&& YFCCommon.equals(cTran.getStatus(), "OPEN") && YFCDoubleUtils
										.lessThanEqualTo(cTran.getRequest_Amount(), 0d))) {
					reverseAuthorization = cTran;
					break;
				}
			}
		}
		if (reverseAuthorization == null) {
			// A new reversal takes the original's hold flag and is not tied to a charge summary
			// listener through the order list alone.
			reverseAuthorization = getNewChargeTran(oCtx, authToReverse.getOrder(), payment, cSummary,
					"AUTHORIZATION", "OPEN", authToReverse.getHold_Against_Book());
			// The key is assigned at once when getNewChargeTran did not, so the mappings below can
			// refer to the reversal.
			if (YFCCommon.isVoid(reverseAuthorization.getPrimaryKey())) {
				reverseAuthorization.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(
						oCtx, YFS_Charge_Transaction.getTableCode()));
			}
			reverseAuthorization.setAuthorization_Id(authToReverse.getAuthorization_Id());
			reverseAuthorization.setAuthorization_Expiration_Date(authToReverse.getAuthorization_Expiration_Date());
			reverseAuthorization.setRequest_Amount(revAuthAmnt);
		} else {
			// Aggregation adds to the existing request: -20 plus -70 gives -90.
			reverseAuthorization.setRequest_Amount(reverseAuthorization.getRequest_Amount() + revAuthAmnt);
		}
		if (reverseAuthorization.isExpired(true)) {
			// Subtracting a negative reversal raises pending authorization: pending 0 and reversal
			// -70 give 70.
			payment.setPendingAuth(payment.getPendingAuth() - revAuthAmnt);
			cSummary.addPendingReverseAuthAmount(revAuthAmnt, authToReverse);
		}
		// Without partial reversal, each mapping of the original is copied onto the reversal
		// through createMapping.
		if (!partialReversalSupported) {
			List<YFS_Charge_Transaction_Request_Map> mappingList = authToReverse
					.getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map map : mappingList) {
				IOMPChargeTransactionMappableGrouping mappedGroup = map.getMappedGroup();
				YFS_Charge_Transaction_Request_Map reversalMap = OMPChargeTransactionMappingCommon.createMapping(oCtx,
						reverseAuthorization.isExpired() ? null : cSummary.getChargeSummaryForGrouping(mappedGroup),
						!isBCModeForCtrs(), map.getMappedGroup(), reverseAuthorization);
				if (reverseAuthorization.isExpired()) {
					reversalMap.addPropertyChangeListener(cSummary);
				}
			}
		}
		return reverseAuthorization;
	}


	static YFS_Credit_Card_Transaction populateCreditCardTrans(YFSContext oEnv, YFS_Charge_Transaction oCharge,
			YFCElement collectionDetails) {

		cat.beginTimer("populateCreditCardTrans");
		try {
			// All matching attributes of the detail element are read onto the new record.
			YFS_Credit_Card_Transaction oCreditTrans = YFS_Credit_Card_Transaction.newInstance(oEnv);
			oCreditTrans.readXML(collectionDetails);
			// A record carrying only amounts is not worth persisting and returns null.
			if (!anyRelevantParam(oEnv, oCreditTrans)) {
				return null;
			}
			if (collectionDetails.hasAttribute("RequestAmount")) {
				// Request and processed amounts map to the transaction and authorization amounts.
				oCreditTrans.setTran_Amount(collectionDetails.getDoubleAttribute("RequestAmount"));
			}
			if (collectionDetails.hasAttribute("ProcessedAmount")) {
				oCreditTrans.setAuth_Amount(collectionDetails.getDoubleAttribute("ProcessedAmount"));
			}
			if (!YFCCommon.isVoid(oCharge)) {
				oCreditTrans.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
				// The detail's own transaction type wins; the charge type is only a fallback.
				if (YFCUtils.isVoid(oCreditTrans.getTran_Type()))
					oCreditTrans.setTran_Type(oCharge.getCharge_Type());
			}
			return oCreditTrans;
		} finally {
			cat.endTimer("populateCreditCardTrans");
		}
	}


	public static void recordCollection(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		// Find the Charge Transaction
		cat.beginTimer("recordCollection");

		// Locates the open charge by key, records the collection result through
		// logAuthorizationAndCharges, closes it, and on request holds the order and raises failure
		// events.
		YFCElement root = inDoc.getDocumentElement();
		// The first select only finds the order; the charge instance used is the one in the locked
		// order's list.
		YFS_Charge_Transaction oTmpCharge = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv,
				root.getAttribute("ChargeTransactionKey"));
		YFS_Charge_Transaction oCharge = null;
		YFS_Order_Header oOrderHeader = null;
		if (oTmpCharge != null) {
			// The order is loaded with the WAIT lock before the charge is touched.
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oTmpCharge.getOrder_Header_Key(),
					"WAIT", null); // Lock while recording collection.
			List col = oOrderHeader.getChargeTransactionDetailList();
			for (int i = 0; i < col.size(); i++) {
				oTmpCharge = (YFS_Charge_Transaction) col.get(i);
				if (oTmpCharge != null
						&& YFCUtils.equals(root.getAttribute("ChargeTransactionKey"), oTmpCharge
								.getCharge_Transaction_Key())) {
					oCharge = oTmpCharge;
					break;
				}
			}
		}
		// An unknown key, or one missing from the order's list, raises an error naming the key.
		if (oCharge == null) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
			throw ex;
		}

		// Only OPEN charges can be collected; the error carries the current status.
		if (!YFCUtils.equals("OPEN", oCharge.getStatus())) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
			ex.setAttribute("Status ", oCharge.getStatus());
			ex.setAttribute("Explanation", YFSSystem.getString(oEnv,
					"Only_Open_Charge_Records_can_be_processed_through_this_API"));
			throw ex;
		}
		oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
		YFS_Payment oPayment = oCharge.getPayment();
		YFCElement collectionDetails = root.getChildElement("PaymentDetails");

		// Returned payment attributes are applied before logging, so the payment checks see the
		// updated details.
		YFSExtnPaymentCollectionOutputStruct newPaymentValues = getNewPaymentAttributes(collectionDetails);

		setNewPaymentAttributes(oEnv, newPaymentValues, oPayment);
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
		// Asynchronous reduction and cancel are off, and the charge is updated when not new.
		logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTranId, false, false, "",
				false);

		// The order is marked due now, saved and reset before the charge is closed.
		oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
		oOrderHeader.update();
		oOrderHeader.reset();

		// Mark the charge transaction as closed
		oCharge.setStatus("CLOSED");
		if (root.hasAttribute("ExecutionDate"))
			oCharge.setExecution_Date((YFCDate) root.getDateAttribute("ExecutionDate"));
		else
			oCharge.setExecution_Date(oEnv.getDBDate().getYTimestamp());

		boolean bHoldOrderAndRaiseEvent = false;
		if (root.hasAttribute("bHoldOrderAndRaiseEvent")) {
			bHoldOrderAndRaiseEvent = root.getBooleanAttribute("bHoldOrderAndRaiseEvent");
			String sHoldReason = root.getAttribute("sHoldReason");
			if (bHoldOrderAndRaiseEvent) {
				// A failed collection is marked ERROR instead of CLOSED.
				oCharge.setStatus("ERROR");
				YFCDataBuf dataBuf = getDataBufForRecordCollection(oEnv, root);
				holdAndRaiseEvent(oEnv, oOrderHeader, oCharge, dataBuf, sHoldReason);
			}
		}

		// The charge is written only if something changed since its last reset.
		if (oCharge.hasChanged()) {
			YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
			oCharge.reset();
		}
		cat.endTimer("recordCollection");
	}


	/**
	 * Event data holds all PaymentDetails attributes plus the two hold inputs.
	 */
	private static YFCDataBuf getDataBufForRecordCollection(YFSContext oEnv, YFCElement root) {
		YFCElement paymentDetails = root.getChildElement("PaymentDetails");
		YFCDataBuf oBuf = new YFCDataBuf();
		if (paymentDetails != null)
			oBuf.append(paymentDetails.getAttributes());
		oBuf.append("bHoldOrderAndRaiseEvent", root.getAttribute("bHoldOrderAndRaiseEvent"));
		oBuf.append("sHoldReason", root.getAttribute("sHoldReason"));
		return oBuf;
	}


	public static void holdAndRaiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
			YFCDataBuf dataBuf, String sHoldReason) {
		// Payment status becomes FAILED_CHARGE for a charge and FAILED_AUTH for any other type.
		if ("CHARGE".equals(oCharge.getCharge_Type())) {
			oOrderHeader.setPayment_Status("FAILED_CHARGE");
		} else {
			oOrderHeader.setPayment_Status("FAILED_AUTH");
		}
		YFS_Payment oPayment = oCharge.getPayment();
		// The order is parked at HIGH_DATE when there is no payment or the payment is not
		// suspended.
		if (oPayment == null || YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N"))
			oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
		putOrderOnHold(oEnv, oOrderHeader, sHoldReason, sTranId);
		YFSEventManager oEventMgr = new YFSEventManager();
		YFCDataBuf sKeyData = oOrderHeader.getOrderHeaderBuf(oEnv);
		try {
			// raise event
			oEventMgr.raiseEvent(oEnv, sKeyData, dataBuf, sTranId, "CHARGE_FAILED", "");
			boolean bXMLEventRequired = false;
			bXMLEventRequired = oEventMgr.isRaiseEventReqd(oEnv, sTranId, "CHARGE_FAILED_XML");
			if (bXMLEventRequired) {
				YFCDocument outDoc = getEventDocument(oEnv, oOrderHeader, sTranId);
				oEventMgr.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "CHARGE_FAILED_XML", "");
			}
		} catch (YFCException ex) {
			// Add additional info to exception
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			throw ex;
		}
	}


	/**
	 * Places the order on hold. If the order rule USE_OLD_HOLD_FUNCTIONALITY
	 * is Y, the hold_flag and hold_reason_code on the order header are used;
	 * otherwise the hold type is applied to the order.
	 * @param oEnv
	 * @param oOrderHeader
	 * @param holdType
	 * @param sTranId
	 */
	public static void putOrderOnHold(YFSContext oEnv, YFS_Order_Header oOrderHeader, String holdType, String sTranId) {
		
		// Y keeps the header hold flag and reason; any other value applies a hold type.
		String sUseOldHold = oOrderHeader.getOrderRule(oEnv, "USE_OLD_HOLD_FUNCTIONALITY");
		if (YFCCommon.equals(sUseOldHold, "Y")) {
			oOrderHeader.setHold_Reason_Code(holdType);
			oOrderHeader.setHold_Flag("Y");
		} else {
			setOrderHoldType(oEnv, oOrderHeader, holdType, sTranId);
		}
		// bypass validation on update
		oOrderHeader.setOverride("Y");
		oOrderHeader.update();
		oOrderHeader.reset();
	}


	/**
	 * Non-advanced-PP exchanges return N; otherwise the system rule value is returned as stored,
	 * which may be blank.
	 */
	public static String shouldDisassociatePaymentOfReturnAndExchange(YFSContext oEnv, YFS_Order_Header exchangeOrder) {
		if (!exchangeOrder.isExchangeOrderAdvancedPP())
			return "N";

		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", exchangeOrder.getEnterprise_Code());
		String sDisassociateReturnAndExchange = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER",
				"DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE");
		return sDisassociateReturnAndExchange;
	}


	private static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId) {
		YFCDocument sInTemplateXML;
		YFCElement templateRootNode;
		YFCDocument outDoc;
		// The template is chosen by enterprise key and document type as well as the transaction
		// and event.
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
		// Get the output template for that particular event id.
		sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "CHARGE_FAILED_XML",
				bufParams);
		// If no template is configured, throw error
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", transactionId);
			ex.setAttribute("EventId", "CHARGE_FAILED_XML");
			throw ex;
		}
		templateRootNode = sInTemplateXML.getDocumentElement();

		// The order detail document is shaped by the template's root element.
		outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
		return outDoc;
	}


	/**
	 * Lists every type logPaymentActivity accepts; TRANSFER_IN and TRANSFER_OUT are not among
	 * them.
	 */
	private static boolean isValidTranType(String sTranType) {
		return (YFCUtils.equals("CREATE_ORDER", sTranType) || YFCUtils.equals("CANCEL", sTranType)
				|| YFCUtils.equals("SHIPMENT", sTranType) || YFCUtils.equals("ADDITION", sTranType)
				|| YFCUtils.equals("CHANGE_PAY_METHOD", sTranType)
				|| YFCUtils.equals("AUTHORIZATION", sTranType) || YFCUtils.equals("CHARGE", sTranType)
				|| YFCUtils.equals("CHANGE_PRICE", sTranType) || YFCUtils.equals("RETURN", sTranType)
				|| YFCUtils.equals("ADJUSTMENTS", sTranType)
				|| YFCUtils.equals("SHIPMENT_ADJUSTMENT", sTranType)
				|| YFCUtils.equals("SPLIT_LINE", sTranType) || YFCUtils.equals("ORDER_INVOICE", sTranType)
				|| YFCUtils.equals("REQUEST_SETTLEMENT", sTranType)
				|| YFCUtils.equals("REFUND_SETTLEMENT", sTranType) || YFCUtils.equals("FUTURE_AUTH", sTranType) || YFCUtils
				.equals("CASH_BACK", sTranType));
	}


	/***************************************************************************
	 * Function to check if the collection status is valid
	 * 
	 */
	private static boolean isValidCollStat(String sCollStat) {
		// A blank status counts as valid alongside NONE, CHARGED and AUTHORIZED.
		return (YFCUtils.equals("NONE", sCollStat) || YFCUtils.equals("CHARGED", sCollStat)
				|| YFCUtils.equals("AUTHORIZED", sCollStat) || YFCUtils.isVoid(sCollStat));
	}


	/***************************************************************************
	 * Function to check if the YFS_Credit_Card_Transaction has any
	 * information which can be persisted in the database
	 * 
	 */
	public static boolean anyRelevantParam(YFSContext oEnv, YFS_Credit_Card_Transaction oCreditTrans) {
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditTrans));
		// False only when every return, auth and reference field is blank; amounts alone do not
		// count.
		if (YFCUtils.isVoid(oCreditTrans.getTran_Return_Code()) && YFCUtils.isVoid(oCreditTrans.getTran_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getTran_Return_Flag()) && YFCUtils.isVoid(oCreditTrans.getRequest_Id())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Code())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Flag())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Code()) && YFCUtils.isVoid(oCreditTrans.getAuth_Avs())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Code())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Flag())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getReference1())
				&& YFCUtils.isVoid(oCreditTrans.getReference2())) {
			return false;
		}
		return true;
	}


	public static boolean isValidPaymentTypeDetails(YFSContext oEnv, IOMPPaymentMethod oPayment) {
		// A null payment is invalid.
		if (oPayment == null) {
			return false;
		}
		String paymentTypeGroup = oPayment.getPayment_Type_Group();
		// Each known group needs its own number; any other group needs PaymentReference1.
		if (YFCUtils.equals("CREDIT_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getCredit_Card_No())) {
				return false;
			}
		} else if (YFCUtils.equals("CUSTOMER_ACCOUNT", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getCustomer_Account_No())) {
				return false;
			}
		} else if (YFCUtils.equals("STORED_VALUE_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getSvc_No())) {
				return false;
			}
		} else if (YFCUtils.equals("DEBIT_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getDebit_Card_No())) {
				return false;
			}
		} else if (YFCUtils.isVoid(oPayment.getPayment_Reference1())) {
			return false;
		}
		return true;
	}


	/**
	 * Always reports the payment type details of the order as valid.
	 * @param oOrderHeader
	 * @return true
	 */
	public static boolean isValidPaymentTypeDetails(YFS_Order_Header oOrderHeader) {
		// Returns true whatever the order holds.
		String paymentType = "";
		return true;
	}


	/**
	 * Invokes common code exception resolution API for resolving payment
	 * exceptions for the order.
	 * 
	 * @param oEnv
	 *            environment object
	 * @param oOrderHeader
	 *            order header corresponding to exception
	 * @param sExceptionType
	 *            the type of exception
	 * @throws YFCException
	 * 
	 */
	public static void resolvePaymentException(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sExceptionType)
			throws YFCException {
		cat.beginTimer("resolvePaymentException");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader) + ":" + sExceptionType);
		YFCDocument XMLDoc = YFCDocument.createDocument();
		// The resolution document marks the exception auto-resolved and names the order and
		// exception type in an Inbox child.
		YFCElement resolveExceptionNode = XMLDoc.createElement("ResolutionDetails");
		XMLDoc.appendChild(resolveExceptionNode);
		resolveExceptionNode.setAttribute("AutoResolvedFlag", "Y");

		YFCElement exceptionNode = XMLDoc.createElement("Inbox");
		resolveExceptionNode.appendChild(exceptionNode);
		exceptionNode.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		exceptionNode.setAttribute("ExceptionType", sExceptionType);
		YCPInboxManager.resolveException(oEnv, XMLDoc);
		cat.endTimer("resolvePaymentException");
	}


	private static void setOrderHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason, String sTranId) {
		if (cat.isVerboseEnabled()) cat.verbose("****************"+sTranId);
		// A blank hold reason applies no hold.
		if (YFCCommon.isVoid(sHoldReason)) return;

		YFS_Hold_Type holdType = getHoldType(oEnv, oOrderHeader, sHoldReason);

		// The hold type is applied, the alert time set to now, and the header flagged with reason
		// SYSTEM before the change is registered.
		if (holdType != null) {
			YFSOrderHoldTypeUtils.updateOrderHoldType(oEnv, oOrderHeader,
					holdType, sTranId, false, true);
			oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
			oOrderHeader.setHold_Flag("Y");
			oOrderHeader.setHold_Reason_Code("SYSTEM");
			YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oOrderHeader);
		}
	}


	private static YFS_Hold_Type getHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason) {
		// The hold type is looked up for the order's enterprise key and document type under
		// ORDER_FULFILLMENT.
		YFS_Hold_Type oHoldType = YFSRuleManager.getHoldType(oEnv,
				sHoldReason, oOrderHeader.getEnterprise_Key(), oOrderHeader
						.getDocument_Type(), "ORDER_FULFILLMENT");

		// A hold type not configured raises an error naming the order and hold type.
		if (oHoldType == null) {
			YFCException ex = new YFCException("OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("HoldType", sHoldReason);
			throw ex;
		}
		return oHoldType;
	}



	private static YFSExtnPaymentCollectionOutputStruct getNewPaymentAttributes(
			YFCElement oElem) {
		// A null element yields a struct whose fields are all null, so nothing is applied later.
		YFSExtnPaymentCollectionOutputStruct obj = new YFSExtnPaymentCollectionOutputStruct();

		if (oElem != null) {
			obj.DisplaySvcNo = oElem.getAttribute("DisplaySvcNo");
			obj.DisplayPaymentReference1 = oElem
					.getAttribute("DisplayPaymentReference1");
			obj.SvcNo = oElem.getAttribute("SvcNo");
			obj.PaymentReference1 = oElem.getAttribute("PaymentReference1");
			obj.PaymentReference2 = oElem.getAttribute("PaymentReference2");
			obj.PaymentReference3 = oElem.getAttribute("PaymentReference3");
			obj.PaymentReference4 = oElem.getAttribute("PaymentReference4");
			obj.PaymentReference5 = oElem.getAttribute("PaymentReference5");
			obj.PaymentReference6 = oElem.getAttribute("PaymentReference6");
			obj.PaymentReference7 = oElem.getAttribute("PaymentReference7");
			obj.PaymentReference8 = oElem.getAttribute("PaymentReference8");
			obj.PaymentReference9 = oElem.getAttribute("PaymentReference9");
		}
		return obj;
	}


	public static void setNewPaymentAttributes(YFSContext oEnv,
			YFSExtnPaymentCollectionOutputStruct oOutput, YFS_Payment oPayment) {

		// References 4 to 9 are set before the checkpoint, so they never trigger the update
		// validation below.
		if (!YFCCommon.isVoid(oOutput.PaymentReference4))
			oPayment.setPayment_Reference4(oOutput.PaymentReference4);
		if (!YFCCommon.isVoid(oOutput.PaymentReference5))
			oPayment.setPayment_Reference5(oOutput.PaymentReference5);
		if (!YFCCommon.isVoid(oOutput.PaymentReference6))
			oPayment.setPayment_Reference6(oOutput.PaymentReference6);
		if (!YFCCommon.isVoid(oOutput.PaymentReference7))
			oPayment.setPayment_Reference7(oOutput.PaymentReference7);
		if (!YFCCommon.isVoid(oOutput.PaymentReference8))
			oPayment.setPayment_Reference8(oOutput.PaymentReference8);
		if (!YFCCommon.isVoid(oOutput.PaymentReference9))
			oPayment.setPayment_Reference9(oOutput.PaymentReference9);
		String sCheckId = "setNewPaymentAttributes";
		// Changes after this checkpoint decide whether validation runs.
		oPayment.createCheckPoint(sCheckId);

		if (!YFCCommon.isVoid(oOutput.SvcNo)) {
			
			oPayment.setSvc_No(oOutput.SvcNo);
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference1)) {
			oPayment.setPayment_Reference1(oOutput.PaymentReference1);
			
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference2)) {
			oPayment.setPayment_Reference2(oOutput.PaymentReference2);
			
		}
		if (!YFCCommon.isVoid(oOutput.PaymentReference3))
			oPayment.setPayment_Reference3(oOutput.PaymentReference3);

		// A supplied display value wins; otherwise a changed reference 1 gets its last four
		// characters as display value.
		if (!YFCCommon.isVoid(oOutput.DisplayPaymentReference1))
			oPayment.setDisplay_Payment_Reference1(oOutput.DisplayPaymentReference1);
		else if (oPayment.hasAttributeChanged(sCheckId, "PaymentReference1")) {
			String sTemp = getDisplayValueForPaymentAttribute(oPayment
					.getPayment_Reference1(), 4);
			oPayment.setDisplay_Payment_Reference1(sTemp);
		}

		if (!YFCCommon.isVoid(oOutput.DisplaySvcNo))
			oPayment.setDisplay_Svc_No(oOutput.DisplaySvcNo);
		else if (oPayment.hasAttributeChanged(sCheckId, "SvcNo")) {
			String sTemp = getDisplayValueForPaymentAttribute(oPayment
					.getSvc_No(), 4);
			oPayment.setDisplay_Svc_No(sTemp);
		}
		// Any change since the checkpoint must pass validatePaymentCanBeUpdated, which can throw.
		if (oPayment.hasAttributeSinceCheckPoint(sCheckId)) {

			validatePaymentCanBeUpdated(oPayment);
			// A payment that now has its identifying number is marked complete.
			if (isValidPaymentTypeDetails(oEnv, oPayment ))
				oPayment.setIncomplete_Payment_Type("N");
		}

		// Only the Extn child of the extended fields is imported into a new payment document and
		// read onto the payment.
		if (oOutput.eleExtendedFields != null) {
			YFCElement paymentElem = YFCDocument.createDocument(
					YFS_PaymentDBHome.getInstance().getXMLName())
					.getDocumentElement();
			YFCElement ele;
			YFCDocument outDoc = YFCDocument
					.getDocumentFor(oOutput.eleExtendedFields);
			ele = outDoc.getDocumentElement();
			if (ele != null && ele.getChildElement("Extn") != null) {
				paymentElem.importNode(ele.getChildElement("Extn"));
			}
			oPayment.readXML(paymentElem);
		}
		// The checkpoint is removed so it does not linger on the payment.
		oPayment.removeCheckPoint(sCheckId);
	}


	private static void validatePaymentCanBeUpdated(YFS_Payment oPayment) {
		oPayment.getPaymentType();

		// Only OTHER and STORED_VALUE_CARD payments can have these details changed.
		if (!YFCCommon.equals(oPayment.getPaymentType()
				.getPayment_Type_Group(), "OTHER")
				&& !YFCCommon.equals(oPayment.getPaymentType()
						.getPayment_Type_Group(), "STORED_VALUE_CARD")) {
			YFCException ex = new YFCException("OMP11053");
			ex.setAttribute("OrderHeaderKey", oPayment.getOrder_Header_Key());
			ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
			ex.setAttribute("PaymentType", oPayment.getPayment_Type());
			ex.setAttribute("PaymentTypeGroup", oPayment.getPaymentType()
					.getPayment_Type_Group());
			throw ex;
		}

		// A payment with more than one charge transaction cannot be changed.
		if (oPayment.getChargeTransactionDetailList().size() > 1) {
			YFCException ex = new YFCException("OMP11054");
			ex.setAttribute("Number of charge transaction records", Integer
					.toString(oPayment.getChargeTransactionDetailList().size()));
			throw ex;
		}

		List existingPayments = oPayment.getOrder().getPaymentMethodList();

		String sPaymentKey = oPayment.getPayment_Key();
		// Blanking the key makes the payment's own entry compare equal below and be skipped, while
		// other payments with keys are checked.
		oPayment.setPayment_Key(null);
		for (int i = 0, n = existingPayments.size(); i < n; i++) {
			YFS_Payment oNext = (YFS_Payment) existingPayments.get(i);

			if (!YFCCommon.equals(oNext.getPayment_Key(), oPayment
					.getPayment_Key())) {
				validateUniquePaymentMethods(oPayment, oNext);
			}
		}
		// The original key is put back after the checks.
		oPayment.setPayment_Key(sPaymentKey);

	}


	public static void validateUniquePaymentMethods(YFS_Payment oPayment1,
			YFS_Payment oPayment2) {

		// Payments that compare equal are duplicates; the error lists the identifying fields of
		// the existing one.
		if (oPayment2.equals(oPayment1)) {
			YFCException ex = new YFCException("OMP11055");
			ex.setAttribute("OrderHeaderKey", oPayment2.getOrder_Header_Key());
			ex.setAttribute("PaymentType", oPayment2.getPayment_Type());
			ex.setAttribute("CustomerAccountNo", oPayment2
					.getCustomer_Account_No());
			ex.setAttribute("CreditCardType", oPayment2.getCredit_Card_Type());
			ex.setAttribute("FirstName", oPayment2.getFirst_Name());
			ex.setAttribute("MiddleName", oPayment2.getMiddle_Name());
			ex.setAttribute("LastName", oPayment2.getLast_Name());
			ex.setAttribute("CreditCardNo", oPayment2.getCredit_Card_No());
			ex.setAttribute("CreditCardExpDate", oPayment2
					.getCredit_Card_Exp_Date());
			ex.setAttribute("DebitCardNo", oPayment2.getDebit_Card_No());
			ex.setAttribute("PaymentReference1", oPayment2
					.getPayment_Reference1());
			ex.setAttribute("PaymentReference2", oPayment2
					.getPayment_Reference2());
			ex.setAttribute("PaymentReference3", oPayment2
					.getPayment_Reference3());
			ex.setAttribute("SvcNo", oPayment2.getSvc_No());
			throw ex;
		}
	}


	public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, String sChargeType) {
		// Defaults to OPEN status and HoldAgainstBook N.
		return getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary,
				sChargeType, "OPEN", "N");
	}


	public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, String sChargeType, String sStatus, String sHold) {
		// Transfer records pass a null payment and are then attached only to the order.
		YFS_Charge_Transaction oCharge = YFS_Charge_Transaction
				.newInstance(oEnv);
		oCharge.setCharge_Type(sChargeType);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setStatus(sStatus);
        oCharge.setHold_Against_Book(sHold);

		if (!YFCCommon.isVoid(oPayment)) {
			// The charge joins the payment's list, and the payment listens to later field changes.
			oPayment.addChargeTransactionDetail(oCharge);
			oCharge.setPayment_Key(oPayment.getPayment_Key());
			oCharge.setPayment(oPayment);
			oCharge.addPropertyChangeListener(oPayment);
			updateEntryTypeOnChargeTran(oCharge, oPayment);
		}
		if (!YFCCommon.isVoid(chargeSummary)) {
			oCharge.addPropertyChangeListener(chargeSummary);
		}
		// The order list gets the charge whether or not a payment was given.
		oOrderHeader.addChargeTransactionDetail(oCharge);
		
		/*
		 * When the order has pending changes, the unique key has to be assigned
		 * explicitly here, since the charge transaction key may already be
		 * needed by transfer out/in transactions.
		 */
		if(oOrderHeader.isPendingChangeOnOrder()){
			oCharge.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, YFS_Charge_Transaction.getTableCode()));
		}
			
		return oCharge;
	}


	public static YFS_Charge_Transaction getExistingOpenChargeRecord(
			YFSContext oEnv, YFS_Payment oPayment, boolean blankAuthOnly,
			boolean preventDebitToDebitDist, boolean bForReturn) {
		// Delegates with in person charges included.
		return getExistingOpenChargeRecord(oEnv, oPayment, blankAuthOnly,
				preventDebitToDebitDist, bForReturn, false);
	}


	public static YFS_Charge_Transaction getExistingOpenChargeRecord(
			YFSContext oEnv, YFS_Payment oPayment, boolean blankAuthOnly,
			boolean preventDebitToDebitDist, boolean bForReturn,
			boolean bDoNotIncludeInPerson) {
		cat.beginTimer("getExistingOpenChargeRecord");
		cat.verbose("preventDebitToDebitDist: "
				+ preventDebitToDebitDist
				+ ", blankAuthOnly: "
				+ blankAuthOnly
				+ ", bForReturn: "
				+ bForReturn
				+ ", bDoNotIncludeInPerson: " + bDoNotIncludeInPerson);
		// Walks the payment's charges in list order and returns the first match.
		List col = oPayment.getChargeTransactionDetailList();
		YFS_Charge_Transaction oCharge = null;
		YFS_Charge_Transaction oFound = null;

		// When debit-to-debit distribution is prevented and the order has any debit, only negative
		// requests for returns qualify.
		boolean bConsiderAnyExistingCharge = !(preventDebitToDebitDist
				&& debitPresentInOrder(oPayment.getOrder()));
		if (cat.isVerboseEnabled()) {
			cat.verbose("bConsiderAnyExistingCharge: "
					+ bConsiderAnyExistingCharge);
		}
		for (int i = 0; i < col.size(); ++i) {
			oCharge = (YFS_Charge_Transaction) col.get(i);

			// With bDoNotIncludeInPerson set, in person charges are skipped.
			if (!bDoNotIncludeInPerson
					|| !OMPChargeTransactionHelper.isInPerson(oCharge)) {
				// Match: OPEN CHARGE, non-zero request, blank authorization id when blankAuthOnly
				// is set, and allowed by the rule above.
				if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")
						&& YFCUtils.equals(oCharge.getStatus(), "OPEN")
						&& !YFCDoubleUtils
								.equal(oCharge.getRequest_Amount(), 0.0)
						&& (!blankAuthOnly || YFCUtils.isVoid(oCharge
								.getAuthorization_Id()))
						&& (bConsiderAnyExistingCharge || (bForReturn && YFCDoubleUtils
								.lessThan(oCharge.getRequest_Amount(), 0.0)))) {
					if (cat.isVerboseEnabled()) {
						cat.verbose("Existing open Charge found: "
								+ oCharge.getCharge_Transaction_Key()
								+ ", RequestAmount:"
								+ oCharge.getRequest_Amount());
					}
					oFound = oCharge;
					break;
				}
			}
		}
		// The timer end is not in a finally block, so an exception above leaves it open.
		cat.endTimer("getExistingOpenChargeRecord");
		return oFound;
	}


	public static boolean debitPresentInOrder(YFS_Order_Header oOrderHeader) {
		YFS_Charge_Transaction oCharge = null;
		for (Iterator i = oOrderHeader.getChargeTransactionDetailList()
				.iterator(); i.hasNext();) {
			oCharge = (YFS_Charge_Transaction) i.next();
			// Any charge with a non-zero debit counts, whatever its type or status.
			if (!YFCDoubleUtils.equal(oCharge.getDebit_Amount(), 0.0)) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("debitPresentInOrder - Debit record found: "
							+ oCharge.getCharge_Transaction_Key()
							+ ", ChargeType:" + oCharge.getCharge_Type()
							+ ", Status:" + oCharge.getStatus()
							+ ", DebitAmount:" + oCharge.getDebit_Amount());
				}
				return true;
			}
		}
		if (cat.isVerboseEnabled())
			cat.verbose("debitPresentInOrder: No debit record found.");
		return false;
	}


	public static boolean validForReturn(YFSContext oEnv, YFS_Payment oPayment) {
		// Valid for return needs the type's return flag Y, complete details, and either not
		// suspended with B or a type that can move to a new refund type.
		return "Y".equalsIgnoreCase(oPayment.getPaymentType()
				.getValid_For_Return())
				&& isValidPaymentTypeDetails(oEnv, oPayment )
				&& ((!"B".equalsIgnoreCase(oPayment
						.getSuspend_Any_More_Charges())) || oPayment
						.getPaymentType().canMoveToNewRefundPaymentType());
	}

	
    public static List<YFS_Charge_Transaction> createTransferInAndOutChargeTrans(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, YFSChargeSummary chargeSummary){
    	// Delegates with forPlanned false, so the records are stored as credits and inserted.
    	return createTransferInAndOutChargeTrans(oEnv, oTransferFromOrder, oTransferToOrder, dAmount, chargeSummary, false);
    }

    
    /**
     * Splits the transfer into a not-in-person part and an in person part, each creating a
     * transfer-out on the source order and a transfer-in on the target. The returned list holds
     * the transfer-outs first, then the transfer-ins.
     */
    public static List<YFS_Charge_Transaction> createTransferInAndOutChargeTrans(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, YFSChargeSummary chargeSummary, boolean forPlanned){
        List<YFS_Charge_Transaction> retList = new ArrayList<YFS_Charge_Transaction>();
        
        if(YFCDoubleUtils.lessThan(dAmount, 0.0)){
            // The sign is dropped, so -50 and 50 transfer the same amount; zero creates nothing.
            dAmount = (-1) * dAmount;
        }
        
        if(YFCDoubleUtils.greaterThan(dAmount, 0.0)){
        	// What the target still needs overall and in person: total 100, transferred in 20,
        	// settlement value 30 and in person transferred 10 give 80 and 20.
        	double dTotalTransferIn = oTransferToOrder.getTotal_Amount()- oTransferToOrder.getTransferInAmount();
            double dImmediateSettlementValue = oTransferToOrder.getImmediate_Settlement_Value() == null ? 0.0: oTransferToOrder.getImmediate_Settlement_Value();
            double dInPersonTransferIn = YFCDoubleUtils.max(0, dImmediateSettlementValue - oTransferToOrder.getTransferInAmount(null, "Y"));    	

            // The not-in-person need is the overall need minus the in person need, 80 - 20 = 60
            // here.
            double dNotInPersonTransferIn = YFCDoubleUtils.max(0, dTotalTransferIn - dInPersonTransferIn)  ;
            
            // The not-in-person part is served first: for amount 50 it takes min(60, 50) = 50,
            // leaving 0 for in person.
            dNotInPersonTransferIn = YFCDoubleUtils.min(dNotInPersonTransferIn, dAmount);
            // The two parts can sum to less than the amount: amount 70, needs 50 overall and 30 in
            // person give 20 and 30.
            dInPersonTransferIn = YFCDoubleUtils.min(dInPersonTransferIn, YFCDoubleUtils.max(0, dAmount - dNotInPersonTransferIn));

            // When neither part needs anything, the whole amount is transferred not in person.
            if(dNotInPersonTransferIn == 0.0 && dInPersonTransferIn == 0.0){
            	//Default to Not-in-Person
            	dNotInPersonTransferIn = dAmount;
            }


            	
        	if(cat.isDebugEnabled()) {    
			        cat.debug("Total TransferIn created for NotInPerson:"+ dNotInPersonTransferIn);    
			        cat.debug("Total TransferIn created for InPerson:" + dInPersonTransferIn);
			}    
   
            List<YFS_Charge_Transaction> transferOuts = new ArrayList<YFS_Charge_Transaction>();
            List<YFS_Charge_Transaction> transferIns = new ArrayList<YFS_Charge_Transaction>();

            if(YFCDoubleUtils.greaterThan(dNotInPersonTransferIn, 0.0)){
                // The transfer-out is registered with the source order's distributor data when
                // present.
                YFS_Charge_Transaction oTransferOut = createTransferOutChargeTransaction(oEnv, oTransferFromOrder, oTransferToOrder, dNotInPersonTransferIn, forPlanned, chargeSummary);
                transferOuts.add(oTransferOut);
                
                // The transfer-in gets no charge summary.
                YFS_Charge_Transaction oTransferIn =  createTransferInChargeTransaction(oEnv, oTransferToOrder, oTransferFromOrder,  dNotInPersonTransferIn, forPlanned, false);
                transferIns.add(oTransferIn);
            }
            
            if(YFCDoubleUtils.greaterThan(dInPersonTransferIn, 0.0)){
                YFS_Charge_Transaction oTransferOut = createTransferOutChargeTransaction(oEnv, oTransferFromOrder, oTransferToOrder, dInPersonTransferIn, forPlanned, chargeSummary);
                transferOuts.add(oTransferOut);
                
                YFS_Charge_Transaction oTransferIn =  createTransferInChargeTransaction(oEnv, oTransferToOrder, oTransferFromOrder, dInPersonTransferIn, forPlanned, true);
                transferIns.add(oTransferIn);
            }
          
            // Transfer-outs come first in the list, then transfer-ins.
            retList.addAll(transferOuts);
            retList.addAll(transferIns);

        }

        return retList;
    }


	private static YFS_Charge_Transaction createTransferOutChargeTransaction(YFSContext oEnv, YFS_Order_Header oTransferFromOrder, YFS_Order_Header oTransferToOrder, double dAmount, boolean forPlanned, YFSChargeSummary chargeSummary){
		// Transfer-outs have no payment, CHECKED status and hold flag N.
		YFS_Charge_Transaction oTransferOut = getNewChargeTran(oEnv, oTransferFromOrder, null, chargeSummary, "TRANSFER_OUT", "CHECKED", "N");
        oTransferOut.setTransfer_To_Oh_Key(oTransferToOrder.getOrder_Header_Key());
        // Parked at HIGH_DATE so the record is not picked up for authorization.
        oTransferOut.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
        
        // Planned transfers store the amount as request, real ones as credit; both are negative on
        // the source order.
        if(forPlanned)
        	oTransferOut.setRequest_Amount(-dAmount);
        else
        	oTransferOut.setCredit_Amount(-dAmount);
        
        
        // Planned transfer outs are not saved here
        if(!forPlanned)        	
        	YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oTransferOut);
     
        
        // Register the transfer out with the order's cached charge summary, if any
        Object attribute = oTransferFromOrder.getCachedChargeSummary();
        // Registration happens only when the cached object is distributor data, not a plain
        // summary.
        if (!YFCCommon.isVoid(attribute) && attribute instanceof IOMPChargeTransactionDistributorData) {
        		@SuppressWarnings("unchecked")
				IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>) attribute;
        		if (!YFCCommon.isVoid(financialState)) {
        			financialState.registerChargeTransaction(oTransferOut);
        		}
        }

	    return oTransferOut;
	}

    
    private static YFS_Charge_Transaction createTransferInChargeTransaction(
            YFSContext oEnv, YFS_Order_Header oTransferToOrder,
            YFS_Order_Header oTransferFromOrder, double dAmount,
            boolean forPlanned, boolean inPerson) {
        YFS_Charge_Transaction oTransferIn = getNewChargeTran(oEnv,
                oTransferToOrder, null, null, "TRANSFER_IN", "CHECKED", "N");
        // The source order key links the pair from the target side.
        oTransferIn.setTransfer_From_Oh_Key(oTransferFromOrder
                .getOrder_Header_Key());
        oTransferIn.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);

        // In person is set only for the in person part.
        if (inPerson) {
            oTransferIn.setIn_Person("Y");
        }

        // Positive amounts on the target mirror the source's negative ones.
        if (forPlanned) {
            oTransferIn.setRequest_Amount(dAmount);
        } else {
            oTransferIn.setCredit_Amount(dAmount);
        }

        // Only real transfer-ins are inserted here.
        if (!forPlanned) {
            YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oTransferIn);
        }

        return oTransferIn;
    }


    public static void addTransferAmountsOnExchange(YFSContext oEnv,
            YFS_Order_Invoice oInvoice, YFS_Order_Header paymentOrderHeader,
            double dInvoiceAmount, YFS_Order_Header exchangeOrder,
            YFSChargeSummary<YFS_Order_Header> cSummary, boolean forPlanned) {

        // A void exchange order means nothing to do.
        if (!YFCCommon.isVoid(exchangeOrder)) {
            String sDisassociateReturnAndExchange = shouldDisassociatePaymentOfReturnAndExchange(
                    oEnv, exchangeOrder);
            /*
             * No need to do any more if we shouldn't pull the payments of the
             * exchange and advanced PP had already been set on them.
             */
            if ((!exchangeOrder.isExchangeOrderAdvancedPP())
                    || (!YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))) {
                // The exchange is reloaded through the factory, replacing the object passed in for
                // the rest of the method.
                exchangeOrder = OMPFactory.getInstance().getOrderHeader(oEnv, exchangeOrder.getOrder_Header_Key(), "", "", null, null);
                double dTransferAmount = exchangeOrder.getTotal_Amount()
                        - exchangeOrder.getTransferInAmount();
                if (cat.isDebugEnabled()) {
                    cat.debug("logInvoicePaymentCollection: amount needed = min (dInvoiceAmount = "
                                    + dInvoiceAmount
                                    + ", dTransferAmount = "
                                    + dTransferAmount);
                }
                // Transfer is capped by both the invoice and the exchange's remaining need:
                // invoice 80, total 100 and transferred 30 give min(80, 70) = 70.
                dTransferAmount = YFCDoubleUtils.min(dInvoiceAmount,
                        dTransferAmount);
                // Draft exchange orders get no real transfer; planned transfers are still created.
                if (YFCDoubleUtils.greaterThan(dTransferAmount, 0.00)
                        && (forPlanned || !YFCCommon.equals("Y",
                                exchangeOrder.getDraft_Order_Flag()))) {
                  // A missing summary is taken from the exchange order's cache when one exists.
                  if(YFCCommon.isVoid(cSummary) && isChargeSummaryCached(exchangeOrder) ) {
                	  cSummary = getCachedChargeSummary(exchangeOrder);
                  }
                    createTransferInAndOutChargeTrans(oEnv, paymentOrderHeader,
                            exchangeOrder, dTransferAmount, cSummary,
                            forPlanned);
                }
                // Pending transfer-in is reduced by the full invoice amount, not the capped
                // transfer.
                if (!forPlanned) {
                    removeAmountsFromPendingTransferIn(oEnv, oInvoice,
                            exchangeOrder, dInvoiceAmount);
                }
                if (forPlanned) {
                    /*
                     * The updates below are not done for planned transfers
                     */
                    return;
                }

                // Regular or advanced exchanges become due only when nothing remains pending;
                // advanced PP exchanges become due at once.
                if (exchangeOrder.isExchangeOrderRegular()
                        || exchangeOrder.isExchangeOrderAdvanced()) {
                    /*
                     * If everything is covered by transfer to in and the whole
                     * payment is attributed to return
                     */
                    if (YFCDoubleUtils.lessThanEqualTo(exchangeOrder
                            .getPending_Transfer_In(), 0.00)) {
                        exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
                    }
                } else if (exchangeOrder.isExchangeOrderAdvancedPP()) {
                    exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
                }
                // The reloaded exchange is saved with its new pending amount and due date.
                exchangeOrder.update();
            }
        }
    }


    private static void removeAmountsFromPendingTransferIn(YFSContext oEnv,
            YFS_Order_Invoice oInvoice, YFS_Order_Header exchangeOrder,
            double dRemoveFromPendingIn) {
        // now we now the transfer has been made, the pending number needs to be
        // adjusted
        // unless the invoice is the last -- in which case just set to 0
        if (cat.isDebugEnabled()) {
            cat.debug("in removeAmountsFromPendingTransferIn: moving "
                            + dRemoveFromPendingIn);
        }

        // The last invoice clears pending transfer-in whatever amount is passed.
        if (!YFCCommon.isVoid(oInvoice) && oInvoice.isLastInvoice()) {
            exchangeOrder.setPending_Transfer_In(0.00);
        } else if (YFCDoubleUtils.greaterThan(dRemoveFromPendingIn,
                exchangeOrder.getPending_Transfer_In())) {
            cat.info("WARNING: pending in would have been negative.. is something out of sync?");
            cat.info("    dRemoveFromPendingIn = " + dRemoveFromPendingIn
                    + " / pending in = "
                    + exchangeOrder.getPending_Transfer_In());
            exchangeOrder.setPending_Transfer_In(0.00);
        } else {
            // Normal case: pending 50 minus 20 leaves 30.
            exchangeOrder.setPending_Transfer_In(exchangeOrder
                    .getPending_Transfer_In()
                    - dRemoveFromPendingIn);
        }
    }

    
    /**
     * Adds dApply to the debit's distributed amount and, when the debit has an invoice, records a
     * collection tying that invoice to the credit. Returns null for debits without an invoice.
     */
    public static YFS_Invoice_Collection applyDistributionToDebits(YFSContext oEnv,
            YFS_Charge_Transaction oCreditChargeTran,
            YFS_Charge_Transaction oCharge,
            double dApply,
            IOMPRequestCollection oRequestCollection) throws YFCException{

        cat.beginTimer("applyDistributionToDebits");

        if(cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditChargeTran) + ":" + YFCLogUtil.toString(oCharge) + ":" + dApply);
        }

        //first, increment distributed amt against this charge transaction
        double dTemp = dApply + oCharge.getDistributed_Amount();
        oCharge.setDistributed_Amount(dTemp);

        //next, handle the invoice
        YFS_Invoice_Collection oInvoiceCollection = null;
        // Debits without an invoice key only get the distributed amount.
        if(!YFCUtils.isVoid(oCharge.getOrder_Invoice_Key())) {
            oInvoiceCollection = YFS_Invoice_Collection.newInstance(oEnv);
        	// The credit needs a key before the collection can point to it.
        	if (YFCCommon.isVoid(oCreditChargeTran.getCharge_Transaction_Key())) {
                oCreditChargeTran.setCharge_Transaction_Key(
                		YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "applyDistributionToDebits"));      
            }
            
            // Invoices already gathered for this request are reused so repeated collections add to
            // one object.
            YFS_Order_Invoice oInvoice = oRequestCollection.getInvoiceIfAddedAlready(oCharge.getOrder_Invoice_Key());

            //need to retrieve the invoice
            if(YFCCommon.isVoid(oInvoice)){
                // Otherwise the invoice is selected with a wait lock; a missing invoice is an
                // error naming both keys.
                oInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpdWait(oEnv,oCharge.getOrder_Invoice_Key());
                
                if(oInvoice == null){
                    YFCDataBuf eb= new YFCDataBuf();
                    eb.append("INVOICE_KEY", oCharge.getOrder_Invoice_Key());

                    eb.append("CHARGE_TRANSACTION_KEY", oCharge.getCharge_Transaction_Key());
                    throw(new YFCException( new YFCErrorDetails("YFS10272",eb.toString() )));
                }
            }
            
            // The collected amount grows by dApply: 40 collected plus 25 applied gives 65.
            dTemp = oInvoice.getAmount_Collected() + dApply ;
            oInvoice.setAmount_Collected(dTemp);
            oInvoice.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            oRequestCollection.addInvoiceIfNotAdded(oInvoice);
            oInvoiceCollection.setOrder_Invoice_Key(oCharge.getOrder_Invoice_Key());
            oInvoiceCollection.setAmount_Collected(dApply);
            oInvoiceCollection.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            // The collection is linked both ways, to the invoice and to the credit.
            oInvoice.addInvoiceCollection(oInvoiceCollection);
            oCreditChargeTran.addInvoiceCollection(oInvoiceCollection);
            oInvoiceCollection.setOrderInvoice(oInvoice);
            oInvoiceCollection.setChargeTransaction(oCreditChargeTran);
            
            //oCharge needs to also be mapped to any ctrs which has mappings to the invoice that is being collected against.
            //this is so that if we have credits, and one was altered, and was mapped to 2 debits, and the cr alt for the same
            //invoice was the one mapped to one of the debits, and the cr alt was cancelled for the second invoice, 
            //the distribution phase should remove both collections from the credit..
            //I am creating a new map here, even if there is one already.. and therefore oCharge will not own that map,
            //but it can make sure that _it_ can find the cr alt via it's ctr mapping... the map will be created with the 
            //correct map type.
            oRequestCollection.addChargeTranToInvoiceChargeTranList(oCreditChargeTran.getCharge_Transaction_Key(), oCharge.getOrder_Invoice_Key());
        }
        
        cat.endTimer("applyDistributionToDebits");

        return(oInvoiceCollection);
    }


    
    public static boolean requiresAuth(YFS_Payment_Rule oRule){
       // Flags S and N need no authorization; any other value, null included, does.
       if(YFCUtils.equals("S", oRule.getFinancial_Handling_Required()) ||
               YFCUtils.equals("N", oRule.getFinancial_Handling_Required())){
           return(false);
       }
       return(true);
    }

    
    public static boolean requiresCharge(YFS_Payment_Rule oRule){
        // Flags A and N need no charge; any other value, null included, does.
        if(YFCUtils.equals("A", oRule.getFinancial_Handling_Required()) ||
                YFCUtils.equals("N", oRule.getFinancial_Handling_Required())){
            return(false);
        }
        return(true);
     }


    public static void setPaymentAttributesForOrder(YFSChargeSummary chargeSummary,YFS_Payment_Rule oRule) {
        chargeSummary.setPaymentAttributesForOrder(oRule);
    }


    public static void setPaymentAttributesForOrder(YFSContext oEnv,YFS_Order_Header oOrderHeader) {
        // The rule comes from the cached lookup, but a new summary is built here and not cached on
        // the order.
        YFS_Payment_Rule oPaymentRule = getPaymentRule(oEnv,oOrderHeader);
        YFSChargeSummary<YFS_Order_Header> chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader,true);
        chargeSummary.setPaymentAttributesForOrder(oPaymentRule);
    }

    
    
    /**
     * Throws when an attribute outside the allowed set changed on a payment that already has an
     * authorized, charged or requested amount, except in two exempt cases.
     */
    public static void throwPaymentModificationException(YFS_Order_Header  oOrder,
            YFS_Payment oPayment, boolean bOtherAttributeChanged, Set changedAttr)
    {
        
        // Any non-zero amount among the five totals makes the change forbidden.
        if ((bOtherAttributeChanged == true) && 
            ((oPayment.getTotal_Authorized() != 0.0) || 
            (oPayment.getRequested_Auth_Amount() != 0.0) || 
            (oPayment.getTotal_Charged() != 0.0) || 
            (oPayment.getRequested_Charge_Amount() != 0.0) || 
            (oPayment.getRequested_Refund_Amount().doubleValue() != 0.0))) 
        {
            // This exception should not be thrown in the following cases: a) If the changeOrder() was invoked for a raw credit card payment to alter Alternate 
            // Refund {the triggered transaction is Generate However the payment attributes 'TotalCharged' value is non-zero, which is not a valid scenario for changing the payment attributes on payment object} 
            // (which would result into modification of paymentType) by SCE while creating raw CCPurchase ExchangeOrder against a "Returns" credit card payment. In this case, the payment type of the order 
            // cannot be modified during alter refund. Hence the exception should not be thrown. or b) If the order is a external object, which is not associated with any person info.
            if (YFCCommon.equals("Y", oOrder
                    .getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod")) && changedAttr.contains("TotalAltRefundedAmount")) {
                    return;
            } else if (oOrder.isExternalObject() && changedAttr.contains("TotalCharged")){
            	// This exception should not be thrown for an External Object as this is getting changed via Event Handlers
            	return;
            } else {
            	// The error lists the changed attributes minus references 4 to 9.
            	String sChangedNonModifiablePaymentAttributes = getNonModifiablePaymentAttributes(changedAttr).toString();
                YFCException ex = new YFCException("YFS10458");
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
                ex.setAttribute("Changed Attributes", sChangedNonModifiablePaymentAttributes);
                 
                throw ex;
            }
        }             
    }

    
    public static Set getNonModifiablePaymentAttributes(Set changedAttr) {
    	// Works on a copy, so the caller's set is not changed.
    	Set nonModifiablePaymentAttributesSet = new HashSet(changedAttr);
    	List modifiableAttributesList = new ArrayList();
    	
    	modifiableAttributesList.add("PaymentReference4");
    	modifiableAttributesList.add("PaymentReference5");
    	modifiableAttributesList.add("PaymentReference6");
    	modifiableAttributesList.add("PaymentReference7");
    	modifiableAttributesList.add("PaymentReference8");
    	modifiableAttributesList.add("PaymentReference9");
    	
    	nonModifiablePaymentAttributesSet.removeAll(modifiableAttributesList);
    	
    	return nonModifiablePaymentAttributesSet;
    }

    
    /**
     * Collapses every CREATE_ORDER, ADDITION, CANCEL and CHANGE_PRICE record into at most two new
     * CREATE_ORDER records, one in person and one not, so the book total is kept with fewer rows.
     * Example: 100, -20 and 5, none in person, become one CREATE_ORDER of 85.
     */
    public static void consolidateChargeTransRecd(YFSContext oEnv, YFS_Order_Header oOrder){
        // Orders without payment updates are left as they are.
        if(!oOrder.paymentUpdateRequired(oEnv)){
            return;
        }
        
        cat.beginTimer("consolidateChargeTransRecd");
        //Consolidate charge transactions
        List<YFS_Charge_Transaction> chrgList = oOrder.getChargeTransactionDetailList();
        double dBookAmt = 0.0;
        double dInPersonBookAmt = 0.0;
        for(Iterator<YFS_Charge_Transaction> i = chrgList.iterator();i.hasNext();){
            YFS_Charge_Transaction oCharge = i.next();
            
            if(YFCCommon.equals(oCharge.getCharge_Type(),"CREATE_ORDER") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"ADDITION") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"CANCEL") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"CHANGE_PRICE")){
                if (oCharge.isInPerson()) {
                    dInPersonBookAmt += oCharge.getBook_Amount();
                }
                else {
                    dBookAmt += oCharge.getBook_Amount();
                }
                // The book amount is zeroed before deletion so the record holds no book value.
                oCharge.setBook_Amount(0.0);
                oCharge.delete();
                // Deleted records move to the deleted list so they are removed when the order is
                // saved.
                oOrder.getDeletedChargeTransactionDetailList().add(oCharge);
                i.remove();
            }
        }
        // The in person total is logged with the flag forced on.
        if (!YFCDoubleUtils.equal(dInPersonBookAmt,0.0)) {
            logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", dInPersonBookAmt, "", oOrder.getAuditTxnId(), true);
        }
        if (!YFCDoubleUtils.equal(dBookAmt,0.0)) {
            // The regular total has a blank invoice key and CREATE_ORDER type, so it is not marked
            // in person.
            logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", dBookAmt,"", oOrder.getAuditTxnId(), false);
        }
        cat.endTimer("consolidateChargeTransRecd");
       
    }

    
    public static boolean preventDebitToDebitDist(YFSContext oEnv, YFS_Order_Header oOrderHeader){
        cat.beginTimer("preventDebitToDebitDist");
  
        if(cat.isVerboseEnabled()) {
            if(cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader));
            }
        }
        
        
        try {
            // True only when the rule value is Y.
            String sValue = oOrderHeader.getOrderRule(oEnv, "PREVENT_INVOICES_PAYING_FOR_EACH_OTHER");
                return(YFCUtils.equals("Y",sValue));
        }finally {
            cat.endTimer("preventDebitToDebitDist");
        }

    }

    
    public static boolean preventConsolidationOfInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader){
        cat.beginTimer("preventConsolidationOfInvoices");
  
        if(cat.isVerboseEnabled()) {
            if(cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader));
            }
        }
        
        
        try {
            // First check for scenario where 'DO_NOT_CONSOL_DEBITS_OR_CREDITS" should not be evaluated because of the payment rules.
            if (oOrderHeader.paymentUpdateRequired(oEnv)) {
                YFS_Payment_Rule paymentRule = getPaymentRule (oEnv, oOrderHeader);
                if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y")) {
                    // Do not check for order rule 'DO_NOT_CONSOL_DEBITS_OR_CREDITS' if delayed Auth or Reauth is enabled 
                    cat.debug("Cannot check DO_NOT_CONSOL_DEBITS_OR_CREDITS"
                    		 + " because delayed Authorization or Delayed Reauthorization is enabled on the payment rule");
                    return false;
                }
            }
            
            // Otherwise the consolidation rule decides, true only for Y.
            String sValue = oOrderHeader.getOrderRule(oEnv, "DO_NOT_CONSOL_DEBITS_OR_CREDITS");
                return(YFCUtils.equals("Y",sValue));
        }finally {
            cat.endTimer("preventConsolidationOfInvoices");
        }

    }

    
    
  static boolean forceRefund(YFSContext oEnv,YFS_Order_Header oOrder){
      boolean preventDebitToDebitDist = preventDebitToDebitDist(oEnv,oOrder);
      boolean forceRefund = false;

      // A refund is forced only when both rules are Y.
      if(preventDebitToDebitDist){
          forceRefund = YFCCommon.equals("Y", oOrder.getOrderRule(oEnv, "PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING"));
      }
      return forceRefund;
  }


    public static void syncronizePaymentRelatedEntities(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // The pushes run in this order, so charge details are copied to payments before requests
        // are matched to them.
        oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
        oOrderHeader.pushChargeTransactionDetailsToPaymentMethod(oEnv);
        oOrderHeader.pushChargeTransactionRequestsToChargeTransactionDetails(oEnv);
        oOrderHeader.pushChargeTransactionDetailsToChargeTransactionRequests(oEnv);

    }

    
    public static boolean isBCModeForCtrs(){
    	// True only when the system property is Y.
    	return(YFCCommon.equals(YFSSystem.getProperty("yfs.payment.persistCtrMaps"),"Y"));
    }

    
    /**
     * Returns the cached summary if one exists, whatever the flags. Otherwise it builds one and
     * either runs the new distributor over it or caches it on the order.
     */
    public static YFSChargeSummary<YFS_Order_Header> getCachedChargeSummary(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, boolean includeAsync, boolean createAndDistribute) {
        YFSChargeSummary<YFS_Order_Header> chargeSummary = null;
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = null;
        
        if(!isChargeSummaryCached(oOrderHeader)){
            cat.verbose("Creating a new ChargeSummary");
            chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, includeAsync);
        } else {
            // A cached summary is returned even if it was built with other flags.
            return getCachedChargeSummary(oOrderHeader);
        }
        
        // The new distributor runs only when requested, allowed by runOldDistributionOnly, with
        // async included and outside BC mode.
        boolean runNewDistributor = createAndDistribute && !runOldDistributionOnly(oEnv, oOrderHeader);
        if (runNewDistributor && includeAsync && !isBCModeForCtrs()) {
            cat.verbose("Distributing using the new ChargeSummary");
            IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> distributor = new OMPPaymentTransactionDynamicDistributor();
            financialState = distributor.initializeDistributor(oEnv, oOrderHeader, chargeSummary, false);
            
            if (cat.isVerboseEnabled()) { 
                cat.verbose(financialState.toString());
            }
            
            distributor.distribute(oEnv, financialState, false, null);

            cat.verbose("Additionally, Mapping any CTRs to Invoices which " +
                    "have no auth or charge created for them yet, but are otherwise unlinked.");
            List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState.getChildStructs();
            for (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> childStruct : childStructs) {
                // Each positive invoice or presettlement request is mapped to a charge request,
                // and the linked request's mappings are copied onto it.
                for (IOMPChargeTransactionMappableGrouping inv : childStruct.getAllPositiveInvoicesAndPresettlementRequests()) {
                    //this method won't map if there is already a mapping to ctr(for auth)
                    OMPChargeTransactionMappingCommon.mapInvoiceToChargeTransactionRequest(childStruct, null, inv);
                    IOMPChargeTransactionMappableGrouping linkedCtr = inv.getLinkedGrouping();
                    // copy the map to credit (for charge)
                    if (linkedCtr != null) {
                        for (YFS_Charge_Transaction_Request_Map map : linkedCtr.getChargeTransactionRequestMapList()) {
                            inv.addChargeTransactionRequestMapping(map);
                        }
                    }
                }
            }
            
            financialState = distributor.getCustomDistribution(oEnv, financialState, financialState.getValidator().isInPerson(), null);
        }
        else {
            // Only this branch stores the summary on the order.
            oOrderHeader.setCachedChargeSummary(chargeSummary);
        }
        
        return chargeSummary;
    }


    static boolean isChargeSummaryCached(YFS_Order_Header oOrderHeader) {
        // Cached means a summary can be found, directly or through distributor data.
        IOMPChargeSummary<?> chargeSummary = getCachedChargeSummary(oOrderHeader);
        return chargeSummary != null;
    }


    @SuppressWarnings("unchecked")
    private static YFSChargeSummary<YFS_Order_Header> getCachedChargeSummary(YFS_Order_Header oOrderHeader) {
        Object dataObject = oOrderHeader.getCachedChargeSummary();
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = null;
        YFSChargeSummary<YFS_Order_Header> chargeSummary = null;
        
        // Distributor data yields its root summary; a plain summary is returned as is; any other
        // object gives null.
        if(!YFCCommon.isVoid(dataObject)){
            if(dataObject instanceof IOMPChargeTransactionDistributorData){
                financialState = (IOMPChargeTransactionDistributorData) dataObject;
            }
            if(!YFCCommon.isVoid(financialState)) {
                cat.verbose("Retrieving ChargeSummary from Order Header");
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>) financialState.getRootSummary();
            } else if(dataObject instanceof YFSChargeSummary){
                chargeSummary = (YFSChargeSummary) dataObject;
            }
        }
        return chargeSummary;
    }


	public static double getMappedAmount(List<YFS_Charge_Transaction_Request_Map> mappingList,
			YFS_Charge_Transaction_Request_Map currentCtrm) {

		double d = 0.0d;
		// Sums absolute values of every mapping except currentCtrm: values 10 and -5 with current
		// 3 give 15.
		for (YFS_Charge_Transaction_Request_Map map : mappingList) {
			if (YFCCommon.equals(currentCtrm, map)) {
				continue;
			}
			d += Math.abs(map.getCurrentValue());
		}

		return d;
	}


	public static boolean isPartialReversalSupported(IOMPPaymentConfiguration pConf) {
		if (!YFCCommon.isVoid(pConf)) {
			// Partial reversal needs the REVERSE_EXCESS strategy and the partial flag Y; a void
			// configuration gives false.
			if(YFCCommon.equals(pConf.getAuth_Reversal_Strategy(), "REVERSE_EXCESS")) {
				if(YFCCommon.equals(pConf.getPartial_Reversal_Supported(), "Y")) {
					return true;
				}
			}
		}
		return false;
	}


	public static boolean isPartialReversalSupported(YFS_Charge_Transaction oCharge) {
		IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oCharge);
		return isPartialReversalSupported(pConf);
	}


	public static boolean isCustomerAccount(YFS_Payment oPayment) {
		// True only for a payment whose type group is CUSTOMER_ACCOUNT; a void payment or type
		// gives false.
		if (!YFCCommon.isVoid(oPayment) && !YFCCommon.isVoid(oPayment.getPaymentType())) {
			if (YFCCommon.equals(oPayment.getPaymentType().getPayment_Type_Group(), "CUSTOMER_ACCOUNT")) {
				return true;
			}
		}
		return false;
	}


	public static boolean isCustomerAccount(YFS_Charge_Transaction oCharge) {
		if (!YFCCommon.isVoid(oCharge)) {
			// A void charge gives false.
			return isCustomerAccount(oCharge.getPayment());
		}
		return false;
	}


	public static boolean isInternalCustomerAccount(YFSContext oCtx, YFS_Payment oPayment) {
		// Needs a customer account kept inside the system by the handler.
		return isCustomerAccount(oPayment) && YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oCtx,
				oPayment.getOrder(), oPayment);
	}


	public static boolean isBalanceCheckRequired(YFSContext oCtx, YFS_Payment oPayment) {
		// Charge-up-to-available payments and internal customer accounts need a balance check.
		return YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(), "Y")
				|| isInternalCustomerAccount(oCtx, oPayment);
	}


    public static void processSuspendedPaymentMethods(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		List paymentList = oOrderHeader.getPaymentMethodList();
		if (paymentList != null) {
			for (Iterator i = paymentList.iterator(); i.hasNext();) {
				YFS_Payment oPayment = (YFS_Payment) i.next();

				// Payments that are not suspended are skipped.
				if (YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
					// no action required
					continue;
				}

				// Open charge and authorization records are closed according to the suspend flag.
				closeOtherOpenChargeTranRecords(oEnv, oPayment.getChargeTransactionDetailList(), oPayment
						.getSuspend_Any_More_Charges());
			}
		}
	}


	public static void processSuspendedPaymentMethod(YFSContext oEnv, YFS_Payment oPayment) {
		if (oPayment != null) {

			if (YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
				// no action required
				return;
			}

			List<YFS_Charge_Transaction> closedCTList = closeOtherOpenChargeTranRecords(oEnv, oPayment
					.getChargeTransactionDetailList(), oPayment.getSuspend_Any_More_Charges());

			// Each closed record gets the call-for-auth check so related violations can be
			// resolved.
			if (closedCTList.size() > 0) {
				for (YFS_Charge_Transaction ct : closedCTList) {
					runCallForAuthValidationToResolve(oEnv, ct, oPayment.getOrder());
				}
			}
		}
	}


	private static List closeOtherOpenChargeTranRecords(YFSContext oEnv, List chargeTranList,
			String sSuspendAnyMoreCharges) {
		List closedCTList = new ArrayList();
		if (chargeTranList != null && chargeTranList.size() > 0) {
			for (Iterator i = chargeTranList.iterator(); i.hasNext();) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) i.next();

				// Only OPEN CHARGE and AUTHORIZATION records are considered.
				if (!(YFCUtils.equals(oChargeTran.getStatus(), "OPEN"))) {
					continue;
				}

				if (!(YFCUtils.equals(oChargeTran.getCharge_Type(), "CHARGE") || YFCUtils.equals(oChargeTran
						.getCharge_Type(), "AUTHORIZATION"))) {
					continue;
				}

				boolean hasChanged = false;
				// B closes every open record; Y closes only positive requests; any other flag
				// closes nothing.
				if (YFCUtils.equals(sSuspendAnyMoreCharges, "B")) {
					hasChanged = true;
					// To close the charge transaction, just update the Status to CLOSED
					oChargeTran.setStatus("CLOSED");
					// Each closed record is updated right away.
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
				} else if (YFCUtils.equals(sSuspendAnyMoreCharges, "Y")) {
					double dAmt = oChargeTran.getRequest_Amount();
					if (dAmt > 0.00D) {
						hasChanged = true;
						oChargeTran.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);

					}
				}

				// Add to list.
				if (hasChanged) {
					closedCTList.add(oChargeTran);
				}
				// Reset is reached only for open charge and authorization records.
				oChargeTran.reset();
			}
		}

		return closedCTList;
	}


	public static void doPaymentStatusCheck(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment) {
		// Checks run only when the change needs them and the payment changed.
		if (isPymtStatusChkRqd(oPayment, oOrderHeader) && oPayment.hasChanged()) {
			cat.debug("Payment status check is required.");

			if (!isValidPaymentTypeDetails(oEnv, oPayment)) {
				 // Incomplete payments also raise an incomplete-info event flag on the order.
				 oPayment.setIncomplete_Payment_Type("Y");
				 oOrderHeader.setIncompletePaymentInfoRaiseEventFlag(true);
			} else {
			 	// A complete payment gets a blank flag, not N.
			 	oPayment.setIncomplete_Payment_Type(" ");
				if (oOrderHeader.paymentUpdateRequired(oEnv)) {
					// Update the Order Status If Payment Completed and not in HOLD.
					if (!YFCUtils.equals("HOLD", oOrderHeader.getPayment_Status())) {
						// AWAIT_AUTH is set only when the status is not HOLD and not already set.
						if (!oOrderHeader.isPaymentStatusSet()) {
							oOrderHeader.setPayment_Status("AWAIT_AUTH");
						}
					}
				}
			}

			// The mod type is added whether the payment ended complete or not.
			oOrderHeader.addModType("PAYMENT_METHOD");

		}
	}


	public static boolean isPymtStatusChkRqd(YFS_Payment oPaymentBase, YFS_Order_Header oOrderHeader) {
		boolean retVal = true;
		// The edge flag on the order skips the check.
		if (YFCCommon.equals("Y", oOrderHeader.getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod"))) {
			return false;
		} else {
			String[] changedAttrs = oPaymentBase.getChangedAttributes();
			// No changed attributes leaves retVal true.
			for (int i = 0; changedAttrs != null && i < changedAttrs.length; i++) {
				String attr = changedAttrs[i];
				// Any changed attribute outside the number and display list needs a check at once.
				if (!("DisplayCreditCardNo".equals(attr) || "CreditCardNo".equals(attr) || "SvcNo".equals(attr)
						|| "DisplaySvcNo".equals(attr) || "DebitCardNo".equals(attr) || "DisplayDebitCardNo".equals(attr)
						|| "CustomerAccountNo".equals(attr) || "DisplayCustomerAccountNo".equals(attr) || "PaymentReference1".equals(attr) || "DisplayPaymentReference1".equals(attr)
						|| "AllowPaymentMethodInfoOverride".equals(attr))) {
					return true;
				} else if (!("Y".equalsIgnoreCase((String) oPaymentBase.getAttribute("AllowPaymentMethodInfoOverride"))) || !("PAID".equals(oOrderHeader.getPayment_Status()))) {
					return true;
				} else {
					// All listed changes with override Y on a PAID order give false.
					retVal = false;
				}
			}
			return retVal;
		}

	}


	public static String getPrimaryAccountNo(IOMPPaymentMethod payment, boolean isDisplay) {
		// Delegates to YSCPaymentMethodUtil.
		return YSCPaymentMethodUtil.getPrimaryAccountNo(payment, isDisplay);
	}


	public static void setAdditionalPaymentMethodInfo(IOMPPaymentMethod paymentMethod,
			YFCElement paymentMethodElement, YFCElement template) {
		// Delegates to YSCPaymentMethodUtil.
		YSCPaymentMethodUtil.setAdditionalPaymentMethodInfo(paymentMethod, paymentMethodElement, template);
	}


	public static YFS_Order_Header getOrderHeaderFromInput(YFSContext ctx, YFCDocument inDoc) {
		YFS_Order_Header oOrderHeader = null;
		YFCElement rootNode = null;

		// A null document or root gives null.
		if (inDoc != null) {
			rootNode = inDoc.getDocumentElement();
		}

		if (rootNode != null) {
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");
			String sDocType = rootNode.getAttribute("DocumentType");

			// Loaded with a blank lock mode, unlike the WAIT loads elsewhere.
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(ctx, sEnterprisecode, sOrderNo, sOrderHeaderKey,
					"",sDocType);
		}
		return oOrderHeader;
	}


	/*
	 * Check if the given payment method can be deleted.
	 */
	static boolean canPaymentMethodBeDeleted(YFSContext oEnv, YFS_Payment oPayment) {
		boolean bCanDelete = true;
		try {
			YFSOrderValidator.getInstance();
			YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(oEnv, oPayment.getOrder(), oPayment);
		} catch (YFCException ex) {
			// Only this error code means the payment cannot be deleted; other errors are rethrown.
			if (YFCCommon.equals(ex.getLastErrorCode(), "YFS10490")) {
				cat.debug("Payment Method cannot be removed Exception occured. Paymentmethod cannot be deleted.");
				bCanDelete = false;
			} else {
				cat.debug("Other type of exception occurred. Throw the exception.");
				throw ex;
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("canPaymentMethodBeDeleted ? " + bCanDelete);
		return bCanDelete;
	}


	public static void createCashBackTransactions(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.beginTimer("createCashBackTransactions");
		for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList()) {
			
			// Validation can throw and stop the loop for later payments.
			validateCashBackAmount(oEnv, oPayment);
			
			Double cbAmount = oPayment.getCash_Back_Amount();
			if (cbAmount == null) {
				cat.debug("oPayment.getCash_Back_Amount() is null");
				cbAmount = 0.0;
			}

			cat.debug("oPayment.getCash_Back_Amount(): %s", cbAmount.toString());
			// Cash back already debited comes from CASH_BACK charges on the order.
			double debitAmt = getCashBackDebitAmount(oPayment);
			cat.debug("getCashBackDebitAmount(oPayment): " + debitAmt);

			boolean createCBTran = false;
			// The condition holds when either value is not void; it reduces to cash back or debit
			// not void.
			if (!YFCCommon.isDoubleVoid(cbAmount) && YFCCommon.isDoubleVoid(debitAmt)
					|| !YFCCommon.isDoubleVoid(debitAmt)) {
				// Subtract the cash back already debited
				cbAmount -= debitAmt;

				cat.debug("Cashback to create: %s",cbAmount.toString());
				if (!YFCDoubleUtils.equal(cbAmount, 0d)) {
					logPaymentActivity(oEnv, oOrderHeader, "CASH_BACK", cbAmount.doubleValue(), oPayment.getPayment_Key(),
							oOrderHeader.getAuditTxnId());
				}

			}
		}
		cat.endTimer("createCashBackTransactions");
	}


	public static void validateCashBackAmount(YFSContext oEnv, YFS_Payment oPayment) {
		cat.beginTimer("validateCashBackAmount");
		try {
			// Unlimited payments skip every cash back check.
			if(YFCCommon.equals("Y", oPayment.getUnlimited_Charges())) {
				return;
			}
			Double cbAmount = oPayment.getCash_Back_Amount();
			boolean isCashBack = true;
			// Null cash back counts as zero and skips the charge limit check.
			if (cbAmount == null) {
				cat.debug("oPayment.getCash_Back_Amount() is null");
				cbAmount = 0.0;
				isCashBack = false;
			}

			cat.debug("oPayment.getCash_Back_Amount(): %s", cbAmount.toString());
			double maxChargeLimit = oPayment.getMax_Charge_Limit();
			cat.debug("oPayment.getMax_Charge_Limit(): " + maxChargeLimit);
			
			// Cash back above the charge limit is rejected: 25 against a limit of 20 throws.
			if (YFCDoubleUtils.greaterThan(cbAmount, maxChargeLimit) && isCashBack) {
				YFCException ex = new YFCException("OMP921_0007");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));
				ex.setAttribute("MaxChargeLimit", String.valueOf(maxChargeLimit));
				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
				ex.setAttribute("OrganizationCode", oPayment.getPaymentType().getOrganization_Code());

				throw ex;
			}

			// Negative cash back is rejected.
			if(YFCDoubleUtils.lessThan(cbAmount, 0.0)) {
				YFCException ex = new YFCException("OMP921_0008");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));

				throw ex;
			}

			Double cbLimit = oPayment.getPaymentConfiguration().getCashback_Limit();

			// A missing configured limit counts as zero, so any positive cash back then fails.
			if (cbLimit == null) {
				cbLimit = 0.0;
			}
			cat.debug("oPayment.getCashback_Limit(): " + cbLimit);

			if (YFCDoubleUtils.greaterThan(cbAmount, cbLimit)) {
				YFCException ex = new YFCException("OMP921_0008");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));
				ex.setAttribute("CashBackLimit", String.valueOf(cbLimit));

				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
				ex.setAttribute("OrganizationCode", oPayment.getPaymentType().getOrganization_Code());

				// The card type is added to the error only when the rule allows card-type
				// configuration.
				if (!YFCCommon.isVoid(oPayment.getCredit_Card_Type())
						&& checkRuleIfCardTypeConfigAllowed(oEnv, oPayment)) {
					ex.setAttribute("CreditCardType", oPayment.getCredit_Card_Type());
				}

				throw ex;
			}

		} finally {
			cat.endTimer("validateCashBackAmount");
		}
	}


	public static boolean checkRuleIfCardTypeConfigAllowed(YFSContext ctx, YFS_Payment oPayment) {
		YFCDataBuf ruleMap = new YFCDataBuf();

		// The rule is checked for the order's enterprise key and document type.
		ruleMap.append("EnterpriseCode", oPayment.getOrder().getEnterprise_Key());
		ruleMap.append("DocumentType", oPayment.getOrder().getDocument_Type());

		return YSCPaymentConfigurationManagerImpl.checkRuleIfCardTypeConfigAllowed(ctx, ruleMap);
	}


	public static double getCashBackDebitAmount(YFS_Payment oPayment) {
		cat.beginTimer("getCashBackDebitAmount");
		try {
			if (YFCCommon.isVoid(oPayment)) {
				return 0.0;
			}

			double dAmt = 0.0;
			// Searches the order's list, since logPaymentActivity attaches CASH_BACK charges to
			// the order's list and not to the payment's.
			for (YFS_Charge_Transaction oCharge : oPayment.getOrder().getChargeTransactionDetailList()) {
				if (OMPChargeTransactionHelper.isCashBack(oCharge)) {
					// Matches by payment key; a payment with a null key would throw here.
					if (oPayment.getPayment_Key().equals(oCharge.getPayment_Key())) {
						cat.debug("CASH_BACK: " + oCharge.getDebit_Amount());
						dAmt += oCharge.getDebit_Amount();
					}
				}
			}
			cat.debug("Total cashback debit: " + dAmt);

			return dAmt;
		} finally {
			cat.endTimer("getCashBackDebitAmount");
		}
	}


	public static double getCashBackDistAmount(YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		double dAmt = 0.0;
		// Sums the distributed amount of every cash back charge on the payment's own list.
		for (YFS_Charge_Transaction oCharge : oPayment.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isCashBack(oCharge)) {
				dAmt += oCharge.getDistributed_Amount();
			}
		}
		return dAmt;
	}


	public static boolean isCashBackOpenCharge(YFS_Charge_Transaction oCharge) {
		// Only a payment with positive cash back debited can be open.
		double debitAmt = getCashBackDebitAmount(oCharge.getPayment());
		if (YFCDoubleUtils.greaterThan(debitAmt, 0.0)) {
			// Undistributed cash back: 20 debited and 5 distributed leave 15.
			double undistCashBackAmount = debitAmt - getCashBackDistAmount(oCharge.getPayment());
			
				// True when something is left and the request covers it, or when more was
				// distributed than debited.
				if ((YFCDoubleUtils.greaterThan(undistCashBackAmount, 0.0))
						&& (YFCDoubleUtils.greaterThanEqualTo(oCharge.getRequest_Amount(), undistCashBackAmount))
						|| (YFCDoubleUtils.lessThan(undistCashBackAmount, 0.0))) {
					return true;
				}
		}
		return false;
	}


	public static double getCashBackChargedAmount(YFS_Payment oPayment) {
		// Delegates counting open and closed charges.
		return getCashBackChargedAmount(oPayment, false);
	}


	public static double getCashBackChargedAmount(YFS_Payment oPayment, boolean open) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		double dAmt = 0.0;

		for (YFS_Charge_Transaction oCharge : oPayment.getChargeTransactionDetailList()) {
			// Counts cash back on CHARGE records, and only open ones when open is true.
			if (OMPChargeTransactionHelper.isCharge(oCharge) && !YFCCommon.isVoid(oCharge.getCash_Back_Amount())) {
				if (!open || OMPChargeTransactionHelper.isOpen(oCharge)) {
					dAmt += oCharge.getCash_Back_Amount();
				}
			}
		}
		return dAmt;
	}


	public static double remToChargeCashBackAmount(YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		// A void total counts as zero.
		Double totalCashBackAmount = oPayment.getCash_Back_Amount();
		if (YFCCommon.isVoid(totalCashBackAmount)) {
			totalCashBackAmount = 0.0;
		}

		double chargedCashBackAmount = getCashBackChargedAmount(oPayment);

		// Remaining cash back: 30 total minus 10 charged leaves 20.
		return totalCashBackAmount - chargedCashBackAmount;
	}


	public static double getInvoiceCollectionAmount(YFS_Charge_Transaction oCharge) {
		double dAmount = 0.0;
		// Non-charge records have no collections to count.
		if (!OMPChargeTransactionHelper.isCharge(oCharge)) {
			return 0.0;
		}
		for (YFS_Invoice_Collection invoiceCollection : oCharge.getInvoiceCollectionList()) {
			dAmount += invoiceCollection.getAmount_Collected();
		}
		return dAmount;

	}


	public static double getCashBackDistAmount(YFS_Charge_Transaction oCharge) {
		if (OMPChargeTransactionHelper.isCharge(oCharge) && !YFCCommon.isVoid(oCharge.getCash_Back_Amount())) {
			// Distributed amounts are negative on charges, so they are negated first.
			double distAmt = -oCharge.getDistributed_Amount();
			if (YFCDoubleUtils.equal(distAmt, 0d)) {
				return 0d;
			}
			double invCollAmount = getInvoiceCollectionAmount(oCharge);
			double dAmt = 0d;
			// Cash back distribution is what exceeds invoice collections: distributed -50 and
			// collected 40 give 10.
			if (!YFCDoubleUtils.equal(invCollAmount,distAmt)) {
				dAmt = distAmt - invCollAmount;
			}
			return dAmt;
		}
		return 0.0;
	}


	public static boolean isCashBackOnlyChargeFullyDistributed(YFS_Charge_Transaction oCharge) {
		// Fully distributed means cash back equals credit and equals negated distribution, as 20,
		// 20 and -20.
		if (OMPChargeTransactionHelper.isCharge(oCharge) 
				&& !YFCCommon.isVoid(oCharge.getCash_Back_Amount())
				&& YFCDoubleUtils.equal(oCharge.getCash_Back_Amount(),  oCharge.getCredit_Amount())
				&& YFCDoubleUtils.equal(oCharge.getCash_Back_Amount(),  -oCharge.getDistributed_Amount())) {
			return true;
		}
		return false;
	}


	public static void processPaymentValidations(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Orders without payment updates skip all validations.
		if (!oOrder.paymentUpdateRequired(oEnv)) {
			// no action required
			return;
		}

		OMPPaymentMethodGroupingStruct oStruct = new OMPPaymentMethodGroupingStruct(oEnv);
		oStruct.init(oOrder);

		// Set the computed max charge limits.
		List<YFS_Payment> computedList = setComputedMaxChargeLimit(oEnv, oOrder, oStruct);

		// The struct gets the computed list only when at least one payment was computed.
		if (computedList.size() > 0) {
			oStruct.setTenderLimit(computedList);
		}

		// Run tender limit validations only when payment validation is required.
		if (isPaymentValidationRequired(oEnv, oOrder, oOrder.getPaymentMethodList())) {
			runTenderLimitValidations(oEnv, oOrder, oStruct);
		}

		// Reset the capture validation flag once validations are processed.
		oOrder.setDoPaymentCaptureValidations(false);

	}



	/**
	 * Runs the call for auth validation on the charge transactions that belong
	 * to the deleted payment methods of the order.
	 *
	 * @param oEnv
	 * @param oOrder
	 */
	public static void processCallForAuthToResolve(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// Resolves call-for-auth violations on charges of payments removed from the order.
		List<YFS_Payment> paymentList = oOrder.getDeletedPaymentMethodList();
		for (Iterator iter=paymentList.iterator(); iter.hasNext();)
		{
			YFS_Payment oPayment = (com.pelmevel.shared.dbi.YFS_Payment) iter.next();
			List<YFS_Charge_Transaction> chargeTransactionDetailList = oOrder.getChargeTransactionDetailList();
			if (chargeTransactionDetailList != null)
			{
				for (YFS_Charge_Transaction ct : chargeTransactionDetailList)
				{
					// All order charges are scanned for each deleted payment.
					if (YFCCommon.equals(oPayment.getPayment_Key(), ct.getPayment_Key()))
					{
						runCallForAuthValidationToResolve(oEnv, ct, oOrder);
					}
				}
			}
		}
	}




	private static List<YFS_Payment> setComputedMaxChargeLimit(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct)
	{
		List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
		paymentList.addAll(oOrder.getPaymentMethodList());
		// Payments are handled in charge sequence order.
		Collections.sort(paymentList, new ChargeSequenceSorter());

		OMPCapturePayment oCapturePayment = new OMPCapturePayment();

		double totalComputedAmount = 0.00;
		List<YFS_Payment> computedList = new ArrayList<YFS_Payment>();
		for (YFS_Payment oPayment : paymentList)
		{
			// Suspended or incomplete payments get no computed limit.
			if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")
					|| !isValidPaymentTypeDetails(ctx, oPayment))
			{
				cat.debug(
						"Skipping payment during Computing MaxChargeLimit for TenderLimit because it is incomplete or suspended: %s"
								+ oPayment.getPrimaryKey());
				continue;
			}
			boolean isUnlimited = !YFCCommon.equals(oPayment.getUnlimited_Charges(), "N");
			boolean isChargeUptoAvailable = YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(),
					"Y");

			// Limited payments are skipped unless charge-up-to-available with a zero limit.
			if (!isUnlimited && (!isChargeUptoAvailable || oPayment.getMax_Charge_Limit() != 0.0))
				continue;

			double dMaxChargeLimit = oCapturePayment.computeMaxChargeLimit(ctx, oPaymentGrpStruct, oPayment, 0.00, false,
					false, false);
			// Only unlimited payments reduce the remaining amount left to authorize.
			if (isUnlimited)
			{
				totalComputedAmount = totalComputedAmount + dMaxChargeLimit;
			}

			// The limit is stored as ComputedMaxChargeLimit for calculateTenderTotal to read.
			oPayment.setAttribute("ComputedMaxChargeLimit", dMaxChargeLimit);
			computedList.add(oPayment);
		}

		// Remaining to authorize 200 minus 150 on unlimited payments leaves 50 for the struct to
		// spread.
		double dRemainingAmtToAuth = oCapturePayment.getRemainingAmountToAuth(ctx, oOrder) - totalComputedAmount;
		oPaymentGrpStruct.adjustMaxChargeLimit(dRemainingAmtToAuth, true);
		return computedList;
	}



	/**
	 * This function runs the call for auth validation on a charge transaction
	 * whose auth code has been acquired, to resolve the violation associated
	 * with the charge transaction.
	 *
	 * @param ctx
	 * @param oChargeTran
	 * @param oOrderHdr
	 */
	public static void runCallForAuthValidationToResolve(YFSContext ctx, YFS_Charge_Transaction oChargeTran,
			YFS_Order_Header oOrderHdr)
	{
		try
		{
			cat.beginTimer("runCallForAuthValidationToResolve");
			if (oOrderHdr == null)
			{
				return;
			}

			// Only AUTH_CODE_ACQUIRED records are checked.
			if (YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED"))
			{
				OMPPaymentValidationCallForAuth callForAuthValidation = new OMPPaymentValidationCallForAuth(ctx,
						oOrderHdr, null, true);
				callForAuthValidation.runValidation((YFCEntity) oChargeTran, oOrderHdr.getEnterprise_Code());
			}
		}
		finally
		{
			cat.endTimer("runCallForAuthValidationToResolve");
		}
	}



	public static void runTenderLimitValidations(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPaymentMethodGroupingStruct oStruct)
	{
		cat.beginTimer("runTenderLimitValidations");
		// The capture flag is cleared before running.
		oOrder.setDoPaymentCaptureValidations(false);
		if (oStruct == null)
		{
			// A missing struct is built from the order.
			oStruct = new OMPPaymentMethodGroupingStruct(ctx);
			oStruct.init(oOrder);
		}

		new OMPPaymentValidationTenderLimit(ctx, oOrder, oStruct).runValidation(null, oOrder.getEnterprise_Code());
		cat.endTimer("runTenderLimitValidations");
	}


	public static List<YFS_Transaction_Violation> runOfflineValidations(YFSContext ctx, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oStruct)
	{
		// Delegates with initial false, so the limit is recalculated first.
		return runOfflineValidations(ctx, oOrder, paymentList, oStruct, false);
	}


	
	/* initial: run the offline validations without checking whether the offline limit needs recalculation */	
	public static List<YFS_Transaction_Violation> runOfflineValidations(YFSContext ctx, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oStruct,boolean initial)
	{
		cat.beginTimer("runOfflineValidations");
		try
		{
			boolean runValidation = false;

			if (oStruct == null)
			{
				oStruct = new OMPPaymentMethodGroupingStruct(ctx);
				oStruct.init(oOrder);
			}

			// Initial runs skip recalculation and always validate.
			if(!initial) {
				// A null list falls back to the order's payments.
				runValidation = oStruct.recalculateOfflineLimit(paymentList != null ? paymentList : oOrder.getPaymentMethodList());
			}

			if (initial || (!initial && runValidation))
			{
				OMPPaymentValidationOfflineLimit validation = new OMPPaymentValidationOfflineLimit(ctx, oOrder, oStruct);
				validation.runValidation(null, oOrder.getEnterprise_Code());
				// Returns the violations created; null when validation did not run.
				return validation.getCreatedViolationList();
			}

		}
		finally
		{
			cat.endTimer("runOfflineValidations");
		}
		return null;
	}


	/**
	 * This function tells if payment method validations are required for changeOrder
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @return
	 */
	public static boolean isPaymentValidationRequired(YFSContext oEnv, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList)
	{
		// The order flag must be set for any validation.
		if (!oOrder.isDoPaymentCaptureValidations())
		{
			return false;
		}

		boolean bDoValidation = false;
		for (YFS_Payment oPayment : paymentList )
		{
			if (oPayment.isNewRecord())
			{
				// New payments count only if not suspended and complete.
				if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")
						|| !isValidPaymentTypeDetails(oEnv, oPayment))
					continue;
	
				bDoValidation = true;
				break;
			} else if (oPayment.hasAttributeChanged("", "MaxChargeLimit")
					|| oPayment.hasAttributeChanged("", "UnlimitedCharges")
					|| oPayment.hasAttributeChanged("", "IncompletePaymentType"))
			{
				bDoValidation = true;
				break;
			} else if (!oPayment.hasAttributeChanged("", "SuspendAnyMoreCharges")
					|| (!YFCCommon.equals("N",
							oPayment.getOldValue("SuspendAnyMoreCharges"))
							&& !YFCCommon.equals("N",
									oPayment.getSuspend_Any_More_Charges())))
								continue;
	
				bDoValidation = true;
				break;
		}

		return bDoValidation;
	}


	public static double calculateTenderTotal(YFS_Payment oPayment)
	{
		double dTenderTotal = 0.00;
		// The computed limit wins over the stored one when present.
		double computedMaxChargeLimit = oPayment
				.getAttribute("ComputedMaxChargeLimit") == null ? oPayment
				.getMax_Charge_Limit() : ((Double) oPayment
				.getAttribute("ComputedMaxChargeLimit")).doubleValue();
		// Tender total is the larger of limit and used: limit 100 with 120 used gives 120.
		dTenderTotal = YFCDoubleUtils.max(computedMaxChargeLimit,
				oPayment.getUsedAmount());
		return dTenderTotal;
	}


	public static double calculateOfflineTotal(YFS_Payment oPayment)
	{
		double dOfflineTotal = 0.00;

		// Suspended with S gives zero offline total.
		if ("S".equals(oPayment
				.getSuspend_Any_More_Charges()))
		{
			return dOfflineTotal;
		}

		for (YFS_Charge_Transaction cTran : oPayment
				.getChargeTransactionDetailList())
		{
			// Counts open, in person, offline, non-void records.
			if (OMPChargeTransactionHelper.isOpen(cTran)
					&& YFCCommon.equals(cTran.getIn_Person(),
							"Y")
					&& YFCCommon.equals(cTran.getOffline_Status(),
							"Y")
					&& YFCObject.isVoid(cTran.getVoid_Transaction()))
			{
				dOfflineTotal += cTran.getRequest_Amount();
			}
		}
		return dOfflineTotal;
	}


	public static boolean recalculateOfflineTotal(YFS_Payment oPayment)
	{
		// A changed suspend flag needs recalculation.
		if (oPayment.hasAttributeChanged("",
				"SuspendAnyMoreCharges"))
		{
			return true;
		}
		for (YFS_Charge_Transaction cTran : oPayment
				.getChargeTransactionDetailList())
		{
			// Changes to in person, offline, status or void fields on any charge need
			// recalculation.
			if (cTran.hasAttributeChanged("", "InPerson")
					|| cTran.hasAttributeChanged("",
							"OfflineStatus")
					|| cTran.hasAttributeChanged("",
							"Status")
					|| cTran.hasAttributeChanged("",
							"VoidTransaction"))
				return true;
		}
		return false;
	}



	public static boolean chargeImmediatelyForShipToHomeLinesAtStore(
			YFSContext ctx, YFS_Order_Header oOrderHdr,
			String sLineDeliveryMethod)
	{
		// Only SHP lines can be charged immediately.
		if (!YFCObject.equals(sLineDeliveryMethod,
				"SHP"))
		{
			return false;
		}
		// The order rule must be Y.
		if (YFCObject.equals(
				oOrderHdr.getOrderRule(ctx, "CHARGE_SHIP_LINES_AT_STORE"),
				"Y"))
		{
			return true;
		}
		return false;
	}


	public static boolean isInPersonChargeTransaction(YFSContext ctx,
			YFS_Order_Header oOrderHdr, YFS_Order_Line oLine)
	{
		// In person when ship lines are charged at store or the line postpones payment processing.
		if (chargeImmediatelyForShipToHomeLinesAtStore(ctx, oOrderHdr,
				oLine.getDelivery_Method()))
		{
			return true;
		}
		if (oLine.postponePaymentProcessingForLine())
		{
			return true;
		}
		return false;
	}


	public static YFS_Payment findPaymentMethod(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFCElement paymentMethodElem)
	{
		// Unlike findOrCreatePayment, display attributes are not filled and nothing is inserted.
		YFS_Payment oInputPayment = YFS_Payment.newInstance(oEnv);
		oInputPayment.setOrder(oOrderHdr);
		oInputPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
		oInputPayment.setAttributes(paymentMethodElem);
		for (YFS_Payment oExistingPayment : oOrderHdr.getPaymentMethodList())
		{
			// The first existing payment equal to the input is returned; null when none matches.
			if (oExistingPayment.equals(oInputPayment))
			{
				if (cat.isDebugEnabled())
					cat.debug("Existing Payment Method found - "
							+ oExistingPayment.getPayment_Key());
				return oExistingPayment;
			}

		}
		cat.debug("Existing Payment Method not found");
		return null;
	}


	public static void updateEntryTypeOnPayments(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, List<YFS_Payment> oPaymentList,
			YFCIterable<YFCElement> oPaymentElemList)
	{
		// Void payment or element lists change nothing.
		if (YFCCommon.isVoid(oPaymentList) || YFCCommon.isVoid(oPaymentElemList))
		{
			return;
		}

		for (YFCElement ePaymentMethod : oPaymentElemList)
		{
			String entryType = ePaymentMethod.getAttribute("EntryType");
			if (YFCCommon.isVoid(entryType))
			{
				continue;
			}
			// EntryType is removed from the element before matching so it is not copied onto the
			// search payment.
			ePaymentMethod.removeAttribute("EntryType");
			YFS_Payment oPayment = findPaymentMethod(oEnv, oOrderHdr,
					ePaymentMethod);
			if (!YFCCommon.isVoid(oPayment))
			{
				// The found payment carries the entry type for later charge records.
				oPayment.setAttribute("EntryType", entryType);
			}

		}
	}


	public static void updateEntryTypeOnChargeTran(YFS_Charge_Transaction oCharge, YFS_Payment oPayment)
	{
		if (YFCCommon.isVoid(oCharge) || YFCCommon.isVoid(oPayment))
		{
			return;
		}
		String entryType = (String) oPayment.getAttribute("EntryType");
		String pEntryType = oCharge.getPayment_Entry_Type();
		// An existing charge entry type is kept.
		if (YFCCommon.isVoid(pEntryType) && !YFCCommon.isVoid(entryType))
		{
			oCharge.setPayment_Entry_Type(entryType);
		}

	}


	/**
	 * This function returns the order whose payment information is used for
	 * the invoice: the order it was derived from, unless there is none or the
	 * return is flagged as returned by a gift recipient ("Y" or "S").
	 *
	 * @param oEnv
	 * @param oInvoice
	 * @return
	 */
	public static YFS_Order_Header getPaymentOrderForInvoice(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{
		YFS_Order_Header paymentOrder = null;

		// Invoices without a derived-from order, or returns by a gift recipient (Y or S), use the
		// invoice's own order.
		if (YFCUtils.isVoid(oInvoice.getDerived_From_Order_Header_Key()) || (YFCCommon.equals("Y", oInvoice.getOrderHeader().getReturn_By_Gift_Recipient())) || (YFCCommon.equals("S", oInvoice.getOrderHeader().getReturn_By_Gift_Recipient())))
		{
			paymentOrder = oInvoice.getOrderHeader();
		}
		else
		{
			// Otherwise the derived-from order is loaded through the factory.
			paymentOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oInvoice.getDerived_From_Order_Header_Key(), "", "", null, null);

		}
		return paymentOrder;
	}


	static boolean runOldDistributionOnly(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{

		// Charge requests need distribution when consolidation is prevented or the order has
		// requests.
		boolean ctrsToDistribute = (preventConsolidationOfInvoices(oEnv, oOrderHeader) || !oOrderHeader.getChargeTransactionRequestList().isEmpty());
		boolean paymentUpdateRequired = (oOrderHeader.paymentUpdateRequired(oEnv));
		boolean delayedReauth = false;
		if (paymentUpdateRequired)
		{
			YFS_Payment_Rule paymentRule = getPaymentRule(oEnv, oOrderHeader);
			// Delayed reauthorization also forces old distribution.
			if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y"))
			{
				delayedReauth = true;
			}
		}
		// Any of the four conditions selects old distribution.
		boolean bcMode = (!ctrsToDistribute || isBCModeForCtrs() || (!paymentUpdateRequired) || delayedReauth);

		return bcMode;
	}


	public static boolean inPersonChargesGotDistributedToNotInPerson(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Charge_Transaction debitOrOtherCredit,
			YFS_Charge_Transaction credit)
	{


		// True only when the debit-side record has one of the listed types, is not in person, and
		// the credit is in person.
		if (!(YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "SHIPMENT") ||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "ADJUSTMENTS")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "ORDER_INVOICE")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "CHARGE")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "DEFERRED_CREDIT")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "TRANSFER_IN")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "TRANSFER_OUT")) || OMPChargeTransactionHelper.isInPerson(debitOrOtherCredit) || !OMPChargeTransactionHelper.isInPerson(credit)
			)
			return false;

		return true;
	}



	public static YFS_Charge_Transaction getVoidRequestIfExists(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Charge_Transaction originalChargeTran)
	{
		// Only originals marked S can have a void request.
		if (!YFCObject.equals(originalChargeTran.getVoid_Transaction(), "S"))
		{
			return null;
		}
		List<YFS_Charge_Transaction> chargeTranList=oOrderHdr.getChargeTransactionDetailList();
		for(YFS_Charge_Transaction voidRequest: chargeTranList)
		{
			// A record never matches itself.
			if(!YFCCommon.equals(voidRequest, originalChargeTran))
			{
				// A match is an open V record on the same payment with the same type.
				if(
						YFCCommon.equals(voidRequest.getVoid_Transaction(), "V")
						&& 
						YFCCommon.equals(voidRequest.getPayment_Key(), originalChargeTran.getPayment_Key())
						&&
						YFCCommon.equals(voidRequest.getCharge_Type(), originalChargeTran.getCharge_Type())
						&&
						OMPChargeTransactionHelper.isOpen(voidRequest)		
				) {
					// It must share the authorization id or carry the opposite request: original
					// 40 matches void -40.
					if(YFCCommon.equals(voidRequest.getAuthorization_Id(), originalChargeTran.getAuthorization_Id())
							||
								YFCCommon.equals(voidRequest.getRequest_Amount(), -(originalChargeTran.getRequest_Amount())))
					{
						return voidRequest;
					}
				}
			}
		}

		return null;

	}


	public static void runPaymentViolationsPostVoid(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Charge_Transaction oVoidedCharge) {
		try
		{
			cat.beginTimer("runAllPaymentViolationsToResolve");
			// Null order or charge does nothing.
			if (oOrderHdr == null || oVoidedCharge == null)
				return;
			// Offline voids rerun offline validation in initial mode when override validations are
			// on.
			if (oOrderHdr.performOverrideValidations() && YFCObject.equals(oVoidedCharge.getOffline_Status(), "Y")) {
				// run Offline Validations
				YFSPaymentCommon.runOfflineValidations(oEnv, oOrderHdr, null, null, true);
			}

			// The call-for-auth check runs for every void that reaches here.
			runCallForAuthValidationToResolve(oEnv, oVoidedCharge, oOrderHdr);
		}
		finally
		{
			cat.endTimer("runAllPaymentViolationsToResolve");
		}
	}


	public static boolean overrideDeferredCreditRefundWithAllowImmRefFromHold(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// The system property must be Y for this override.
		if(YFCCommon.equals(YFSSystem.getProperty("yfs.payment.overrideDeferredCreditRefundWithAllowImmRefFromHold"), "Y"))
		{
			if(cat.isDebugEnabled())
				cat.debug("overrideDeferredCreditRefundWithAllowImmRefFromHold set to Y");
			return requiresRefundFromHeldAmount(oEnv, oOrder);
		}
		return false;
	}


	public static boolean requiresRefundFromHeldAmount(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		/* Returns true only if "Allow Refund from Held Amount" is checked
		 * on the payment rule, else false
		 */
		YFS_Payment_Rule oPaymentRule = getPaymentRule(oEnv, oOrder);
		
		// The rule is read through the cached lookup on the order.
		if(oPaymentRule != null && 
				(YFCCommon.equals("Y", oPaymentRule.getDeferred_Credit_On_Return_Required()) ||
						YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount()))
				)
		{
			// Only the allow-refund-from-hold flag gives true.
			if(YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount())) {
				if(cat.isDebugEnabled())
					cat.debug("Allow_Refund_From_Hold_Amount() set to Y");
				return true;
			} 
			return false;
		}
		
		return false;
	}
}
