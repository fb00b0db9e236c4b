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
 * Static helpers that classify charge transactions by status and charge type, derive the amounts
 * used in authorization and reconciliation math, and link invoices to their charge transactions.
 * Every status and type check returns false for a void transaction, so callers can pass null to
 * them.
 */
public final class OMPChargeTransactionHelper {

    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionHelper.class);

    private OMPChargeTransactionHelper() {
    }

    /**
     * Checked if the current Charge Transaction status in including the
     * authorized amount in Open Authorization bucket.
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if charge transaction is in an open status
     */
    public static boolean isOpen(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getStatus(), "OPEN");
    }

    /**
     * Checked if the current Charge Transaction status is in Closed
     * 
     * @param chargeTransaction
     *            charge transaction to be checked
     * @return true if request is in closed status
     */
    public static boolean isClosed(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getStatus(), "CLOSED");
    }

    /**
     * Checks if the current charge transaction status is in Checked
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the request status is in checked
     */
    public static boolean isChecked(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getStatus(), "CHECKED");
    }

    /**
     * Checks if the current charge transaction status is in Error
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the request status is in error
     */
    public static boolean isError(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getStatus(), "ERROR");
    }

    /**
     * Checked if the current charge transaction status is in voided
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the request status is in voided
     */
    public static boolean isVoided(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getStatus(), "VOIDED");
    }

    /**
     * Checks if the charge transaction type is a charge.
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return whether the charge transaction type is a charge
     */
    public static boolean isCharge(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getCharge_Type(), "CHARGE");

    }

    /**
     * Checks if the charge transaction type is a authorization.
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the charge type is authorization
     */
    public static boolean isAuthorization(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getCharge_Type(), "AUTHORIZATION");
    }

    /**
     * Checks if the charge transaction type is cash back
     * 
     * @param chargeTransaction
     *            tranaction to check
     * @return true if the charge type is CashBack
     */
    public static boolean isCashBack(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getCharge_Type(), "CASH_BACK");
    }

    /**
     * Checks if the charge transaction was initiated in person
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the charge transaction is initiated in Person
     */
    public static boolean isInPerson(YFS_Charge_Transaction chargeTransaction) {
        return !YFCCommon.isVoid(chargeTransaction)
                && YFCCommon.equals(chargeTransaction.getIn_Person(), "Y");
    }

    /**
     * Returns the charge transaction cached on the invoice when there is one. Otherwise it
     * searches the payment order's charge transactions for one whose invoice key matches, caches
     * the pair in both directions, and returns null when none matches.
     */
    public static YFS_Charge_Transaction getChargeTransactionForInvoice(YFS_Order_Invoice oInv) {
        logger.beginTimer("getChargeTransactionForInvoice");
        try {
            YFS_Charge_Transaction debitChargeTransaction = (YFS_Charge_Transaction) oInv.getAttribute("debitChargeTransaction");
            if (!YFCCommon.isVoid(debitChargeTransaction)) {
                return debitChargeTransaction;
            }
            // The charge transactions are read from the payment order for the invoice, which need
            // not be the order the invoice is on.
            YFS_Order_Header paymentOrder = YFSPaymentCommon.getPaymentOrderForInvoice((YFSContext) oInv.getDBContext(), oInv);
            List<YFS_Charge_Transaction> ctList = paymentOrder.getChargeTransactionDetailList();
            YFS_Charge_Transaction cTran = null;
            for (Iterator<YFS_Charge_Transaction> i = ctList.iterator(); i.hasNext();) {
                cTran = i.next();
                if (YFCCommon.equals(cTran.getOrder_Invoice_Key(), oInv.getPrimaryKey())) {
                    // Caching both directions lets later calls from either side return without
                    // walking the list again.
                    associateInvoiceAndChargeTransaction(cTran, oInv);
                    return cTran;
                }
            }
            return null;
        } finally {
            logger.endTimer("getChargeTransactionForInvoice");
        }
    }

    /**
     * Resolves the invoice a charge transaction points to. It tries, in order, the cached
     * attribute, the order's cached charge summary or invoice list, and a primary key select
     * followed by the payment order's invoice list. Returns null when the transaction has no
     * invoice key or no invoice is found.
     */
    public static YFS_Order_Invoice getInvoiceForChargeTransaction(YFS_Charge_Transaction oCharge) {
        logger.beginTimer("getChargeTransactionForInvoice");
        try {
            if (YFCCommon.isVoid(oCharge.getOrder_Invoice_Key())) {
                return null;
            }

            YFS_Order_Invoice invoice = null;
            invoice = (YFS_Order_Invoice) oCharge.getAttribute(YFS_Order_Invoice.getTableCode());
            if (!YFCCommon.isVoid(invoice)) {
                return invoice;
            }
            List<IOMPChargeTransactionMappableGrouping> orderInvoiceList;
            // A cached summary that is also distributor data already holds the order's invoices
            // split by sign. Using both lists avoids reloading the invoice list from the order.
            if (YFSPaymentCommon.isChargeSummaryCached(oCharge.getOrder())
                    && oCharge.getOrder().getCachedChargeSummary() instanceof IOMPChargeTransactionDistributorData) {
                orderInvoiceList = new ArrayList<IOMPChargeTransactionMappableGrouping>();
                @SuppressWarnings("unchecked")
                IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> data = (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>) oCharge
                        .getOrder().getCachedChargeSummary();
                orderInvoiceList.addAll(data.getAllPositiveInvoices());
                orderInvoiceList.addAll(data.getAllNegativeInvoices());
            } else {
                orderInvoiceList = oCharge.getOrder().getOrderInvoiceList();
            }
            for (IOMPChargeTransactionMappableGrouping orderInvoice : orderInvoiceList) {
                if (YFCCommon.equals(orderInvoice.getPrimaryKey(), oCharge.getOrder_Invoice_Key())) {
                    invoice = (YFS_Order_Invoice) orderInvoice;
                    break;
                }
            }

            // The invoice may belong to a different payment order than the charge's own order, so
            // it is selected by key and then looked up again in that payment order's list. The
            // in-memory instance from that list is the one cached, not the freshly selected row.
            if (invoice == null) {
                YFS_Order_Invoice selectedInvoice = YFS_Order_InvoiceDBHome.getInstance()
                        .selectWithPK(oCharge.getDBContext(), oCharge.getOrder_Invoice_Key());
                if (selectedInvoice == null) {
                    return null;
                }
                YFS_Order_Header paymentOrder = YFSPaymentCommon
                        .getPaymentOrderForInvoice(((YFSContext) oCharge.getDBContext()), selectedInvoice);
                orderInvoiceList = paymentOrder.getOrderInvoiceList();

                for (IOMPChargeTransactionMappableGrouping orderInvoice : orderInvoiceList) {
                    if (YFCCommon.equals(orderInvoice.getPrimaryKey(), oCharge.getOrder_Invoice_Key())) {
                        invoice = (YFS_Order_Invoice) orderInvoice;
                        break;
                    }
                }
            }

            if (invoice != null) {
                associateInvoiceAndChargeTransaction(oCharge, invoice);
            }

            return invoice;
        } finally {
            logger.endTimer("getChargeTransactionForInvoice");
        }
    }

    /**
     * Caches each object on the other under fixed attribute names. Both lookups above read these
     * attributes first, so changing either name breaks the caching.
     */
    private static void associateInvoiceAndChargeTransaction(YFS_Charge_Transaction oCharge,
            YFS_Order_Invoice invoice) {
        // Associate the invoice and chargetransaction from both sides
        invoice.setAttribute("debitChargeTransaction", oCharge);
        oCharge.setAttribute(YFS_Order_Invoice.getTableCode(), invoice);
    }

    /**
     * 
     * Get the amount of a specified charge transaction that is being saved by
     * an authorization. This number will be the authorization amount,
     * regardless if that amount is charged or partially charged later on.
     * 
     * @param chargeTransaction
     * @return the authorization value of this request.
     */
    public static double getAuthorizationValue(YFS_Charge_Transaction chargeTransaction) {
        return getAuthorizationValue(chargeTransaction, false);
    }

    /**
     * With checkExpired set, an expired transaction counts as zero. An OPEN authorization counts
     * its full request amount, because nothing has been processed into the open authorized bucket
     * yet. Any other authorization, and any charge, counts its open authorized amount. Other types
     * log a warning and count as zero.
     */
    public static double getAuthorizationValue(YFS_Charge_Transaction chargeTransaction, boolean checkExpired) {
        if (checkExpired && chargeTransaction.isExpired()) {
            return 0;
        } else if (isAuthorization(chargeTransaction)) {
            if (isOpen(chargeTransaction)) {
                return chargeTransaction.getRequest_Amount();
            } else {
                return chargeTransaction.getOpen_Authorized_Amount();
            }
        } else if (isCharge(chargeTransaction)) {
            return chargeTransaction.getOpen_Authorized_Amount();
        } else {
            logger.warn("Unsupported Charge Transaction Type: " + chargeTransaction.getCharge_Type());
            return 0;
        }
    }

    /**
     * 
     * Get the current amount of the specified charge transaction. This
     * corresponds to what the customers card would be charged if the card was
     * immediately settled in the most "correct" bucket without anything being
     * done to the transaction already.
     * 
     * @param chargeTransaction
     * @return The current amount of the specified charge transaction.
     */
    public static double getCurrentValue(YFS_Charge_Transaction chargeTransaction) {
        // Example: an open request of 100 with an unusable amount of 15 gives 85.
        return getCorrectBucketValue(chargeTransaction) - chargeTransaction.getUnusable_Amount();
    }

    /**
     * 
     * Get the amount that should be used in a reconciliation view for purposes
     * of matching to summary entries in a similar level of detail. This number
     * would only include one number for charges (Charge or Authorization,
     * depending on if charge is completed), and would ignore partial charges.
     * 
     * @param chargeTransaction
     * @return The amount this charge transaction should be viewed as if it was
     *         charged in the most "correct" reconcilable bucket.
     */
    public static double getCorrectBucketValue(YFS_Charge_Transaction chargeTransaction) {
        // OPEN transactions have not been processed, so the requested amount stands in for the
        // processed one. The unusable amount is not subtracted here, so getCurrentValue can
        // subtract it exactly once.
        if (isOpen(chargeTransaction)) {
            return chargeTransaction.getRequest_Amount();
        } else {
            return getProcessedAmount(chargeTransaction, false);
        }
    }

    /**
     * 
     * Get the amount of a charge transaction that has been done. This would be
     * the credit amount unless the transaction is an authorization, in which
     * case the open authorized amount is used. The unusable amount is
     * subtracted before returning the final amount.
     * 
     * @param chargeTransaction
     * @return the amount of the processed charge.
     */
    public static double getProcessedAmount(YFS_Charge_Transaction chargeTransaction) {
        return getProcessedAmount(chargeTransaction, true);
    }

    /**
     * Authorizations use the open authorized amount and everything else uses the credit amount.
     * The flag decides whether the unusable amount is taken off. Example: credit 50 with unusable
     * 5 gives 45 with the flag set, and 50 without it.
     */
    private static double getProcessedAmount(YFS_Charge_Transaction chargeTransaction, boolean includeUnusableAmount) {
        double value = (isAuthorization(chargeTransaction)) ? chargeTransaction.getOpen_Authorized_Amount()
                : chargeTransaction.getCredit_Amount();
        if (includeUnusableAmount) {
            value -= chargeTransaction.getUnusable_Amount();
        }
        return value;
    }

    /**
     * A charge transaction counts as a credit if its charge type is CHARGE,
     * or otherwise if its credit amount is not zero.
     * 
     * @param chargeTransaction
     * @return true if the credit amount is not zero or the charge type of CHARGE
     */
    public static boolean isCredit(YFS_Charge_Transaction chargeTransaction) {
        // The comparisons use YFCDoubleUtils, which compares within a tolerance, so small
        // floating-point noise around zero does not flip the result.
        return !YFCCommon.isVoid(chargeTransaction) && (isCharge(chargeTransaction)
                || !YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(), 0.0D));
    }

    /**
     * @param chargeTransaction
     * @return the total amount already used up on the authorization
     */
    public static double getConsumedAmountForAuth(YFS_Charge_Transaction chargeTransaction) {
        // Only applies to authorizations whose payment configuration allows one authorization to
        // be used multiple times. Otherwise, and when there is no payment, it returns 0.
        YFS_Payment oPayment = chargeTransaction.getPayment();

        if (oPayment == null) {
            return 0.0;
        }

        boolean useAuthMultipleTimes = (YFCCommon.equals(
                oPayment.getPaymentConfiguration().getUse_Same_Authorization_Mutliple_Times(), "Y"));

        // sum the amounts used by charges sharing this authorization id
        double usedAmount = 0.0;
        if (useAuthMultipleTimes && isAuthorization(chargeTransaction)) {

            OMPChargeTransactionAuthIdStruct oStruct = getRelatedChargeTransactionRequests(chargeTransaction);

            if (!YFCCommon.isVoid(oStruct)) {
                List<YFS_Charge_Transaction> colChargeTrans = oStruct.getChargeTranList();
                for (Iterator<YFS_Charge_Transaction> ctRElemIter = colChargeTrans.iterator(); ctRElemIter.hasNext();) {
                    YFS_Charge_Transaction oCTran = ctRElemIter.next();
                    // Charges count only when the auth id group total is non-zero. The absolute
                    // value is taken for each charge, so negative open authorized amounts still
                    // add to the consumed total.
                    if (isCharge(oCTran) && !YFCCommon.equals(oStruct.getTotal(), 0.0)) {
                        usedAmount += Math.abs(oCTran.getOpen_Authorized_Amount());
                    }
                }
            }

        }

        return usedAmount;
    }

    /**
     * A credit is completely distributed when its credit amount is non-zero
     * and equals the negated distributed amount; otherwise the transaction is
     * completely distributed when its debit amount is non-zero and equals the
     * distributed amount.
     * 
     * @param chargeTransaction
     *            charge transaction to check
     * @return true if the charge transaction is completedly distributed.
     */
    public static boolean isCompletelyDistributed(YFS_Charge_Transaction chargeTransaction) {
        // Credits are distributed as negative amounts, so a credit of 100 is complete when the
        // distributed amount is -100. A zero amount never counts as complete, in either branch.
        if (isCredit(chargeTransaction)) {
            return (YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(),
                    -chargeTransaction.getDistributed_Amount()))
                    && !YFCDoubleUtils.equal(chargeTransaction.getCredit_Amount(), 0.0D);
        } else {
            return (YFCDoubleUtils.equal(chargeTransaction.getDebit_Amount(),
                    chargeTransaction.getDistributed_Amount()))
                    && !YFCDoubleUtils.equal(chargeTransaction.getDebit_Amount(), 0.0D);
        }
    }

    /**
     * Returns whether the Charge Transaction is a blind credit charge, defined
     * as being credit charge without a authorization_id or an authorized amount
     * 
     * @param chargeTransaction
     *            transaction to check
     * @return true if charge transaction is a blind credit charge.
     */
    public static boolean isBlindCharge(YFS_Charge_Transaction chargeTransaction) {
        return isBlindCharge(chargeTransaction, false);
    }

    /**
     * With onlyCharge set, only CHARGE types qualify; otherwise any credit does. The transaction
     * is blind when it has either no open authorized amount or no authorization id.
     */
    public static boolean isBlindCharge(YFS_Charge_Transaction chargeTransaction, boolean onlyCharge) {
        return ((onlyCharge) ? isCharge(chargeTransaction) : isCredit(chargeTransaction))
                && (YFCDoubleUtils.equal(chargeTransaction.getOpen_Authorized_Amount(), 0.0)
                        || YFCCommon.isVoid(chargeTransaction.getAuthorization_Id()));
    }

    /**
     * Gets the payment configuration of the payment the charge transaction
     * belongs to.
     * 
     * @param chargeTransaction
     * @return The payment configuration, or null if the charge transaction or
     *         its payment is missing.
     */
    public static IOMPPaymentConfiguration getPaymentConfiguration(YFS_Charge_Transaction chargeTransaction) {
        // no configuration for a null charge transaction or one without a payment
        if (YFCCommon.isVoid(chargeTransaction)) {
            return null;
        } else if (YFCCommon.isVoid(chargeTransaction.getPayment_Key())) {
            return null;
        } else if (YFCCommon.isVoid(chargeTransaction.getPayment())) {
            return null;
        }

        return chargeTransaction.getPayment().getPaymentConfiguration();
    }

    /**
     * 
     * Using the information in the payment object relative to the given charge
     * transaction's authorization ID, this method will internally generate and
     * return a subset of this information for the authorization ID of this
     * specified charge transaction.
     * 
     * @param chargeTransaction
     *            Charge transaction to used to get the authorization options to
     *            display.
     * 
     * @return Helper object used to display helpful information about the
     *         current state of the given payment's authorization ID.
     */
    public static OMPChargeTransactionAuthIdStruct getRelatedChargeTransactionRequests(
            YFS_Charge_Transaction chargeTransaction) {
        // Unlike getPaymentConfiguration, this does not check that getPayment() returns non-null
        // once a payment key is present. Returns null when the auth id has no entry in the
        // payment's summary map.
        if (YFCCommon.isVoid(chargeTransaction)) {
            return null;
        } else if (YFCCommon.isVoid(chargeTransaction.getPayment_Key())) {
            return null;
        }
        return (OMPChargeTransactionAuthIdStruct) chargeTransaction.getPayment().getAuthorizationIdSummaryMap()
                .get(chargeTransaction.getAuthorization_Id());
    }

    /**
     * getReveresedOrUsedAuthorizationAmount
     * 
     * @param oCharge
     *            : Charge Transaction
     * @return the absolute amount reversed or used on the authorization
     */
    public static double getReveresedOrUsedAuthorizationAmount(YFS_Charge_Transaction oCharge) {

        // Sums two kinds of amounts, then returns their absolute value. The first kind is negative
        // authorization requests that reverse this authorization, counted when partial reversal is
        // supported or the payment is a customer account. The second is open authorized amounts of
        // charges on the same auth id, counted when the authorization may be used multiple times.
        // Both kinds are expected to be negative, so Math.abs of their sum gives the magnitude. If
        // they had mixed signs they would partly cancel before the absolute value is taken.
        double reversedOrUsedAuthAmount = 0.0;
        IOMPPaymentConfiguration oPaymentConfig = getPaymentConfiguration(oCharge);

        if (YFCCommon.isVoid(oPaymentConfig)) {
            return 0;
        }

        boolean useAuthMultipleTimes = (YFCCommon.equals(oPaymentConfig.getUse_Same_Authorization_Mutliple_Times(),
                "Y"));
        // if "partial reversal supported or this is a customer account
        // transaction
        if (YFSPaymentCommon.isPartialReversalSupported(oCharge) || YFSPaymentCommon.isCustomerAccount(oCharge)) {
            // if the transaction is an authorization and request amount is
            // greater than 0.
            if (isAuthorization(oCharge) && YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0.0)) {

                OMPChargeTransactionAuthIdStruct oStruct = getRelatedChargeTransactionRequests(oCharge);

                if (!(YFCCommon.isVoid(oStruct))) {

                    List<YFS_Charge_Transaction> colChargeTrans = oStruct.getChargeTranList();

                    for (Iterator<YFS_Charge_Transaction> ctRElemIter = colChargeTrans.iterator(); ctRElemIter
                            .hasNext();) {

                        YFS_Charge_Transaction oCTran = ctRElemIter.next();

                        // if the related transaction is negative
                        if (isAuthorization(oCTran) && YFCDoubleUtils.lessThan(oCTran.getRequest_Amount(), 0.0)) {
                            reversedOrUsedAuthAmount += oCTran.getRequest_Amount();
                        }
                    }
                }
            }
        }

        // check if another charge exists for the same auth id, and reduce it
        // from the mappable amount
        if (useAuthMultipleTimes && isAuthorization(oCharge)) {

            OMPChargeTransactionAuthIdStruct oStruct = getRelatedChargeTransactionRequests(oCharge);

            if (!YFCCommon.isVoid(oStruct)) {

                List<YFS_Charge_Transaction> colChargeTrans = oStruct.getChargeTranList();

                for (Iterator<YFS_Charge_Transaction> ctRElemIter = colChargeTrans.iterator(); ctRElemIter.hasNext();) {

                    YFS_Charge_Transaction oCTran = ctRElemIter.next();

                    if (isCharge(oCTran) && !YFCCommon.equals(oStruct.getTotal(), 0.0)) {

                        logger.debug(
                                "Use same auth enabled and consumed by a CHARGE, reduce it in the mappable amount : Open_Authorized_Amount : "
                                        + oCTran.getOpen_Authorized_Amount());

                        reversedOrUsedAuthAmount += oCTran.getOpen_Authorized_Amount();

                    }
                }
            }

        }
        logger.debug("getReveresedOrUsedAuthorizationAmount -- > reversedOrUsedAuthAmount " + reversedOrUsedAuthAmount);
        return Math.abs(reversedOrUsedAuthAmount);
    }

    /**
     * getRelatedTransactionsMap
     * 
     * @param colChargeTran
     *            : List of Charge Transactions
     * @return Map of Auth id group with list
     */
    public static Map<String, OMPChargeTransactionAuthIdStruct> getRelatedTransactionsMap(
            List<YFS_Charge_Transaction> colChargeTran) {

        logger.beginTimer("getHelperStructsForCollection");
        try {

            @SuppressWarnings("squid:S1319")
            Map<String, OMPChargeTransactionAuthIdStruct> structsByAuthId = new HashMap<String, OMPChargeTransactionAuthIdStruct>();

            // Loop through each of the transactions registering them.
            for (YFS_Charge_Transaction oChargeTran : colChargeTran) {
                // A transaction is skipped when it is neither an authorization nor a charge, when
                // it is an expired authorization, when it has no auth id, or when it has a zero
                // open authorized amount. The one exception to the last rule is an OPEN
                // authorization with a negative request amount: it is still registered, because
                // that pending reversal has nothing authorized yet but must still count against
                // its auth id.
                if (!(isAuthorization(oChargeTran) || isCharge(oChargeTran))
                        || ((isAuthorization(oChargeTran) && oChargeTran.isExpired()))
                        || (YFCCommon.isVoid(oChargeTran.getAuthorization_Id()))
                        || (YFCDoubleUtils.equal(oChargeTran.getOpen_Authorized_Amount(), 0.0)
                                && !(YFCDoubleUtils.lessThan(oChargeTran.getRequest_Amount(), 0.0)
                                        && isAuthorization(oChargeTran) && isOpen(oChargeTran)))) {
                    // Skip transactions that are not authorizations and charges
                    // or expired autorization and charges
                    // or without an authorization id or with
                    // no value associated.
                    continue;
                }

                String key = oChargeTran.getAuthorization_Id();

                // Find the authId struct that related to this transaction's
                // authorization or
                // create that struct if it doesn't exist
                if (!structsByAuthId.containsKey(key)) {
                    // One struct is kept per auth id. Transactions are registered in list order,
                    // and a repeated auth id joins the existing struct.
                    structsByAuthId.put(key, new OMPChargeTransactionAuthIdHelper());
                }
                OMPChargeTransactionAuthIdStruct currentId = structsByAuthId.get(key);
                currentId.registerChargeTransaction(oChargeTran);

            }

            return structsByAuthId;
        } finally {
            logger.endTimer("getHelperStructsForCollection");
        }
    }
}
