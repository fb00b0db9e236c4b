package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.struct.OMPChargeTransactionAuthIdHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A helper class that provides guarded methods for checking Charge Transaction Status. All methods will assume non-null
 * cTrans and return a null safe boolean. False in case of null.
 */
public final class OMPChargeTransactionHelper {
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionHelper.class);

    private OMPChargeTransactionHelper() {

    }

    /**
     * returns false if input is null or !=OPEN otherwise true
     */
    public static boolean isOpen(YFS_Charge_Transaction chargeTransaction) {
        // Status and type checks compare exact strings. A null transaction gives false rather than
        // throwing.
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getStatus(), "OPEN");
    }

    /**
     * returns false if input is null or !=CLOSED otherwise true
     */
    public static boolean isClosed(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getStatus(), "CLOSED");
    }

    /**
     * returns false if input is null or !=CHECKED otherwise true
     */
    public static boolean isChecked(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getStatus(), "CHECKED");
    }

    /**
     * returns false if input is null or !=ERROR otherwise true
     */
    public static boolean isError(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getStatus(), "ERROR");
    }

    /**
     * returns false if input is null or !=VOIDED otherwise true
     */
    public static boolean isVoided(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getStatus(), "VOIDED");
    }

    /**
     * returns false if input is null or true otherwise if type=CHARGE
     */
    public static boolean isCharge(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getCharge_Type(), "CHARGE");
    }

    /**
     * returns false if input is null or true otherwise if type=AUTHORIZATION
     */
    public static boolean isAuthorization(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getCharge_Type(), "AUTHORIZATION");
    }

    /**
     * returns false if input is null or true otherwise if type=CASH_BACK
     */
    public static boolean isCashBack(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getCharge_Type(), "CASH_BACK");
    }

    /**
     * returns false if input is null or !=Y otherwise true
     */
    public static boolean isInPerson(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction) && YFCCommon.equals(chargeTransaction.getIn_Person(), "Y");
    }

    /**
     * Gets the corresponding charge transaction for an Invoice on our Payment Order
     *
     * @param oInv The Order Invoice in Question
     * @return the charge transaction or null
     */
    public static YFS_Charge_Transaction getChargeTransactionForInvoice(YFS_Order_Invoice oInv) {
        logger.beginTimer("getChargeTransactionForInvoice");
        try {
            // see if our helper is set up
            YFS_Charge_Transaction debitChargeTransaction = (YFS_Charge_Transaction) oInv.getAttribute("debitChargeTransaction");

            // if it is non null just return it
            if (!YFCCommon.isVoid(debitChargeTransaction)) {
                return debitChargeTransaction;
            } else {
                // otherwise get it from the relationship
                YFS_Order_Header paymentOrder = YFSPaymentCommon.getPaymentOrderForInvoice((YFSContext) oInv.getDBContext(), oInv);
                List<YFS_Charge_Transaction> ctList = paymentOrder.getChargeTransactionDetailList();
                YFS_Charge_Transaction cTran;
                for (Iterator iterator = ctList.iterator(); iterator.hasNext(); ) {
                    cTran = (YFS_Charge_Transaction) iterator.next();
                    // The first charge transaction on the payment order whose invoice key matches
                    // wins. It is linked so the next call takes the short path.
                    if (YFCCommon.equals(cTran.getOrder_Invoice_Key(), oInv.getPrimaryKey())) {
                        associateInvoiceAndChargeTransaction(cTran, oInv);
                        return cTran;
                    }
                }
            }
            // No link is stored on a miss, so an unmatched invoice is searched again on every
            // call.
            return null;
        } finally {
            logger.endTimer("getChargeTransactionForInvoice");
        }
    }

    public static YFS_Order_Invoice getInvoiceForChargeTransaction(YFS_Charge_Transaction oCharge) {
        logger.beginTimer("getChargeTransactionForInvoice");
        try {
            // do not request if there is no invoice at all
            if (YFCCommon.isVoid(oCharge.getOrder_Invoice_Key())) {
                return null;
            }
            YFS_Order_Invoice invoice = null;
            // if we have an cached invoice just return it
            invoice = (YFS_Order_Invoice) oCharge.getAttribute(YFS_Order_Invoice.getTableCode());
            if (!YFCCommon.isVoid(invoice)) {
                return invoice;
            }

            // try to resolve the order invoice now, preferring the invoices of a cached charge summary
            List<IOMPChargeTransactionMappableGrouping> orderInvoiceList;
            // Invoices of a cached charge summary are preferred over reloading the order's list.
            // The cast at the match below needs every entry to be a YFS_Order_Invoice.
            if (YFSPaymentCommon.isChargeSummaryCached(oCharge.getOrder()) && oCharge.getOrder().getCachedChargeSummary() instanceof IOMPChargeTransactionDistributorData<?>) {
                orderInvoiceList = new ArrayList<IOMPChargeTransactionMappableGrouping>();
                @SuppressWarnings("unchecked")
                IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> data = (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>) oCharge.getOrder().getCachedChargeSummary();
                orderInvoiceList.addAll(data.getAllPositiveInvoices());
                // i thought this is impossible but still to be sure lets do it
                orderInvoiceList.addAll(data.getAllNegativeInvoices());
            } else {
                orderInvoiceList = new ArrayList<IOMPChargeTransactionMappableGrouping>(oCharge.getOrder().getOrderInvoiceList());
            }

            // we had an order invoice
            for (IOMPChargeTransactionMappableGrouping orderInvoice : orderInvoiceList) {
                if (YFCCommon.equals(orderInvoice.getPrimaryKey(), oCharge.getOrder_Invoice_Key())) {
                    invoice = (YFS_Order_Invoice) orderInvoice;
                    break;
                }
            }

            if (invoice == null) {
                // see if this is an invoice of a non payment order
                YFS_Order_Invoice tmp = YFS_Order_InvoiceDBHome.getInstance().selectWithPK(oCharge.getDBContext(), oCharge.getOrder_Invoice_Key());
                if (tmp != null) {
                    // check that this invoice is related to the order of this charge transaction
                    YFS_Order_Header paymentOrder = YFSPaymentCommon.getPaymentOrderForInvoice((YFSContext) oCharge.getDBContext(), tmp);
                    orderInvoiceList = new ArrayList<IOMPChargeTransactionMappableGrouping>(paymentOrder.getOrderInvoiceList());
                    for (IOMPChargeTransactionMappableGrouping orderInvoice : orderInvoiceList) {
                        if (YFCCommon.equals(orderInvoice.getPrimaryKey(), oCharge.getOrder_Invoice_Key())) {
                            invoice = (YFS_Order_Invoice) orderInvoice;
                            break;
                        }
                    }
                }
            }
            // Only a found invoice is linked, so misses are resolved again on every call.
            if (invoice != null) {
                associateInvoiceAndChargeTransaction(oCharge, invoice);
            }
            return invoice;
        } finally {
            logger.endTimer("getChargeTransactionForInvoice");
        }
    }

    private static void associateInvoiceAndChargeTransaction(YFS_Charge_Transaction oCharge, YFS_Order_Invoice invoice) {
        // add an attribute to maintain the cross reference from debit -> credit
        invoice.setAttribute("debitChargeTransaction", oCharge);
        // add an attribute to maintain the cross reference from credit -> debit
        oCharge.setAttribute(YFS_Order_Invoice.getTableCode(), invoice);
    }

    public static double getAuthorizationValue(YFS_Charge_Transaction chargeTransaction) {
        return getAuthorizationValue(chargeTransaction, false);
    }

    public static double getAuthorizationValue(YFS_Charge_Transaction chargeTransaction, boolean checkExpired) {
        // Expiry is checked only when asked for. An expired transaction is worth 0 even if it is
        // an authorization.
        if (checkExpired && chargeTransaction.isExpired()) {
            return 0.0D;
        } else if (isAuthorization(chargeTransaction)) {
            if (isOpen(chargeTransaction)) {
                // An OPEN authorization has not been processed yet, so its requested amount is
                // used. Other statuses use the open authorized amount.
                return chargeTransaction.getRequest_Amount();
            }
            return chargeTransaction.getOpen_Authorized_Amount();
        } else if (isCharge(chargeTransaction)) {
            return chargeTransaction.getOpen_Authorized_Amount();
        } else {
            // Any other charge type logs a warning and counts as 0.
            logger.warn("Unsupported Charge Transaction Type: " + chargeTransaction.getCharge_Type());
            return 0.0D;
        }
    }

    /**
     * Returns the current value of the charge transaction
     */
    public static double getCurrentValue(YFS_Charge_Transaction chargeTransaction) {
        // Unusable amount is taken off once. For example, an OPEN request of 100 with 10 unusable
        // gives 90, and a processed authorization of 80 with 5 unusable gives 75.
        return getCorrectBucketValue(chargeTransaction) - chargeTransaction.getUnusable_Amount();
    }

    /**
     * Returns the total consumed amount which was active at a point in time for the auth.
     * <p>
     * The implementation adds up all the open_auth amounts matching the auth id of this transaction not being charge
     * idempotent but still successfully executed consuming the auth so typically using the same auth again and again.
     */
    public static double getConsumedAmountForAuth(YFS_Charge_Transaction chargeTransaction) {
        YFS_Payment oPayment = chargeTransaction.getPayment();
        if (oPayment == null) {
            return 0.0;
        }
        // now if we do have more than one efficient "Use" this charge transaction
        boolean useAuthMultipleTimes = YFCCommon.equals(oPayment.getPaymentConfiguration().getUse_Same_Authorization_Mutliple_Times(), "Y");
        double usedAmount = 0.0;
        // Only authorizations whose payment allows reusing the same authorization collect
        // consumption. Otherwise the result is 0.
        if (useAuthMultipleTimes && isAuthorization(chargeTransaction)) {
            OMPChargeTransactionAuthIdStruct oStruct = getRelatedChargeTransactionRequests(chargeTransaction);
            if (!YFCCommon.isVoid(oStruct)) {
                List<YFS_Charge_Transaction> chargeTranList = oStruct.getChargeTranList();
                for (YFS_Charge_Transaction oCTran : chargeTranList) {
                    if (isCharge(oCTran) && !YFCCommon.equals(oStruct.getTotal(), 0.0)) {
                        // Absolute values are summed, so charges with open authorized amounts of
                        // -30 and -20 give 50. Nothing is added when the group total is zero.
                        usedAmount += Math.abs(oCTran.getOpen_Authorized_Amount());
                    }
                }
            }
        }
        return usedAmount;
    }

    public static double getCorrectBucketValue(YFS_Charge_Transaction chargeTransaction) {
        if (isOpen(chargeTransaction)) {
            return chargeTransaction.getRequest_Amount();
        } else {
            // Unusable amount is left in here; getCurrentValue subtracts it.
            return getProcessedAmount(chargeTransaction, false);
        }
    }

    public static double getProcessedAmount(YFS_Charge_Transaction chargeTransaction) {
        return getProcessedAmount(chargeTransaction, true);
    }

    private static double getProcessedAmount(YFS_Charge_Transaction chargeTransaction, boolean includeUnusableAmount) {
        // Authorizations are measured by open authorized amount; every other type is measured by
        // credit amount.
        double value = isAuthorization(chargeTransaction) ? chargeTransaction.getOpen_Authorized_Amount() : chargeTransaction.getCredit_Amount();
        if (includeUnusableAmount) {
            value -= chargeTransaction.getUnusable_Amount();
        }
        return value;
    }

    public static boolean isCredit(YFS_Charge_Transaction chargeTransaction) {
        // A transaction counts as a credit when it is of type CHARGE or carries any non-zero
        // credit amount.
        return !YFCCommon.isVoid(chargeTransaction) && (isCharge(chargeTransaction) || !YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(), 0.0));
    }

    /**
     * checks if the provided charge transaction is a credit complete has distributed its total amount
     */
    public static boolean isCompletelyDistributed(YFS_Charge_Transaction chargeTransaction) {
        if (isCredit(chargeTransaction)) {
            // this implies it is not zero and does have the same amount distributed
            return YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(), -chargeTransaction.getDistributed_Amount()) && !YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(), 0.0);
        } else {
            // this implies it is not zero and does have the same amount distributed
            return YFCDoubleUtils.equal(chargeTransaction.getDebit_Amount(), chargeTransaction.getDistributed_Amount()) && !YFCDoubleUtils.equal(chargeTransaction.getDebit_Amount(), 0.0);
        }
    }

    /**
     * Returns true if the specified charge transaction is a blind charge or not.
     *
     * @param chargeTransaction the transaction to check
     * @return true if Type is explicit or implicit credit and no authorization was made, false otherwise
     */
    public static boolean isBlindCharge(YFS_Charge_Transaction chargeTransaction) {
        return isBlindCharge(chargeTransaction, false);
    }

    /**
     * Returns true if the specified charge transaction is a blind charge or not.
     *
     * @param chargeTransaction the transaction to check
     * @param onlyCharge        if <code>false</code> any kind of credit including implicit credits (type CHARGE
     *                          or a non-zero credit_amount) or <code>true</code> only type = CHARGE is accepted
     * @return true if the transaction is a credit (or charge) and Authorization Id is missing or the used open authorization
     * amount is zero, false otherwise
     */
    public static boolean isBlindCharge(YFS_Charge_Transaction chargeTransaction, boolean onlyCharge) {
        // A credit is blind when no authorization backs it, either because the open authorized
        // amount is zero or because the authorization id is empty.
        return (onlyCharge ? isCharge(chargeTransaction) : isCredit(chargeTransaction)) && (YFCDoubleUtils.equal(chargeTransaction.getOpen_Authorized_Amount(), 0.0) || YFCCommon.isVoid(chargeTransaction.getAuthorization_Id()));
    }

    public static IOMPPaymentConfiguration getPaymentConfiguration(YFS_Charge_Transaction chargeTransaction) {
        // Each link in the chain is checked, so a missing transaction, payment key or payment
        // returns null instead of throwing.
        if (YFCCommon.isVoid(chargeTransaction)) {
            return null;
        }
        if (YFCCommon.isVoid(chargeTransaction.getPayment_Key())) {
            return null;
        }
        if (YFCCommon.isVoid(chargeTransaction.getPayment())) {
            return null;
        }
        return chargeTransaction.getPayment().getPaymentConfiguration();
    }

    public static OMPChargeTransactionAuthIdStruct getRelatedChargeTransactionRequests(YFS_Charge_Transaction chargeTransaction) {
        if (YFCCommon.isVoid(chargeTransaction)) {
            return null;
        }
        if (YFCCommon.isVoid(chargeTransaction.getPayment_Key())) {
            return null;
        }
        // The payment key must be set. The result is null when no group exists for this
        // authorization id.
        return (OMPChargeTransactionAuthIdStruct) chargeTransaction.getPayment().getAuthorizationIdSummaryMap().get(chargeTransaction.getAuthorization_Id());
    }

    /**
     * Counts only for authorizations with a positive request whose payment supports partial
     * reversal or is a customer account. Every other input yields 0.
     */
    public static double getReveresedOrUsedAuthorizationAmount(YFS_Charge_Transaction oCharge) {

        double reversedOrUsedAuthAmount = 0;
        // for auth only
        if ((YFSPaymentCommon.isPartialReversalSupported(oCharge) || YFSPaymentCommon.isCustomerAccount(oCharge)) && isAuthorization(oCharge) && YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0.0)) {
            OMPChargeTransactionAuthIdStruct oStruct = getRelatedChargeTransactionRequests(oCharge);

            if (!YFCCommon.isVoid(oStruct)) {
                List<YFS_Charge_Transaction> chargeTranList = oStruct.getChargeTranList();
                for (YFS_Charge_Transaction oCTran : chargeTranList) {
                    // Negative authorization requests are reversals. For example, -20 and -15 sum
                    // to -35, which is returned as 35 after Math.abs.
                    if (isAuthorization(oCTran) && YFCDoubleUtils.lessThan(oCTran.getRequest_Amount(), 0.0)) {
                        reversedOrUsedAuthAmount += oCTran.getRequest_Amount();
                    } else if (isCharge(oCTran) && !YFCDoubleUtils.equals(oStruct.getTotal(), 0.0)) {
                        String reuseSameAuth = oCTran.getPayment().getPaymentConfiguration().getUse_Same_Authorization_Mutliple_Times();
                        if (YFCCommon.equals(reuseSameAuth, "Y")) {
                            reversedOrUsedAuthAmount += oCTran.getOpen_Authorized_Amount();
                        }
                    }
                }
            }
        }
        logger.debug("getReveresedOrUsedAuthorizationAmount -- > reversedOrUsedAuthAmount " + reversedOrUsedAuthAmount);
        return Math.abs(reversedOrUsedAuthAmount);
    }

    public static Map<String, OMPChargeTransactionAuthIdStruct> getRelatedTransactionsMap(List<YFS_Charge_Transaction> colChargeTran) {
        logger.beginTimer("getHelperStructsForCollection");
        try {
            // result
            Map<String, OMPChargeTransactionAuthIdStruct> tmp = new HashMap<String, OMPChargeTransactionAuthIdStruct>();

            // now loop all charge transactions
            for (YFS_Charge_Transaction oChargeTran : colChargeTran) {
                // The && binds tighter than ||, so a transaction is dropped when it is an expired
                // authorization or has an empty authorization id. Only AUTHORIZATION and CHARGE
                // types get this far.
                if ((isAuthorization(oChargeTran) || isCharge(oChargeTran)) && !(isAuthorization(oChargeTran) && oChargeTran.isExpired() || YFCCommon.isVoid(oChargeTran.getAuthorization_Id()))) {
                    // A zero open authorized amount is skipped unless the entry is an OPEN
                    // authorization with a negative request, i.e. a pending reversal that still
                    // belongs to its auth id group.
                    if (YFCDoubleUtils.equal(oChargeTran.getOpen_Authorized_Amount(), 0.0) && (!YFCDoubleUtils.lessThan(oChargeTran.getRequest_Amount(), 0.0) || !isAuthorization(oChargeTran) || !isOpen(oChargeTran))) {
                        continue;
                    }
                    String key = oChargeTran.getAuthorization_Id();
                    // One helper per authorization id, created the first time that id is seen.
                    // Later transactions with the same id join it.
                    if (!tmp.containsKey(key)) {
                        tmp.put(key, new OMPChargeTransactionAuthIdHelper());
                    }
                    OMPChargeTransactionAuthIdStruct currentId = tmp.get(key);
                    currentId.registerChargeTransaction(oChargeTran);
                }
            }
            return tmp;
        } finally {
            logger.endTimer("getHelperStructsForCollection");
        }
    }

}
