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

public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals, YFSAPILiterals, YFSConsts,
        YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);

    public static final int _YFSPAYMENTCOLLECTION_H = 0;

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
        boolean transferOutDeleted = false;
        List<YFS_Charge_Transaction> ctList = transferOutOrder.getChargeTransactionDetailList();
        for (Iterator<YFS_Charge_Transaction> itr = ctList.iterator(); itr.hasNext();) {
            YFS_Charge_Transaction ct = itr.next();
            // Zero amount transfer-out records are left untouched, both in memory and in the
            // database.
            if (YFCCommon.equals(ct.getCharge_Type(), "TRANSFER_OUT")
                    && !YFCDoubleUtils.equal(ct.getRequest_Amount(), 0.0)) {
                // A transfer-in record matches on the exact negated amount, so a transfer-out of
                // 25 removes one transfer-in of -25 and no more.
                if (!YFCCommon.isVoid(transferInOrder)) {
                    List<YFS_Charge_Transaction> exCtList = transferInOrder.getChargeTransactionDetailList();
                    for (Iterator<YFS_Charge_Transaction> exItr = exCtList.iterator(); exItr.hasNext();) {
                        YFS_Charge_Transaction exCt = exItr.next();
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
                    // The result is true only when at least one record was really deleted, so it
                    // is always false for an ideal order.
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
        cat.beginTimer("getRefundAmountForDerivedOrders");
        try {
            Map<YFS_Order_Header, Double> derivedOrderRefundMap = new HashMap<YFS_Order_Header, Double>();
            Map<String, OMPRefundAmountStruct> orderRefundMap = returnOrder.getRefundAmountForDerivedOrders();
            // Iterate through the derived orders to get them as an YFS_Order_Header
            for (String orderHeaderKey : orderRefundMap.keySet()) {
                // Each key is looked up as a separate order; if the same order is found under two
                // keys, the later amount replaces the earlier one.
                YFS_Order_Header tmpOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", orderHeaderKey, "", "");
                derivedOrderRefundMap.put(tmpOrder, orderRefundMap.get(orderHeaderKey).dRefundAmount);
            }
            return derivedOrderRefundMap;
        } finally {
            cat.endTimer("getRefundAmountForDerivedOrders");
        }

    }

    /**
     * Builds a map from each derived order to its refund data, and adds the return order itself
     * with whatever remains. Blind return amounts are placed on a dummy order keyed
     * BLINDRETURNLINE, and gift order amounts are left out.
     */
    public static Map<YFS_Order_Header, OMPRefundAmountStruct> getRefundAmountByOrder(YFSContext ctx,
            YFS_Order_Header returnOrder) {
        cat.beginTimer("getRefundAmountByOrder");
        try {
            Map<YFS_Order_Header, OMPRefundAmountStruct> derivedOrderRefundMap = new HashMap<YFS_Order_Header, OMPRefundAmountStruct>();
            Map<String, OMPRefundAmountStruct> orderRefundMap = returnOrder.getRefundAmountForDerivedOrders();

            OMPRefundAmountStruct returnOrderStruct = new OMPRefundAmountStruct(); // This is to fill in the original
                                                                                   // orders.
            returnOrderStruct.dRefundAmount = returnOrder.getTotal_Amount();
            returnOrderStruct.dInvoicedRefundAmount = returnOrder.getInvoicedGrandAmount();

            // Iterate through the derived orders to get them as an YFS_Order_Header
            for (String orderHeaderKey : orderRefundMap.keySet()) {
                if (!YFCCommon.equals(orderHeaderKey, "BLINDRETURNLINE")) {
                    YFS_Order_Header tmpOrder = YFSSuperOrderManager.getOrderHeader(ctx, "", "", orderHeaderKey, "", "");
                    // Subtract each of them from total, since these refunds will be processed elsewhere
                    OMPRefundAmountStruct refundAmountStruct = orderRefundMap.get(orderHeaderKey);
                    // A skipped gift amount is not subtracted, so it stays in the return order's
                    // remainder.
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
                    // The dummy order is never loaded from the database, so its payment list is
                    // set to an empty list for later callers.
                    YFS_Order_Header oDummyOrder = YFS_Order_Header.newInstance(ctx);
                    oDummyOrder.setOrder_Header_Key("BLINDRETURNLINE");
                    // Start the dummy order with an empty payment list
                    oDummyOrder.setPaymentMethodList(new ArrayList<YFS_Payment>());
                    derivedOrderRefundMap.put(oDummyOrder, refundAmountStruct);
                    returnOrderStruct.dRefundAmount -= refundAmountStruct.dRefundAmount;
                }

            }
            // The return order is added last, after all subtractions are done.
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
        cat.beginTimer("getListOfSalesOrdersForReturn");
        try {
            return new ArrayList<YFS_Order_Header>(getIntendedRefundAmountForDerivedOrders(ctx, returnOrder).keySet());
        } finally {
            cat.endTimer("getListOfSalesOrdersForReturn");
        }
    }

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
                // Orders with no positive refund are skipped. The sorted payments then take up the
                // refund in turn, each up to its used amount. For example, a refund of 50 over
                // used amounts of 30 and 40 gives 30 and then 20.
                if (!YFCDoubleUtils.lessThanEqualTo(refundAmount, 0d)) {

                    // Iterate through the payments of this order and decrement the refund amounts accordingly
                    List<YFS_Payment> salesPaymentList = oSalesOrder.getPaymentMethodList();
                    // We need to sort the payment list
                    Collections.sort(salesPaymentList, new RefundSequenceSorter());
                    for (YFS_Payment oPayment : salesPaymentList) {
                        if (YFCDoubleUtils.lessThanEqualTo(refundAmount, 0d)) {
                            break;
                        }

                        Double usedAmount = oPayment.getUsedAmount();
                        if (!YFCDoubleUtils.lessThanEqualTo(usedAmount, 0d)) {
                            // How much of the refund amount is met by this payment
                            Double thisRefundAmount = YFCDoubleUtils.min(usedAmount, refundAmount);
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
        return createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline, false);
    }

    /**
     * The charge is created with type CHARGE and status OPEN, and the summary is marked as having
     * an open charge. The hold flag is stored as Y or N.
     */
    static YFS_Charge_Transaction createOneCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
            YFSChargeSummary chargeSummary, boolean bCreateOnline, boolean holdForBook) {
        YFS_Charge_Transaction oCharge = getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "CHARGE", "OPEN",
                holdForBook ? "Y" : "N");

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
        if (cat.isDebugEnabled()) {
            cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        }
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
        // These order level types go through the postponed amount split, which may log two charges
        // but returns only the regular one.
        if (YFCUtils.equals(sTransactionType, "CREATE_ORDER") || YFCUtils.equals(sTransactionType, "CANCEL")
                || YFCUtils.equals(sTransactionType, "CHANGE_PRICE")
                || YFCUtils.equals(sTransactionType, "SHIPMENT_ADJUSTMENT")
                || YFCUtils.equals(sTransactionType, "SPLIT_LINE") || YFCUtils.equals(sTransactionType, "ADDITION")
                || YFCUtils.equals(sTransactionType, "SHIPMENT") || YFCUtils.equals(sTransactionType, "ORDER_INVOICE"))
        {
            return splitLoggingOfPaymentActivityByPostponedAmount(oEnv, oOrderHeader, sTransactionType,
                    dTransactionAmount, secondaryKey, sAuditTransactionId);
        } else if (YFCUtils.equals(sTransactionType, "REQUEST_SETTLEMENT")) {

            // Each of the in person and regular settlement amounts is logged only when it is
            // non-zero; if both are zero the result is null.
            YFS_Charge_Transaction oChrgTran = null;
            // In person charge.
            // A new charge of REQUEST_SETTLEMENT will be created
            // with in person.
            if (!YFCDoubleUtils.equal(oOrderHeader.getChangeInSettledAmt("InPersonY"), 0.0d)) {
                oChrgTran = logPaymentActivity(oEnv, oOrderHeader, sTransactionType, oOrderHeader
                        .getChangeInSettledAmt("InPersonY"), secondaryKey, sAuditTransactionId, true);
            }

            // Regular charge.
            // A new charge of REQUEST_SETTLEMENT will be created without in person.

            if (!YFCDoubleUtils.equal(oOrderHeader.getChangeInSettledAmt("InPersonN"), 0.0d)) {
                oChrgTran = logPaymentActivity(oEnv, oOrderHeader, sTransactionType, oOrderHeader
                        .getChangeInSettledAmt("InPersonN"), secondaryKey, sAuditTransactionId, false);
            }
            // returning the last charge. This charge can be with in person or not.
            return oChrgTran;
        } else {
            // Other types with a zero amount create nothing and fall through to return null.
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
        Double dPostponedOrderTotal = oOrderHeader.getImmediate_Settlement_Value();
        Double dOldTotal = (Double) oOrderHeader.getOldValue("", "ImmediateSettlementValue");
        // if the value has not changed, there is no old value, so the current value is the old one

        if (dOldTotal == null && !oOrderHeader.hasAttributeChanged("", "ImmediateSettlementValue")) {
            dOldTotal = dPostponedOrderTotal;
        }

        double dTransactionDelta = 0.0;

        // if there is no old value, the whole current value is the change
        if (dOldTotal == null && dPostponedOrderTotal != null) {
            dTransactionDelta = dPostponedOrderTotal;
        } else if (dOldTotal != null && dPostponedOrderTotal == null) {
            dTransactionDelta = -dOldTotal;
        } else if (dOldTotal != null && dPostponedOrderTotal != null) {
            dTransactionDelta = dPostponedOrderTotal - dOldTotal;
        }
        // The delta is compared after rounding to two places, so a change below a cent logs no in
        // person charge and leaves the amount as it was.
        if (!YFCDoubleUtils.equal(YFCDoubleUtils.roundOff(dTransactionDelta, 2), 0.0)) {
            // subtract out the changed amount, which is logged as an in person charge.
            dTransactionAmount -= dTransactionDelta;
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

        cat.beginTimer("logCollection");
        try {
            // Amounts that round to zero at two places create no charge, so callers get null for
            // them.
            if (YFCDoubleUtils.equals(YFCDoubleUtils.roundOff(dTransactionAmount, 2), 0.0)) {
                return null;
            }

            if (cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + sTransactionType + ":" + dTransactionAmount + ":" + secondaryKey + ":"
                        + sAuditTransactionId + ":");
            }

            // A null order, or one that needs no payment update, returns null before the
            // transaction type is checked, so an invalid type is not reported in that case.
            if (oOrderHeader == null || !oOrderHeader.paymentUpdateRequired(oEnv))
                return null; // just do a quick out.

            // An unknown transaction type fails with error YFS10156, which carries the type as an
            // attribute.
            if (!isValidTranType(sTransactionType)) {
                YFCException ex = new YFCException("YFS10156");
                ex.setAttribute("TransactionType", sTransactionType);
                throw ex;
            }
            
            // Return orders only log RETURN, ADJUSTMENTS and REFUND_SETTLEMENT; any other type
            // returns null here, after the type has already been validated.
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
            // For CASH_BACK the secondary key is stored as the payment key; for every other type
            // it is stored as the order invoice key.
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

            // The buckets are filled after the in person flag is decided, because that flag is
            // passed in.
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
                oCharge.setCollection_Date(YTimestamp.getLowTimestamp());
                oCharge.setModifyts(YTimestamp.getLowTimestamp());
            }
            // The charge is added to the order's list only if that list is already loaded; when a
            // change is pending, the list was loaded just above, so the deferred charge is always
            // kept in memory for the later insert.
            if (oOrderHeader.isChargeTransactionDetailListLoaded())
                oOrderHeader.addChargeTransactionDetail(oCharge);


            // the order becomes due for processing now, unless it is a regular exchange order still waiting
            // for a transfer in or no payment update is required
            if (oOrderHeader.paymentUpdateRequired(oEnv)) {
                        
                // A regular exchange order with a positive pending transfer-in is pushed to the
                // high date, so it is not processed before the transfer arrives; every other order
                // needing a payment update becomes due at the database date.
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
     * The invoice is checked only when the charge carries an invoice key; a key that is not found
     * on the order does not count as in person.
     */
    private static boolean checkInPersonFlag(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFS_Charge_Transaction oCharge) {
        try {
            cat.beginTimer("checkInPersonFlag");
            if (!YFCObject.isVoid(oCharge.getOrder_Invoice_Key())) {
                YFS_Order_Invoice oOrdInv = getInvoiceFromOrderHeader(oEnv, oOrderHeader, oCharge
                        .getOrder_Invoice_Key());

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
        List<YFS_Order_Invoice> list = oOrderHeader.getOrderInvoiceList();
        Iterator<YFS_Order_Invoice> ite = list.iterator();
        while (ite.hasNext()) {
            YFS_Order_Invoice inv = ite.next();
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
        recordExternalCharges(oEnv, inDoc, false);
    }

}
