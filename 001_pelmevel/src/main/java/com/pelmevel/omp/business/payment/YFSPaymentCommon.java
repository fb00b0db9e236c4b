/*
 * Keeps the payment bookkeeping of orders in static helpers. They write charge transaction rows
 * that hold booked, debited and settled amounts, record externally processed authorizations and
 * charges against payment methods, create credit and debit memo invoices, and place orders on hold
 * with failure events when a collection fails. Requests enter through recordExternalCharges or
 * recordCollection. These resolve the order header and payment method, then pass each detail
 * element through logAuthorizationAndCharges, which updates payment totals and writes the charge
 * row and an optional credit card row. The order header and payment objects are shared, mutable
 * state: new charge records are added to the header's loaded lists, and the header is updated
 * afterwards.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/**
 * Common class which centralizes the Payment processing logic
 */
public class YFSPaymentCommon implements 
OMPAPILiterals,
YFSAPILiterals,
YFSConsts,
YFSErrors,
YCPWorkFlowConsts,
YFSTransactionEvents,
YFSRulesDefn,
YFSStatusDefns,
YFSDatabaseTypes {

    /**
     * Single logging category shared by every static method; several methods wrap their work in
     * beginTimer/endTimer pairs under it.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);
    public static final int _YFSPAYMENTCOLLECTION_H = 0;

    /**
     * The constructor only logs; all working members are static and need no instance.
     */
    public YFSPaymentCommon() {
        cat.debug("YFSPaymentCommon");
    }

    /**
     * Standalone entry point: builds a context from fixed arguments, initializes the runtime,
     * parses the request from a local file, runs the two-argument recordExternalCharges on it and
     * then commits the context.
     */
    public static void main(String[] args) throws Exception {

        YFSContext oEnv = null;
        oEnv = new YCPContext("sas", "sdsd");
        // Initialization has to run before the parse and the database calls that follow.
        YFSInitializer.initialize();

        File x = new File("c:/TestData/recordExternalCharges.txt");
        FileReader xml = new FileReader(x);
        YFCDocument doc = YFCDocument.parse(xml);
        recordExternalCharges(oEnv, doc);

        System.out.println("rollback");
        oEnv.commit();
    }

    /**
     * Calls logPaymentActivity once for each of eleven transaction types with amounts 10 to 110,
     * and logs the size of the header's charge list before, midway and after to show how many
     * records were added.
     */
    private static void testForlogActivity(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        logPaymentActivity(oEnv, oOrderHeader, "CREATE_ORDER", 10, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "CANCEL", 20, "", "");
        // SHIPMENT with amount 30 and invoice key INV2 fills two buckets in fillChargeBuckets:
        // debit 30 and book -30.
        logPaymentActivity(oEnv, oOrderHeader, "SHIPMENT", 30, "INV2", "");
        logPaymentActivity(oEnv, oOrderHeader, "ADDITION", 40, "", "");
        cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());
        logPaymentActivity(oEnv, oOrderHeader, "CHANGE_PAY_METHOD", 50, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "AUTHORIZATION", 60, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "CHANGE_PRICE", 70, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "RETURN", 80, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "ADJUSTMENTS", 90, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "SHIPMENT_ADJUSTMENT", 100, "", "");
        logPaymentActivity(oEnv, oOrderHeader, "SPLIT_LINE", 110, "", "");
        cat.debug("size : " + oOrderHeader.getChargeTransactionDetailList().size());


    }


    /** logPaymentActivity
     * 
     * Method is used to record any payment-related activity for the Order
     * 
     * @param oEnv
     * @param oOrderHeader
     * @param sTransactionType
     * @param dTransactionAmount
     * @param sOrderInvoiceKey
     * @param sAuditTransactionId
     * @return
     * @throws YFCException
     */
    public static YFS_Charge_Transaction logPaymentActivity(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sTransactionType, double dTransactionAmount, String sOrderInvoiceKey, String sAuditTransactionId) throws YFCException {

        // The timer is ended in the finally block, so it closes on the early null returns and on
        // the thrown exception as well.
        cat.beginTimer("logCollection");

        try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + sTransactionType + ":" + dTransactionAmount + ":" + sOrderInvoiceKey + ":" + sAuditTransactionId + ":");
            }
            // A null header, or an order for which paymentUpdateRequired is false, produces no
            // record; callers must be ready for a null result.
            if (oOrderHeader == null || !oOrderHeader.paymentUpdateRequired(oEnv)) {
                return null;
            }

            // Check the transaction type
            if (!isValidTranType(sTransactionType)) {
                // An unknown type raises YFS10156 carrying the offending type. CHARGE,
                // AUTHORIZATION, CHANGE_PAY_METHOD and FUTURE_AUTH pass this check, but
                // fillChargeBuckets sets no amount for them, so their record carries only its type
                // and keys.
                YFCException ex = new YFCException("YFS10156");
                ex.setAttribute("TransactionType", sTransactionType);
                throw ex;
            }

            // On return orders only RETURN and ADJUSTMENTS are recorded; any other valid type
            // returns null without creating a record.
            if (oOrderHeader.isReturn() && !YFCUtils.equals(sTransactionType, "RETURN") && !YFCUtils.equals(sTransactionType, "ADJUSTMENTS")) {
                // return from this method if the order is a return and 
                // charge type is not RETURN or ADJUSTMENTS 
                return null;
            }

            // Create the transaction
            YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);
            // The record is tied to the order header and, when given, to an invoice and an audit
            // transaction; empty strings are stored as passed.
            oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            oCharge.setOrder_Invoice_Key(sOrderInvoiceKey);
            oCharge.setAudit_Transaction_Id(sAuditTransactionId);
            oCharge.setCharge_Type(sTransactionType);
            oCharge.setStatus("OPEN");
            // The sign and size of the amount go unchanged into the bucket that the type selects;
            // for example CANCEL with -40 gives a book amount of -40.
            fillChargeBuckets(sTransactionType, dTransactionAmount, oCharge);
            // With no pending change the row is inserted at once. With a pending change it is not
            // inserted here; the charge list is loaded instead, so the add below always puts the
            // record into the header's list.
            if (!oOrderHeader.isPendingChangeOnOrder()) {
                YFS_Charge_TransactionDBHome.getInstance().insert( oEnv, oCharge);
            }
            else {
                // load the list so that the new charge transaction record
                // can be added to it
                oOrderHeader.getChargeTransactionDetailList();
            }
            // The record is added only to a list that is already loaded, so no load is forced just
            // for this; in the non-pending case the row is already in the table.
            if (oOrderHeader.isChargeTransactionDetailListLoaded()) {
                oOrderHeader.addChargeTransactionDetail( oCharge);
            }

            // paymentUpdateRequired is checked again after the record was added. The authorization
            // expiration date becomes the database date unless the order is a REGULAR exchange
            // with a positive pending transfer-in. For example, an exchange of type REGULAR with
            // 25 pending transfer-in gets HIGH_DATE instead.
            if (oOrderHeader.paymentUpdateRequired(oEnv) && 
                (!oOrderHeader.isExchangeOrder() ||
                 !YFCDoubleUtils.greaterThan(oOrderHeader.getPending_Transfer_In(), 0) ||
                 !YFCCommon.equals("REGULAR", oOrderHeader.getExchange_Type()))) {
                oOrderHeader.setAuthorization_Expiration_Date( oEnv.getDBDate());
            }
            else {
                oOrderHeader.setAuthorization_Expiration_Date( YFCDate.HIGH_DATE);
            }
            // The returned record may exist only in memory when the order had a pending change.
            return oCharge;
        }

        finally {
            cat.endTimer("logCollection");
        }

    }


    /**
     * Public entry that runs the full flow: header update after the payment details and memo
     * processing.
     */
    public static void recordExternalCharges(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
        recordExternalCharges(oEnv, inDoc, false);
    }

    /**
     * With isRecordAdditionalTransactions set, the header is neither stamped nor updated, the Memo
     * element is ignored, existing charge rows and payment rows are not updated, and each charge
     * is attached to its payment's list instead.
     */
    static void recordExternalCharges(YFSContext oEnv, YFCDocument inDoc,  boolean isRecordAdditionalTransactions) throws YFCException {

        cat.beginTimer("recordExternalCharges");
        if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
        }

        try {

            YFCElement root = inDoc.getDocumentElement();
            // A document without a root element fails with a YFCException that has no error code.
            if (root == null) {
                throw new YFCException();
            }

            // The header can be found by enterprise code and order number or by OrderHeaderKey;
            // WAIT is passed as the fourth argument, as in recordCollection.
            YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, 
                                                                               root.getAttribute("EnterpriseCode"), 
                                                                               root.getAttribute("OrderNo"), 
                                                                               root.getAttribute("OrderHeaderKey"), 
                                                                               "WAIT",
                                                                               root.getAttribute("DocumentType")); 

            // Without a PaymentMethod element the whole payment part, including the header update,
            // is skipped and only a Memo can be processed.
            YFCElement paymentMethod = root.getChildElement("PaymentMethod");
            if (paymentMethod != null) {
                YFCElement collectionDetails = paymentMethod.getChildElement("PaymentDetails");
                YFCElement collectionDetailsList = 
                    paymentMethod.getChildElement("PaymentDetailsList");

                // The payment method is resolved, and inserted if new, before the detail elements
                // are checked.
                YFS_Payment oPayment = findOrCreatePayment(oEnv, oOrderHeader, paymentMethod);
                // A single PaymentDetails element takes precedence; if both it and a
                // PaymentDetailsList are present, the list is not read.
                if (collectionDetails != null) {
                    recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions);
                } else if (collectionDetailsList != null) {
                    // Each PaymentDetails element inside the list becomes its own charge
                    // transaction against the same payment, all sharing the root's TransactionId
                    // and AuditTransactionId.
                    YFCNodeList eDetailList = collectionDetailsList.getElementsByTagName("PaymentDetails");
                    if (eDetailList == null) {
                        throwRecExChrgMissingPaymentDetailsException(root);
                    } else if (eDetailList.getLength() > 0) {

                        cat.debug("Iterating through PaymentDetails elements");
                        for (int i = 0; i < eDetailList.getLength(); i++) {
                            YFCElement eDetail = (YFCElement) eDetailList.item(i);

                            if (cat.isDebugEnabled()) {
                                cat.debug(" PaymentKey = " + oPayment.getPayment_Key());
                                cat.debug(" PaymentDetails = " + eDetail.getString());
                            }
                            recordExternalCharges(oEnv, oOrderHeader, oPayment, eDetail, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions);
                        }
                    }
                } else {
                    cat.verbose("No PaymentDetails or PaymentDetailsList element found.");
                    // With neither element present, the request fails with the missing-details
                    // exception.
                    throwRecExChrgMissingPaymentDetailsException(root);
                }

                // Stamping the authorization expiration date with the database date makes the
                // header changed, so the update below always writes it; updateObjects then runs
                // with true.
                if (!isRecordAdditionalTransactions) {
                    oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
                    YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
                    YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader, true);
                }
            }

            YFCElement memo = root.getChildElement("Memo");
            // A memo is processed only in the normal mode, after any payment details.
            if (memo != null && !isRecordAdditionalTransactions) {
                //
                // Create the invoice and log the charge
                //
                YFS_Order_Invoice oInvoice = createMemo(oEnv, oOrderHeader, memo);

                // The memo amount is logged as an ADJUSTMENTS debit against the new invoice with
                // no audit id. For example, ChargeAmount -15 creates a CREDIT_MEMO, a debit of
                // -15, and lowers the total adjustment by 15.
                logPaymentActivity(oEnv, oOrderHeader, "ADJUSTMENTS", oInvoice.getTotal_Amount(), oInvoice.getOrder_Invoice_Key(), null);
                // the amount of the memo record should be added to total adjustment.
                double dNewAmount = oOrderHeader.getTotal_Adjustment_Amount() + oInvoice.getTotal_Amount();
                oOrderHeader.setTotal_Adjustment_Amount(dNewAmount);
                // pass on the modification references, audit transaction id, reason code etc
                // from the input; these may be null if not present
                oOrderHeader.setReference1(root.getAttribute("ModificationReference1"));
                oOrderHeader.setReference2(root.getAttribute("ModificationReference2"));
                oOrderHeader.setReference3(root.getAttribute("ModificationReference3"));
                oOrderHeader.setReference4(root.getAttribute("ModificationReference4"));
                oOrderHeader.setAuditTxnId(root.getAttribute("AuditTransactionId"));
                oOrderHeader.setReasonCode(root.getAttribute("ModificationReasonCode"));
                oOrderHeader.setReasonText(root.getAttribute("ModificationReasonText"));
                // Mark the order as internally changed while the modification is processed
                oOrderHeader.setInternal_App("Y");
                // processManageOrder runs while Internal_App is Y, and the flag is set back to N
                // once it returns.
                YFSManageOrder.processManageOrder(oEnv, oOrderHeader);
                oOrderHeader.setInternal_App("N");
            }
        }

        finally {
            // The timer is closed in finally so a failed lookup or a missing-details exception
            // still ends it.
            cat.endTimer("recordExternalCharges");
        }
    }

    /**
     * Always throws YFS10364 for the /PaymentDetails path, with the order identifiers from the
     * root attached, so the caller's code after this call never runs.
     */
    private static void throwRecExChrgMissingPaymentDetailsException(
        YFCElement rootElement) {
        YFCException ex = new YFCException("YFS10364", "/PaymentDetails");
        ex.setAttribute("OrderHeaderKey", rootElement.getAttribute("OrderHeaderKey"));
        ex.setAttribute("EnterpriseCode", rootElement.getAttribute("EnterpriseCode"));
        ex.setAttribute("OrderNo", rootElement.getAttribute("OrderNo"));
        throw ex;
    }

    /**
     * Public form of the per-detail recorder; it runs the normal mode, in which existing charge
     * and payment rows are updated.
     */
    public static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId) {
        return recordExternalCharges( oEnv,  oOrderHeader,  oPayment,  collectionDetails,  sTransactionId,  sAuditTransactionId, false);
    }
    /**
     * Builds an unsaved charge from one detail element and then records it; the returned record
     * has already been reset by logAuthorizationAndCharges.
     */
    static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId, boolean isRecordAdditionalTransactions) {

        YFS_Charge_Transaction oCharge = getNewChargeTran(oEnv, oOrderHeader, oPayment, collectionDetails);
        // Audit id precedence: the parameter, then the element's AuditTransactionId, else a single
        // space. For example, a null parameter and an element value of A1 give A1.
        if (!YFCCommon.isVoid(sAuditTransactionId)) {
            oCharge.setAudit_Transaction_Id(sAuditTransactionId);
        } else if (!YFCCommon.isVoid(collectionDetails.getAttribute("AuditTransactionId"))) {
            oCharge.setAudit_Transaction_Id(collectionDetails.getAttribute("AuditTransactionId"));
        } else {
            oCharge.setAudit_Transaction_Id(" ");
        }

        // Log Authorization and charges
        logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTransactionId, true, isRecordAdditionalTransactions);
        return oCharge;

    }

    /**
     * Creates an OPEN charge from the detail element without inserting it; the ChargeType copied
     * here is checked later in logAuthorizationAndCharges.
     */
    private static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
                                                          YFS_Order_Header oOrderHeader,
                                                          YFS_Payment oPayment,
                                                          YFCElement collectionDetails) {

        YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);
        oCharge.setCharge_Type(collectionDetails.getAttribute("ChargeType"));
        oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oCharge.setPayment_Key(oPayment.getPayment_Key());
        oCharge.setRequest_Amount(collectionDetails.getDoubleAttribute("RequestAmount"));
        oCharge.setStatus("OPEN");
        // The collection date is marked firm with Y only when the element supplies one.
        if (!YFCUtils.isVoid(collectionDetails.getAttribute("CollectionDate"))) {
            oCharge.setCollection_Date(
                (YFCDate)collectionDetails.getDateTimeAttribute("CollectionDate"));
            oCharge.setIs_Collection_Date_Firm("Y");
        }
        oCharge.setHold_Against_Book(collectionDetails.getAttribute("HoldAgainstBook"));
        //If we have not received a hold against book attribute on this object,
        //default it to Y.
        if (YFCUtils.isVoid(oCharge.getHold_Against_Book())) {
            oCharge.setHold_Against_Book("Y");
        }

        // Attaching the payment object lets later steps reach the payment from the charge without
        // a lookup.
        oCharge.setPayment(oPayment);
        return oCharge;

    }

    /**
     * Creates and inserts a memo invoice for the order, copying its key, number, document type,
     * enterprise and currency.
     */
    private static YFS_Order_Invoice createMemo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement memo) {

        YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);

        oOrderInvoice.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oOrderInvoice.setOrder_No(oOrderHeader.getOrder_No());
        oOrderInvoice.setDocument_Type(oOrderHeader.getDocument_Type());
        oOrderInvoice.setEnterprise_Code(oOrderHeader.getEnterprise_Code());
        oOrderInvoice.setCurrency(oOrderHeader.getCurrency());


        // The sign of ChargeAmount chooses the invoice type: below zero gives CREDIT_MEMO, while
        // zero or more gives DEBIT_MEMO; for example 0 yields a DEBIT_MEMO.
        double dTransactionAmount = memo.getDoubleAttribute("ChargeAmount");

        if (YFCDoubleUtils.lessThan(dTransactionAmount, 0)) {
            oOrderInvoice.setInvoice_Type("CREDIT_MEMO");
        } else {
            oOrderInvoice.setInvoice_Type("DEBIT_MEMO");
        }

        // Get the next invoice number for the memo
        String sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderHeader, "", oOrderInvoice.getInvoice_Type(), oOrderInvoice);

        oOrderInvoice.setInvoice_No(sInvoiceNo);
        oOrderInvoice.setTotal_Amount(dTransactionAmount);
        oOrderInvoice.setStatus("00");
        oOrderInvoice.setReference_1(memo.getAttribute("Reference1"));

        // The invoice row is inserted before the caller logs the charge that refers to its key.
        YFS_Order_InvoiceDBHome.getInstance().insert( oEnv, oOrderInvoice);

        return oOrderInvoice;
    }

    /**
     * For each of four sensitive attributes, a display value of the last four characters is filled
     * in only when the display attribute is blank and the real value is present; display values
     * already supplied are kept. For example, CreditCardNo 1234567890 gives DisplayCreditCardNo
     * 7890.
     */
    public static void setDisplayAttributes(YFCElement oElem) {
        String displayVal = "";
        String actualVal = "";
        displayVal = oElem.getAttribute("DisplayCreditCardNo");
        actualVal = oElem.getAttribute("CreditCardNo");
        if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
            displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
            oElem.setAttribute("DisplayCreditCardNo", displayVal);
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
     * Returns the last displayLength characters of the value.
     */
    public static String getDisplayValueForPaymentAttribute(String sValue, int displayLength) {
        // sValue must not be null, as its length is read. Strings no longer than displayLength
        // come back unchanged: 123 with 4 gives 123, and 123456 gives 3456.
        if (sValue.length() > displayLength) {
            return sValue.substring(sValue.length() - displayLength);
        }
        return sValue;
    }

    /**
     * Returns the order's payment method that equals the one described by the element, or creates,
     * inserts and attaches a new one.
     */
    private static YFS_Payment findOrCreatePayment(YFSContext oEnv, 
                                                  YFS_Order_Header oOrderHeader, 
                                                  YFCElement paymentMethod) {

        YFS_Payment oSearch = YFS_Payment.newInstance(oEnv);
        YFS_Payment oPayment = null;
        YFS_Payment oFound = null;
        oSearch.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oSearch.setOrder(oOrderHeader);
        // Display attributes are filled on the input element before it is copied, so a newly
        // created payment carries them.
        setDisplayAttributes(paymentMethod);
        oSearch.setAttributes(paymentMethod);
        // Linear search with YFS_Payment.equals; the first matching payment wins and later ones
        // are not checked.
        List exisitingPayments = oOrderHeader.getPaymentMethodList();
        for (int i = 0; i < exisitingPayments.size(); i++) {
            oPayment = (YFS_Payment)exisitingPayments.get(i);
            if (oPayment.equals(oSearch)) {
                oFound = oPayment;
                break;
            }
        }
        // When nothing matches, the search object itself becomes the new payment, with
        // Unlimited_Charges and Suspend_Any_More_Charges defaulted to N when absent.
        if (oFound == null) {
            oFound = oSearch;
            if (YFCUtils.isVoid(oFound.getUnlimited_Charges())) {
                oFound.setUnlimited_Charges("N");
            }
            if (YFCUtils.isVoid(oFound.getSuspend_Any_More_Charges())) {
                oFound.setSuspend_Any_More_Charges("N");
            }
            // A payment missing its identifying number is still created, flagged with
            // Incomplete_Payment_Type Y.
            if (!isValidPaymentTypeDetails(oEnv, oFound)) {
                oFound.setIncomplete_Payment_Type("Y");
            } else {
                oFound.setIncomplete_Payment_Type("N");
            }
            // The new payment is added to the header's list and inserted immediately.
            oOrderHeader.addPaymentMethod(oFound);
            YFS_PaymentDBHome.getInstance().insert( oEnv, oFound);
        }
        
        return oFound;
    }    

    /**
     * Maps a transaction type to amount buckets. Booking types set the book amount. SHIPMENT and
     * ORDER_INVOICE set debit and the negative book amount. RETURN and ADJUSTMENTS set debit only.
     * REQUEST_SETTLEMENT sets the settled amount. Any other type sets nothing.
     */
    private static void fillChargeBuckets(String sTransactionType, double dTransactionAmount, 
                                  YFS_Charge_Transaction oCharge) {

        if (YFCUtils.equals(sTransactionType,"CREATE_ORDER") || 
            YFCUtils.equals(sTransactionType,"CANCEL")  || 
            YFCUtils.equals(sTransactionType,"CHANGE_PRICE") || 
            YFCUtils.equals(sTransactionType, "SHIPMENT_ADJUSTMENT") || 
            YFCUtils.equals(sTransactionType,"SPLIT_LINE") ||  
            YFCUtils.equals(sTransactionType, "ADDITION")) {
            oCharge.setBook_Amount(dTransactionAmount);
        } else if (YFCUtils.equals(sTransactionType, "SHIPMENT")
                   || YFCUtils.equals(sTransactionType, "ORDER_INVOICE")) {
            // Example: ORDER_INVOICE with 30 gives debit 30 and book -30, moving the amount from
            // booked to debited.
            oCharge.setDebit_Amount(dTransactionAmount);
            oCharge.setBook_Amount(-dTransactionAmount);
        } else if (YFCUtils.equals(sTransactionType, "RETURN")) {
            oCharge.setDebit_Amount(dTransactionAmount);
        } else if (YFCUtils.equals(sTransactionType, "ADJUSTMENTS")) {
            oCharge.setDebit_Amount(dTransactionAmount);
        } else if (YFCUtils.equals(sTransactionType,
                                   "REQUEST_SETTLEMENT")) {
            oCharge.setSettled_Amount(dTransactionAmount);
        }
    }

    /**
     * Looks up the order's payment rule by its rule id, seller and enterprise; the timer is closed
     * in finally even when the lookup throws.
     */
    public static YFS_Payment_Rule getPaymentRule(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

        cat.beginTimer("getPaymentTypeRules");

        try {
            String paymentRuleId = oOrderHeader.getPayment_Rule_Id();

            YFCDataBuf hdrBuf = new YFCDataBuf();
            hdrBuf.append("SellerOrganizationCode",oOrderHeader.getSeller_Organization_Code());
            // The EnterpriseCode key is given the header's enterprise key value.
            hdrBuf.append("EnterpriseCode",oOrderHeader.getEnterprise_Key());
            // The flag read from the payment configuration organization tells the rule manager
            // whether the seller or the enterprise setup applies.
            String sUseEnterpriseForPaymentProcessing = (String) oOrderHeader.getPaymentConfigOrg(oEnv).getAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT");
            //Need to pass the flag, which dictates where the payment setups should be looked up 
            //for this order; seller or enterprise
            YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule( oEnv, hdrBuf, paymentRuleId, sUseEnterpriseForPaymentProcessing);
            return oPaymentRule;
        }

        finally {
            cat.endTimer("getPaymentTypeRules");
        }
    }

    /**
     * Lowers the payment's requested charge or authorization amount, chosen by the charge type, by
     * the processed amount. A missing or zero ProcessedAmount changes nothing, and other charge
     * types are left alone.
     */
    private static void reduceAsynchAmounts(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {

        double dProcessedAmount = 0;
        if (collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount")) {
            dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
        }
        if (YFCDoubleUtils.equals(dProcessedAmount, 0)) {
            return;
        }
        // For a negative processed amount the larger of requested and processed is subtracted. For
        // example, requested -50 and processed -20 subtract -20, giving -30; requested 10 and
        // processed -20 subtract 10, giving 0.
        if (YFCDoubleUtils.lessThan(dProcessedAmount, 0)) {
            if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
                double dReduce = 
                    YFCDoubleUtils.lessThan(oPayment.getRequested_Charge_Amount(),
                                            dProcessedAmount) ? dProcessedAmount : oPayment.getRequested_Charge_Amount();
                oPayment.setRequested_Charge_Amount(oPayment.getRequested_Charge_Amount() -
                                                    dReduce);
            } else if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) {
                double dReduce = 
                    YFCDoubleUtils.lessThan(oPayment.getRequested_Auth_Amount(),
                                            dProcessedAmount) ? dProcessedAmount : oPayment.getRequested_Auth_Amount();
                oPayment.setRequested_Auth_Amount(oPayment.getRequested_Auth_Amount() -
                                                  dReduce);
            }
        } else {
            // For a positive processed amount the smaller of requested and processed is
            // subtracted, so the result never drops below zero from a non-negative start. For
            // example, requested 100 and processed 30 give 70; requested 20 and processed 30 give
            // 0.
            if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
                double dReduce = 
                    YFCDoubleUtils.greaterThan(oPayment.getRequested_Charge_Amount(),
                                               dProcessedAmount) ? dProcessedAmount : oPayment.getRequested_Charge_Amount();
                oPayment.setRequested_Charge_Amount(oPayment.getRequested_Charge_Amount() -
                                                    dReduce);
            } else if (YFCUtils.equals(oCharge.getCharge_Type(),"AUTHORIZATION")) {
                double dReduce = 
                    YFCDoubleUtils.greaterThan(oPayment.getRequested_Auth_Amount(),
                                               dProcessedAmount) ? dProcessedAmount : oPayment.getRequested_Auth_Amount();
                oPayment.setRequested_Auth_Amount(oPayment.getRequested_Auth_Amount() -
                                                  dReduce);
            }
        }
    }

    /**
     * Records one authorization or charge against a payment. A processed amount or flag closes the
     * record and updates payment totals, otherwise it stays OPEN as a pending request. The charge
     * row is then inserted or updated, a credit card transaction row is added when processed, and
     * the payment row is updated.
     */
    private static YFS_Charge_Transaction logAuthorizationAndCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails, String sTransactionId, boolean bReduceAsynch, boolean isRecordAdditionalTransactions) 
    {

        boolean bProcessedFlag = false;

        // The payment must exist and carry the identifying number for its group, otherwise
        // YFS10320 is raised with the charge type and payment type.
        if (!isValidPaymentTypeDetails(oEnv, oPayment)) {

            YFCException ex = new YFCException("YFS10320");
            ex.setAttribute("ChargeType", oCharge.getCharge_Type());
            if (oPayment != null) {
                ex.setAttribute("PaymentType", oPayment.getPayment_Type());
            }
            throw ex;
        }
        // Only CHARGE and AUTHORIZATION records can pass through here; others raise YFS10156.
        if (!YFCUtils.equals(oCharge.getCharge_Type(),  "CHARGE") && !YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) {
            YFCException ex = new YFCException("YFS10156");
            ex.setAttribute("ChargeType", oCharge.getCharge_Type()); 
            throw ex;
        }
    
        // A missing element leaves the processed amount at 0 and the RequestProcessed flag false,
        // which keeps the record OPEN.
        double dProcessedAmount = 0;
        if (collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount")) {
            dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
        }
        if (collectionDetails != null) {
            bProcessedFlag = collectionDetails.getBooleanAttribute("RequestProcessed");
        }
        oCharge.setStatus("OPEN");        
        String sPaymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();
        
        boolean bCustAccountMaintained = false;
        if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)){
            
            // Customer balance updates only apply to CUSTOMER_ACCOUNT payments that the handler
            // reports as maintained internally.
            bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge);
        }
        
        // An unprocessed request stays OPEN. A negative AUTHORIZATION, which reverses an earlier
        // one, still takes the authorization id and expiration date from the element.
        if (YFCDoubleUtils.equals(dProcessedAmount, 0) && !bProcessedFlag) 
        {  
            if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") && oCharge.getRequest_Amount() < 0d) {

                // If the transaction is an AUTHORIZATION with negative amount then the authorization id is updated for the record
                setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
            }
        } 
        else {

            // A processed amount or processed flag was sent in, so we close the charge
            oCharge.setStatus("CLOSED");
            
            // Closed records take the authorization id, and the expiration date when present, from
            // the element.
            setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
            if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) {

                // For an authorization, the open authorized amount becomes the processed amount.
                oCharge.setOpen_Authorized_Amount(dProcessedAmount);
                if (!isRecordAdditionalTransactions){
                    // The charge limit is raised only by the part that does not fit. For example,
                    // a limit of 100 with 80 used and 50 processed leaves 20 available, so the
                    // increase is 30 and the limit becomes 130. With 10 processed the increase is
                    // -10, which is clamped to 0. Unlimited payments keep their limit.
                    double dAvailable = oPayment.getMax_Charge_Limit() - oPayment.getUsedAmount();
                    double dIncrease = dProcessedAmount - dAvailable;
                    dIncrease = (YFCDoubleUtils.greaterThan(dIncrease, 0)) ? dIncrease : 0;
                    dIncrease = (YFCDoubleUtils.greaterThan(dIncrease, dProcessedAmount)) ? dProcessedAmount : dIncrease;
                    if (!YFCUtils.equals(oPayment.getUnlimited_Charges(), "Y")) {                   
                        oPayment.setMax_Charge_Limit(oPayment.getMax_Charge_Limit() +
                                                     dIncrease);
                    }
                    // In both modes the total authorized grows by the processed amount; in
                    // additional mode the limit and the customer balance are left alone.
                    oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + dProcessedAmount);
                    if (bCustAccountMaintained){
                        YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, dProcessedAmount);
                    }
                }
                else{
                        oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + dProcessedAmount);
                }
            } else {                

                // For a charge, the processed amount is recorded as the credit amount and added to
                // the payment's total charged.
                oCharge.setCredit_Amount(dProcessedAmount);
                if (bCustAccountMaintained && dProcessedAmount > 0){
                    double dAmountToBeReduced = dProcessedAmount;
                    // The balance is reduced by the processed amount, capped at the larger of the
                    // open authorization and the requested charge. For example, 40 processed, 100
                    // authorized, 70 charged and 25 requested cap the reduction at 30. This runs
                    // before the total charged is raised, so it uses the earlier totals.
                    double amountAuthorizedOnCard = YFCDoubleUtils.max(oPayment.getTotal_Authorized() - oPayment.getTotal_Charged(), oPayment.getRequested_Charge_Amount()); //make sure that the authorized amount is factored into the equation
                    dAmountToBeReduced = YFCDoubleUtils.min( dAmountToBeReduced , amountAuthorizedOnCard);
                    if (dAmountToBeReduced > 0)
                        YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, -dAmountToBeReduced);
                }
                oPayment.setTotal_Charged(oPayment.getTotal_Charged() + dProcessedAmount);
            }
        }
        // recordCollection passes false, so only external charges reduce the requested amounts
        // here.
        if (bReduceAsynch) {
            reduceAsynchAmounts(oEnv, oPayment, oCharge, collectionDetails);
        }
        // New records are inserted and joined to the header's list if it is loaded; existing
        // records are updated only in normal mode.
        if (oCharge.isNewRecord()) {
            YFS_Charge_TransactionDBHome.getInstance().insert( oEnv, oCharge);
            if (oOrderHeader.isChargeTransactionDetailListLoaded()) {
                oOrderHeader.addChargeTransactionDetail( oCharge);
            }
        }
        else if (!isRecordAdditionalTransactions){
            YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
        }
        // A credit card transaction row is written only for a processed result, and only when the
        // element carries at least one response field.
        if (!YFCDoubleUtils.equals(dProcessedAmount, 0) || bProcessedFlag) {
            YFS_Credit_Card_Transaction oCC = populateCreditCardTrans(oEnv, oCharge, collectionDetails);
            if (oCC != null) {
                YFS_Credit_Card_TransactionDBHome.getInstance().insert( oEnv, oCC);
                oCC.reset();
            }
        }
        
        // In normal mode the payment row is updated when it has changed and is not new; in
        // additional mode the charge is instead added to the payment's charge list.
        if (!isRecordAdditionalTransactions){
            if (oPayment.hasChanged() && !oPayment.isNewRecord()) {            
                YFS_PaymentDBHome.getInstance().update( oEnv, oPayment);
                oPayment.reset();
            }
        }
        else{                
            oPayment.addChargeTransactionDetail(oCharge);
        }
        
        oCharge.reset();
		
        return oCharge;
    }

    /**
     * Copies AuthorizationID, which may be absent, and sets the expiration date only when the
     * element has one, so an existing date is not overwritten with nothing; the element must not
     * be null.
     */
    private static void setAuthorizationInformationOnChargeTran(YFS_Charge_Transaction oCharge,  YFCElement collectionDetails){
                 oCharge.setAuthorization_Id(collectionDetails.getAttribute("AuthorizationID")); 
                 if(collectionDetails.hasAttribute("AuthorizationExpirationDate")){
                         oCharge.setAuthorization_Expiration_Date((YFCDate)collectionDetails.getDateTimeAttribute("AuthorizationExpirationDate"));
                 }
    }
    
    /**
     * Builds an unsaved OPEN AUTHORIZATION that reverses authToReverse. It keeps the same
     * authorization id, expiration date and hold-against-book value, and requests the negative of
     * the open authorized amount. For example, an open amount of 60 gives a request of -60.
     */
    static YFS_Charge_Transaction createReverseAuthTransaction(YFSContext oCtx, YFSChargeSummary cSummary, YFS_Charge_Transaction authToReverse) {
        
        YFS_Payment payment = authToReverse.getPayment();        
        YFS_Charge_Transaction reverseAuthorization = 
            getNewChargeTran(oCtx, authToReverse.getOrder(), payment,  cSummary, 
                             "AUTHORIZATION", "OPEN", authToReverse.getHold_Against_Book());
        reverseAuthorization.setAuthorization_Id(authToReverse.getAuthorization_Id());
        reverseAuthorization.setAuthorization_Expiration_Date(authToReverse.getAuthorization_Expiration_Date());
        double revAuthAmnt = -authToReverse.getOpen_Authorized_Amount();
        reverseAuthorization.setRequest_Amount(revAuthAmnt);
        // When the reversal is expired, the payment's pending authorization rises by 60 in that
        // example, and -60 is added to the summary's pending reverse amount.
        if(reverseAuthorization.isExpired() ){
            payment.setPendingAuth(payment.getPendingAuth() - revAuthAmnt);
            cSummary.addPendingReverseAuthAmount(revAuthAmnt);
        }
        // Each request mapping of the original authorization is copied to the reversal. Expired
        // reversals get no summary in the mapping call; the summary is registered as a change
        // listener on the new mapping instead.
        for( YFS_Charge_Transaction_Request_Map map : authToReverse.getChargeTransactionRequestMappingList())
        {
            YFS_Charge_Transaction_Request_Map reversalMap = 
                OMPChargeTransactionRequestManager.createMapping(oCtx,  
                                                                map.getChargeTransactionRequest(), 
                                                                reverseAuthorization,
                                                                (reverseAuthorization.isExpired()? null:cSummary));
            if(reverseAuthorization.isExpired() ) {
                reversalMap.addPropertyChangeListener(cSummary);
            }
        }
        return reverseAuthorization;
    }


    /**
     * Builds, but does not insert, a credit card transaction from the element; null is returned
     * when none of the gateway response fields is present.
     */
    private static YFS_Credit_Card_Transaction populateCreditCardTrans(YFSContext oEnv, YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {
        cat.beginTimer("populateCreditCardTrans");

        try {
            YFS_Credit_Card_Transaction oCreditTrans = YFS_Credit_Card_Transaction.newInstance(oEnv);
            oCreditTrans.readXML( collectionDetails);
            if (!anyRelevantParam(oEnv, oCreditTrans)) {
                return null;
            }
            if (collectionDetails.hasAttribute("RequestAmount")) {
                // RequestAmount becomes the transaction amount and ProcessedAmount the authorized
                // amount, each only when the element has it.
                oCreditTrans.setTran_Amount(collectionDetails.getDoubleAttribute("RequestAmount"));
            }
            if (collectionDetails.hasAttribute("ProcessedAmount")) {
                oCreditTrans.setAuth_Amount(collectionDetails.getDoubleAttribute("ProcessedAmount"));
            }
            // The charge key must already be set, so this runs after the charge row has been
            // inserted or updated.
            oCreditTrans.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
            // An explicit transaction type from the element is kept; otherwise the charge type is
            // used.
            if (YFCUtils.isVoid(oCreditTrans.getTran_Type())) {
                oCreditTrans.setTran_Type(oCharge.getCharge_Type());
            }
            return oCreditTrans;
        }

        finally {

            cat.endTimer("populateCreditCardTrans");
        }

    }

    /**
     * Completes an existing OPEN charge transaction with the processor's result. It applies any
     * new payment values, records the amounts, stamps the order header, and closes the charge or
     * marks it ERROR with a hold and failure events.
     */
    public static void recordCollection(YFSContext oEnv, YFCDocument inDoc) throws YFCException {

        cat.beginTimer("recordCollection");

        YFCElement root = inDoc.getDocumentElement();
        YFS_Charge_Transaction oCharge = YFS_Charge_TransactionDBHome.getInstance().selectWithPK( oEnv, root.getAttribute("ChargeTransactionKey"));

        // An unknown key raises YFS10001, and a charge not in OPEN status raises YFS10235, so a
        // record can be completed through this call only once.
        if (oCharge == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
            throw ex;
        } else if (!YFCUtils.equals("OPEN", oCharge.getStatus())) {

            // Throw exception if the charge transaction not in Open status
            YFCException ex = new YFCException("YFS10235");
            ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
            ex.setAttribute("Status ", oCharge.getStatus());
            ex.setAttribute("Explanation", YFSSystem.getString(oEnv, "Only_Open_Charge_Records_can_be_processed_through_this_API"));
            throw ex;
        }
        YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, null, 
                                                                           null, 
                                                                           oCharge.getOrder_Header_Key(), 
                                                                           "WAIT",
                                                                       null); 
        // Payment methods are pushed to the order's collection details before the charge's payment
        // is used below.
        oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
        //--- Set the payment reference values.
        YFS_Payment oPayment = oCharge.getPayment();
        YFCElement collectionDetails = root.getChildElement("PaymentDetails");
        // New references or numbers from PaymentDetails are applied, and validated, before amounts
        // are recorded; with no PaymentDetails nothing is changed.
        YFSExtnPaymentCollectionOutputStruct newPaymentValues = getNewPaymentAttributes(collectionDetails);
        setNewPaymentAttributes(oEnv, newPaymentValues, oPayment);
        String sTranId  = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
        // Log Authorization and charges
        logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTranId, false, false);

        //---Explicitly set the auth-exp date field to force an update to the order header.
        oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
        // The header is updated and reset before the charge's final status is decided.
        YFS_Order_HeaderDBHome.getInstance().update( oEnv, oOrderHeader);
        oOrderHeader.reset();

        //---Closing the charge transaction
        oCharge.setStatus("CLOSED");
        // ExecutionDate from the root is used when present, otherwise the database timestamp.
        if (root.hasAttribute("ExecutionDate")) {
            oCharge.setExecution_Date(
                (YFCDate)root.getDateAttribute("ExecutionDate"));
        } else {
            oCharge.setExecution_Date(oEnv.getDBDate().getYTimestamp());
        }
        //---Hold order and raise event if necessary.
        boolean bHoldOrderAndRaiseEvent = false;
        // A hold is placed only when bHoldOrderAndRaiseEvent is present and true; the charge then
        // ends in ERROR instead of CLOSED.
        if (root.hasAttribute("bHoldOrderAndRaiseEvent")) {
            bHoldOrderAndRaiseEvent =  root.getBooleanAttribute("bHoldOrderAndRaiseEvent");
            String sHoldReason = root.getAttribute("sHoldReason");
            if (bHoldOrderAndRaiseEvent) {
                oCharge.setStatus("ERROR");
                YFCDataBuf dataBuf = getDataBufForRecordCollection(oEnv, root);

                holdAndRaiseEvent(oEnv, oOrderHeader, oCharge, dataBuf, sHoldReason);
            }            
           }
        // The final status and execution date are written only when the charge has changed since
        // its last reset.
        if (oCharge.hasChanged()){
            YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
            oCharge.reset();
       }

        cat.endTimer("recordCollection");

    }

    /**
     * Event data is made of every PaymentDetails attribute plus the hold flag and hold reason from
     * the root.
     */
    private static YFCDataBuf getDataBufForRecordCollection(YFSContext oEnv,
				            YFCElement root) {
        YFCElement paymentDetails = root.getChildElement("PaymentDetails");
        YFCDataBuf oBuf = new YFCDataBuf();
        if (paymentDetails != null){
            oBuf.append(paymentDetails.getAttributes());
        }
        oBuf.append("bHoldOrderAndRaiseEvent",root.getAttribute("bHoldOrderAndRaiseEvent"));
        oBuf.append("sHoldReason",root.getAttribute("sHoldReason"));
        return oBuf;
    }

    /**
     * Marks the order's payment status as failed, puts the order on hold and raises CHARGE_FAILED,
     * plus CHARGE_FAILED_XML when that event is configured for the transaction.
     */
    public static void holdAndRaiseEvent(YFSContext oEnv, 
				         YFS_Order_Header oOrderHeader, 
				         YFS_Charge_Transaction oCharge, 
				         YFCDataBuf dataBuf, String sHoldReason) {
				         
	// CHARGE records give FAILED_CHARGE; any other charge type, such as AUTHORIZATION, gives
	// FAILED_AUTH.
	if ("CHARGE".equals(oCharge.getCharge_Type())){
	        oOrderHeader.setPayment_Status("FAILED_CHARGE");
        }
        else {
                oOrderHeader.setPayment_Status("FAILED_AUTH");
        }
        YFS_Payment oPayment = oCharge.getPayment();
        // With no payment, or one whose Suspend_Any_More_Charges is N, the authorization
        // expiration date is set to HIGH_DATE.
        if (oPayment == null || YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
            oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
        } 

        String sTranId  = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");            

        // The hold, which also updates the header row, is placed before any event is raised.
        putOrderOnHold(oEnv, oOrderHeader, sHoldReason, sTranId);
        YFSEventManager oEventMgr = new YFSEventManager();
        YFCDataBuf sKeyData = oOrderHeader.getOrderHeaderBuf(oEnv);

        try {
            oEventMgr.raiseEvent(oEnv, sKeyData, dataBuf, sTranId , "CHARGE_FAILED", "");
            boolean bXMLEventRequired = false;

            bXMLEventRequired = oEventMgr.isRaiseEventReqd(oEnv, sTranId, "CHARGE_FAILED_XML");
            if (bXMLEventRequired) {
                YFCDocument outDoc = getEventDocument(oEnv, oOrderHeader, sTranId);
                oEventMgr.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "CHARGE_FAILED_XML", "");
            }
        } 
        catch (YFCException ex) {
            ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());

            throw ex;
        }
    }

    /** put an order on Hold
     * 
     * Method can be used to put an order on hold. 
     * 
     * @param oEnv
     * @param oOrderHeader
     * @param holdType
     * @param sTranId
     */
    public static void putOrderOnHold(YFSContext oEnv,
			   YFS_Order_Header oOrderHeader,
			   String holdType, String sTranId){

      // The system rule USE_OLD_HOLD_FUNCTIONALITY chooses the path. Y sets the hold flag and
      // reason code directly. Any other value uses hold types, which does nothing for a blank
      // reason and throws for an unknown one.
      String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
      if (YFCCommon.equals(sUseOldHold, "Y")) {            
          oOrderHeader.setHold_Reason_Code(holdType);
          oOrderHeader.setHold_Flag("Y");
      }
      else {
          setOrderHoldType(oEnv, oOrderHeader, holdType, sTranId);
      }
      // Override is set to Y before the header row is updated, whichever hold path ran.
      oOrderHeader.setOverride("Y");
      YFS_Order_HeaderDBHome.getInstance().update( oEnv, oOrderHeader);
      oOrderHeader.reset();
  }

    /**
     * Returns N for orders that are not isExchangeOrderAdvancedPP; otherwise returns the
     * DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE rule value for the enterprise as it is.
     */
    public static String shouldDisassociatePaymentOfReturnAndExchange( YFSContext oEnv,
                YFS_Order_Header exchangeOrder ) {
        if( !exchangeOrder.isExchangeOrderAdvancedPP() )
            return "N";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append( "EnterpriseCode", exchangeOrder.getEnterprise_Code() );
        String sDisassociateReturnAndExchange =  YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE" );
        return sDisassociateReturnAndExchange;
    }
  
    //Builds the CHARGE_FAILED_XML event document from the event template configured for the transaction
    private static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId) {
        // The event template is chosen by the order's enterprise key and document type.
        Map bufParams = new HashMap();
        bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
        bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
        
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate( oEnv, transactionId, "CHARGE_FAILED_XML", bufParams);  
        // With no template configured, YFS10379 is raised with the transaction id and event id.
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId", transactionId);
            ex.setAttribute("EventId", "CHARGE_FAILED_XML");
             
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        // The order detail output is shaped by the template's root element.
        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML( oEnv, oOrderHeader, templateRootNode);

        return outDoc;

    }

    /**
     * Accepts exactly fifteen transaction types; logPaymentActivity rejects any other value.
     */
    private static boolean isValidTranType(String sTranType) {
        return (YFCUtils.equals("CREATE_ORDER", sTranType) || 
                YFCUtils.equals("CANCEL", sTranType) ||
                YFCUtils.equals("SHIPMENT", sTranType) || 
                YFCUtils.equals("ADDITION", sTranType) || 
                YFCUtils.equals("CHANGE_PAY_METHOD", sTranType) || 
                YFCUtils.equals("AUTHORIZATION", sTranType) || 
                YFCUtils.equals("CHARGE", sTranType) || 
                YFCUtils.equals("CHANGE_PRICE", sTranType) || 
                YFCUtils.equals("RETURN", sTranType) || 
                YFCUtils.equals("ADJUSTMENTS", sTranType) || 
                YFCUtils.equals("SHIPMENT_ADJUSTMENT", sTranType) || 
                YFCUtils.equals("SPLIT_LINE", sTranType) || 
                YFCUtils.equals("ORDER_INVOICE", sTranType) || 
                YFCUtils.equals("REQUEST_SETTLEMENT", sTranType) || 
                YFCUtils.equals("FUTURE_AUTH",sTranType));
    }

    /**
     * True for NONE, CHARGED, AUTHORIZED or a void value.
     */
    private static boolean isValidCollStat(String sCollStat) {
        return (YFCUtils.equals("NONE", sCollStat) || 
                YFCUtils.equals("CHARGED", sCollStat) ||
                YFCUtils.equals("AUTHORIZED", sCollStat) ||
                YFCUtils.isVoid(sCollStat));
    }

    /**
     * True when at least one of fourteen response, authorization or reference fields is non-void;
     * the amounts are not considered.
     */
    public static boolean anyRelevantParam(YFSContext oEnv, YFS_Credit_Card_Transaction oCreditTrans) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditTrans));
        }
        if ((YFCUtils.isVoid(oCreditTrans.getTran_Return_Code())) && (YFCUtils.isVoid(oCreditTrans.getTran_Return_Message())) && (YFCUtils.isVoid(oCreditTrans.getTran_Return_Flag())) && (YFCUtils.isVoid(oCreditTrans.getRequest_Id())) && (YFCUtils.isVoid(oCreditTrans.getInternal_Return_Code())) && (YFCUtils.isVoid(oCreditTrans.getInternal_Return_Flag()))
            && (YFCUtils.isVoid(oCreditTrans.getInternal_Return_Message())) && (YFCUtils.isVoid(oCreditTrans.getAuth_Code())) && (YFCUtils.isVoid(oCreditTrans.getAuth_Avs())) && (YFCUtils.isVoid(oCreditTrans.getAuth_Return_Code())) && (YFCUtils.isVoid(oCreditTrans.getAuth_Return_Flag())) && (YFCUtils.isVoid(oCreditTrans.getAuth_Return_Message()))
            && (YFCUtils.isVoid(oCreditTrans.getReference1())) && (YFCUtils.isVoid(oCreditTrans.getReference2()))) {
            return false;
        }

        return true;
    }

    /**
     * Requires the identifier of the payment's group: card number, customer account number or
     * stored value card number. Any other group needs PaymentReference1; a null payment is
     * invalid.
     */
    public static boolean isValidPaymentTypeDetails(YFSContext oEnv, YFS_Payment oPayment) {

        if (oPayment == null){
            return false;
        }
        String paymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();
        if (YFCUtils.equals("CREDIT_CARD", paymentTypeGroup)){
            if (YFCUtils.isVoid(oPayment.getCredit_Card_No())){
                return false;
            }
        }
        else if (YFCUtils.equals("CUSTOMER_ACCOUNT", paymentTypeGroup)){
            if (YFCUtils.isVoid(oPayment.getCustomer_Account_No())){
                return false;
            }
        }
        else if (YFCUtils.equals("STORED_VALUE_CARD", paymentTypeGroup)){
            if (YFCUtils.isVoid(oPayment.getSvc_No())){
                return false;
            }
        }
        else{
            if (YFCUtils.isVoid(oPayment.getPayment_Reference1())){
                   return false;
            }
        }
            return true;
    }
    
    public static boolean isValidPaymentTypeDetails(YFS_Order_Header oOrderHeader) {

        String paymentType = "";
        return true;
    }

    /**
     * Asks the inbox manager to auto-resolve the order's exception of the given type, building a
     * ResolutionDetails document with AutoResolvedFlag Y and one Inbox child.
     */
    public static void resolvePaymentException(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sExceptionType) throws YFCException {

        cat.beginTimer("resolvePaymentException");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader) + ":" + sExceptionType);
        }
        YFCDocument XMLDoc = YFCDocument.createDocument();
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

    /**
     * Applies a configured hold type to the order; a blank reason returns without any change.
     */
    private static void setOrderHoldType(YFSContext oEnv, 
				         YFS_Order_Header oOrderHeader, 
				         String sHoldReason, 
				         String sTranId)
    {
        cat.verbose("****************" + sTranId);
        
        if ( YFCCommon.isVoid(sHoldReason)) 
            return;            
        
        // getHoldType throws instead of returning null when the type is not configured.
        YFS_Hold_Type holdType = getHoldType(oEnv, oOrderHeader, sHoldReason);
        if (holdType != null) {

            // After the hold type is applied, the next alert time is set to now, and the legacy
            // flag Y with reason SYSTEM is set so both hold styles agree; registerHoldTypeChanges
            // is called last.
            YFSOrderHoldTypeUtils.updateOrderHoldType( oEnv, oOrderHeader, holdType, sTranId);
            // Set the next alert time to the current date
            oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());

            //Also set the old-style hold flag.
            oOrderHeader.setHold_Flag( "Y");
            oOrderHeader.setHold_Reason_Code("SYSTEM");
            YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oOrderHeader);
        }
    }
    
    /**
     * Looks up the hold type for the enterprise and document type under ORDER_FULFILLMENT; a
     * missing type raises OMP11035 with those values.
     */
    private static YFS_Hold_Type getHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason){
    
        YFS_Hold_Type oHoldType = 
            YFSRuleManager.getHoldType (oEnv, sHoldReason, oOrderHeader.getEnterprise_Key (),
						   oOrderHeader.getDocument_Type (), "ORDER_FULFILLMENT");
        if (oHoldType == null){
            YFCException ex = new YFCException("OMP11035");
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
            ex.setAttribute("HoldType", sHoldReason);
            throw ex;
        }
        return oHoldType;
    }

    /**
     * A null element yields a structure whose fields are left unset, so setNewPaymentAttributes
     * then changes nothing.
     */
    private static YFSExtnPaymentCollectionOutputStruct getNewPaymentAttributes(YFCElement oElem) {
      YFSExtnPaymentCollectionOutputStruct out = new YFSExtnPaymentCollectionOutputStruct();
      if (oElem!=null) {
        out.DisplaySvcNo = oElem.getAttribute("DisplaySvcNo");
        out.DisplayPaymentReference1 = oElem.getAttribute("DisplayPaymentReference1");
        out.SvcNo = oElem.getAttribute("SvcNo");
        out.PaymentReference1 = oElem.getAttribute("PaymentReference1");
        out.PaymentReference2 = oElem.getAttribute("PaymentReference2");
        out.PaymentReference3 = oElem.getAttribute("PaymentReference3");
      }
      return out;
    }

    /**
     * Applies only non-void new values to the payment and uses a checkpoint to find which
     * attributes changed. Changed payments are validated and marked complete when their details
     * are now valid.
     */
    public static void setNewPaymentAttributes(YFSContext oEnv, YFSExtnPaymentCollectionOutputStruct oOutput, YFS_Payment oPayment) {
      String sCheckId = "setNewPaymentAttributes";
      oPayment.createCheckPoint(sCheckId);
      if (!YFCCommon.isVoid(oOutput.SvcNo))  
        oPayment.setSvc_No(oOutput.SvcNo);
      if (!YFCCommon.isVoid(oOutput.PaymentReference1))  
        oPayment.setPayment_Reference1(oOutput.PaymentReference1);
      if (!YFCCommon.isVoid(oOutput.PaymentReference2))  
        oPayment.setPayment_Reference2(oOutput.PaymentReference2);
      if (!YFCCommon.isVoid(oOutput.PaymentReference3))  
        oPayment.setPayment_Reference3(oOutput.PaymentReference3);
      // A supplied display value wins. Otherwise one is derived only when PaymentReference1
      // changed since the checkpoint; for example ABC12345 gives 2345.
      if (!YFCCommon.isVoid(oOutput.DisplayPaymentReference1)) {
        oPayment.setDisplay_Payment_Reference1(oOutput.DisplayPaymentReference1);
      }
      else {
        // No display value given: derive it from PaymentReference1 when that was changed
        if(oPayment.hasAttributeChanged(sCheckId,"PaymentReference1") ) 
        {
          String sTemp = getDisplayValueForPaymentAttribute(oPayment.getPayment_Reference1(),4);
          oPayment.setDisplay_Payment_Reference1(sTemp);
        }
      }
      if (!YFCCommon.isVoid(oOutput.DisplaySvcNo)) {
        oPayment.setDisplay_Svc_No(oOutput.DisplaySvcNo);
      }
      else {
        // No display value given: derive it from SvcNo when that was changed
        if(oPayment.hasAttributeChanged(sCheckId,"SvcNo") ) 
        {
          String sTemp = getDisplayValueForPaymentAttribute(oPayment.getSvc_No(),4);
          oPayment.setDisplay_Svc_No(sTemp);
        }
      }
      // Nothing is validated when no attribute changed. A valid payment is set to N for incomplete
      // here; this path never sets the flag to Y.
      if (oPayment.hasAttributeSinceCheckPoint(sCheckId)) {
        validatePaymentCanBeUpdated(oPayment);
        if (isValidPaymentTypeDetails(oEnv, oPayment)){
            oPayment.setIncomplete_Payment_Type("N");
        }
      }
      // The checkpoint is removed so a later call can reuse the same id.
      oPayment.removeCheckPoint(sCheckId);
    }
    
    /**
     * Allows value changes only on OTHER or STORED_VALUE_CARD payments with at most one charge
     * record, and then checks the payment against the order's other payment methods for
     * duplicates.
     */
    private static void validatePaymentCanBeUpdated(YFS_Payment oPayment) {
        oPayment.getPaymentType();
        if (!YFCCommon.equals(oPayment.getPaymentType().getPayment_Type_Group(),"OTHER") && !YFCCommon.equals(oPayment.getPaymentType().getPayment_Type_Group(),"STORED_VALUE_CARD"))
        {
            YFCException ex = new YFCException("OMP11053");
            ex.setAttribute("OrderHeaderKey", oPayment.getOrder_Header_Key());
            ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
            ex.setAttribute("PaymentType", oPayment.getPayment_Type());
            ex.setAttribute("PaymentTypeGroup", oPayment.getPaymentType().getPayment_Type_Group());
            throw ex;
        }
       if (oPayment.getChargeTransactionDetailList().size() > 1) { 
          YFCException ex = new YFCException("OMP11054");
          ex.setAttribute("Number of charge transaction records", Integer.toString(oPayment.getChargeTransactionDetailList().size()));
          throw ex;
        }
        List existingPayments = oPayment.getOrder().getPaymentMethodList();
        int n = existingPayments.size();
        String sPaymentKey = oPayment.getPayment_Key();
        // The payment key is cleared during the comparisons and restored after the loop.
        oPayment.setPayment_Key(null);
        
        for( int i =0; i < n; i++)
        {
            YFS_Payment oNext = (YFS_Payment)existingPayments.get(i);
           if (!YFCCommon.equals(oNext.getPayment_Key(), oPayment.getPayment_Key() ))
           { 
              validateUniquePaymentMethods(oPayment, oNext);
           }
        }
        oPayment.setPayment_Key(sPaymentKey);
        
    }
    
    /**
     * Raises OMP11055 with the duplicate's identifying details when the two payments are equal
     * under YFS_Payment.equals.
     */
    public static void validateUniquePaymentMethods(YFS_Payment oPayment1, YFS_Payment oPayment2 )
    {
      if (oPayment2.equals(oPayment1)) {
        YFCException ex = new YFCException("OMP11055");
        ex.setAttribute("OrderHeaderKey", oPayment2.getOrder_Header_Key());
        ex.setAttribute("PaymentType", oPayment2.getPayment_Type());
        ex.setAttribute("CustomerAccountNo", oPayment2.getCustomer_Account_No());
        ex.setAttribute("CreditCardType", oPayment2.getCredit_Card_Type());
        ex.setAttribute("FirstName", oPayment2.getFirst_Name());
        ex.setAttribute("MiddleName", oPayment2.getMiddle_Name());
        ex.setAttribute("LastName", oPayment2.getLast_Name());
        ex.setAttribute("CreditCardNo", oPayment2.getCredit_Card_No());  
        ex.setAttribute("CreditCardExpDate", oPayment2.getCredit_Card_Exp_Date());
        ex.setAttribute("PaymentReference1", oPayment2.getPayment_Reference1());
        ex.setAttribute("PaymentReference2", oPayment2.getPayment_Reference2());
        ex.setAttribute("PaymentReference3", oPayment2.getPayment_Reference3());
        ex.setAttribute("SvcNo", oPayment2.getSvc_No());          
      throw ex;
      }
          
    }



    /**
     * Shortcut that creates the record with status OPEN and hold-against-book N.
     */
    public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
                                                          YFS_Order_Header oOrderHeader,
                                                          YFS_Payment oPayment,
                                                          YFSChargeSummary chargeSummary,
                                                          String sChargeType)
    {
        return getNewChargeTran(oEnv, oOrderHeader, oPayment, 
                                 chargeSummary, sChargeType, "OPEN", "N");

    }
    
    /**
     * Creates an unsaved charge record and links it everywhere it is tracked. It goes into the
     * payment's and the header's charge lists, and the payment and summary are registered as
     * change listeners. A key is assigned up front only when the order has a pending change.
     */
    public static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
                                                             YFS_Order_Header oOrderHeader,
                                                             YFS_Payment oPayment,
                                                             YFSChargeSummary chargeSummary,
                                                             String sChargeType,
                                                             String sStatus,
                                                             String sHold)
    {

        YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);
        oCharge.setCharge_Type(sChargeType);
        oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oCharge.setStatus(sStatus);
        oCharge.setHold_Against_Book(sHold);
        // A null payment, as used for transfer records, leaves the charge without a payment key or
        // payment listener.
        if (!YFCCommon.isVoid(oPayment)){
            oPayment.addChargeTransactionDetail(oCharge);
            oCharge.setPayment_Key(oPayment.getPayment_Key());
            oCharge.addPropertyChangeListener(oPayment);
        }
        if( !YFCCommon.isVoid(chargeSummary))
            oCharge.addPropertyChangeListener(chargeSummary);
        oOrderHeader.addChargeTransactionDetail( oCharge);
        if (oOrderHeader.isPendingChangeOnOrder()){
            oCharge.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, 
                                                                                                      YFS_Charge_Transaction.getTableCode()));
        }

        
        return oCharge;
    }

    /**
     * Returns the first OPEN CHARGE on the payment with a non-zero request amount, optionally only
     * one without an authorization id; null when none matches.
     */
    public static YFS_Charge_Transaction getExistingOpenChargeRecord(YFSContext oEnv, YFS_Payment oPayment, boolean blankAuthOnly){
        List col = oPayment.getChargeTransactionDetailList();
        YFS_Charge_Transaction oCharge = null;
        YFS_Charge_Transaction oFound = null;
        for (int i=0;i<col.size();i++){
            oCharge = (YFS_Charge_Transaction)col.get(i);
            if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE") && YFCUtils.equals(oCharge.getStatus(), "OPEN") && !YFCDoubleUtils.equals(oCharge.getRequest_Amount(), 0) &&  (!blankAuthOnly || YFCUtils.isVoid(oCharge.getAuthorization_Id()))) {
                oFound = oCharge;
                break;
            }
        }    
        return oFound;
    }    

    /**
     * A payment can take a return when its type is valid for returns and its details are complete,
     * and either it is not suspended with B or its type can move to a new refund payment type.
     */
    public static boolean validForReturn(YFSContext oEnv, YFS_Payment oPayment) {
        
        return "Y".equalsIgnoreCase(oPayment.getPaymentType().getValid_For_Return()) &&
               isValidPaymentTypeDetails(oEnv, oPayment) &&
               (!"B".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges()) ||
                oPayment.getPaymentType().canMoveToNewRefundPaymentType());
    }    

	
    /**
     * Moves an amount between two orders as a matching pair of CHECKED records. The sign is
     * dropped first, so -50 and 50 both give credit -50 TRANSFER_OUT on the source order and
     * credit 50 TRANSFER_IN on the target. A zero amount creates nothing.
     */
    public static void createTransferInAndOutChargeTrans(YFSContext oEnv, 
    		YFS_Order_Header oTransferFromOrder, 
			YFS_Order_Header oTransferToOrder,
			double dAmount, 
			YFSChargeSummary chargeSummary){
        if( YFCDoubleUtils.lessThan( dAmount, 0) )
            dAmount *= -1d;
        if( YFCDoubleUtils.greaterThan( dAmount , 0.0) )
        {

            YFS_Charge_Transaction oTransferOut =
                getNewChargeTran(oEnv,oTransferFromOrder, null,chargeSummary, "TRANSFER_OUT", "CHECKED","N");
            oTransferOut.setTransfer_To_Oh_Key(oTransferToOrder.getOrder_Header_Key());
            oTransferOut.setCredit_Amount( -dAmount);
            // Both records get HIGH_DATE as their authorization expiration; only the outgoing
            // record reports to the charge summary.
            oTransferOut.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
            YFS_Charge_TransactionDBHome.getInstance().insert( oEnv, oTransferOut);
            
            YFS_Charge_Transaction oTransferIn =
                getNewChargeTran(oEnv, oTransferToOrder, null,null, "TRANSFER_IN", "CHECKED","N");            
            oTransferIn.setTransfer_From_Oh_Key(oTransferFromOrder.getOrder_Header_Key());
            oTransferIn.setCredit_Amount( dAmount);
            oTransferIn.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
            YFS_Charge_TransactionDBHome.getInstance().insert( oEnv, oTransferIn);

        }
        
    }    
    
    
    /**
     * Applies part of a credit to one debit record by raising its distributed amount; for example,
     * 20 already distributed plus 30 applied gives 50. When the debit belongs to an invoice, that
     * invoice's collected amount also grows by the applied amount and a collection row is
     * inserted; otherwise null is returned.
     */
    public static YFS_Invoice_Collection applyDistributionToDebits(YFSContext oEnv, YFS_Charge_Transaction oCreditChargeTran, YFS_Charge_Transaction oCharge, double dApply) throws YFCException {
    
        cat.beginTimer("applyDistributionToDebits");
        
        if(YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditChargeTran) + ":" + 
                        YFCLogUtil.toString(oCharge) + ":" + dApply);
        
        double dTemp = dApply + oCharge.getDistributed_Amount();
        oCharge.setDistributed_Amount(dTemp);
        YFS_Invoice_Collection oInvoiceCollection = null;
        
        if (!YFCUtils.isVoid(oCharge.getOrder_Invoice_Key())){
        
            YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance( oEnv);
            oInvoiceCollection = YFS_Invoice_Collection.newInstance( oEnv);
            
            // The credit record gets a key at once if it has none, because the invoice and
            // collection rows below store it.
            if (YFCCommon.isVoid(oCreditChargeTran.getCharge_Transaction_Key()) ){
                oCreditChargeTran.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "applyDistributionToDebits"));
            }
            // The invoice is read with an update lock, and a missing invoice raises YFS10272 with
            // both keys.
            oInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpdWait ( oEnv, oCharge.getOrder_Invoice_Key());
            if ( oInvoice == null ) {
                YFCDataBuf eb = new YFCDataBuf();
                eb.append("INVOICE_KEY", oCharge.getOrder_Invoice_Key());
                eb.append("CHARGE_TRANSACTION_KEY", oCharge.getCharge_Transaction_Key());
                throw new YFCException( new YFCErrorDetails("YFS10272", eb.toString() ) );
            }
       
            // For example, 70 collected plus 30 applied gives 100, and the invoice then points at
            // the credit record.
            dTemp = oInvoice.getAmount_Collected() + dApply;
            oInvoice.setAmount_Collected(dTemp);
            oInvoice.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            YFS_Order_InvoiceDBHome.getInstance().update( oEnv, oInvoice);
            
            
            oInvoiceCollection.setOrder_Invoice_Key(oCharge.getOrder_Invoice_Key());
            oInvoiceCollection.setAmount_Collected(dApply);
            oInvoiceCollection.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            YFS_Invoice_CollectionDBHome.getInstance().insert( oEnv, oInvoiceCollection);
        }   

        cat.endTimer("applyDistributionToDebits");

        return oInvoiceCollection;
    
    }


    /**
     * True unless financial handling is S or N. Together with requiresCharge: S needs only a
     * charge, A only an authorization, N neither, and any other value, including void, both.
     */
    public static boolean requiresAuth(YFS_Payment_Rule oRule) {
        if (
            !YFCUtils.equals("S", oRule.getFinancial_Handling_Required())
            && !YFCUtils.equals("N", oRule.getFinancial_Handling_Required())
            ) {
            return true;
        }
        return false;
    }

    /**
     * True unless financial handling is A or N.
     */
    public static boolean requiresCharge(YFS_Payment_Rule oRule) {
        if (
            !YFCUtils.equals("A", oRule.getFinancial_Handling_Required())
            && !YFCUtils.equals("N", oRule.getFinancial_Handling_Required())
            ) {
            return true;
        }
        return false;
    }

    public static void setPaymentAttributesForOrder(YFSChargeSummary chargeSummary, YFS_Payment_Rule oRule) {
         chargeSummary.setPaymentAttributesForOrder( oRule);   
    }

    /**
     * Loads the order's payment rule and applies it through a new charge summary built for the
     * order.
     */
    public static void setPaymentAttributesForOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
      YFS_Payment_Rule oPaymentRule = getPaymentRule( oEnv, oOrderHeader);
      YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv, oOrderHeader, true);
      chargeSummary.setPaymentAttributesForOrder( oPaymentRule);   
    }

    /**
     * Raises YFS10458 with the changed attributes only when other attributes changed and the
     * payment already has a non-zero authorized, requested authorization, charged or requested
     * charge amount.
     */
    public static void throwPaymentModificationException(YFS_Order_Header oOrder, YFS_Payment oPayment, boolean bOtherAttributeChanged, Set changedAttr) {
        if (bOtherAttributeChanged && (oPayment.getTotal_Authorized() != 0 || oPayment.getRequested_Auth_Amount() != 0  
                     || oPayment.getTotal_Charged() != 0 ||  oPayment.getRequested_Charge_Amount() != 0 )) { //already modified
            YFCException ex = new YFCException( "YFS10458");
            ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key() );
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
            ex.setAttribute("Changed Attributes", changedAttr.toString());
            throw ex;
        }
    }

    /**
     * Folds every CREATE_ORDER, ADDITION, CANCEL and CHANGE_PRICE record into one new CREATE_ORDER
     * record. For example, book amounts 100, 20 and -30 become a single record of 90.
     */
    public static void consolidateChargeTransRecd(YFSContext oEnv, YFS_Order_Header oOrder) {
        
        if (! oOrder.paymentUpdateRequired(oEnv) ) {
            return;
        }
        
        cat.beginTimer("consolidateChargeTransRecd");
        List<YFS_Charge_Transaction> chrgList = oOrder.getChargeTransactionDetailList();
        double dBookAmt = 0d;
        for ( Iterator<YFS_Charge_Transaction> i = chrgList.iterator(); i.hasNext();) 
        {
            YFS_Charge_Transaction oCharge = i.next();
            if ( YFCCommon.equals( oCharge.getCharge_Type(), "CREATE_ORDER") 
                || YFCCommon.equals(oCharge.getCharge_Type(), "ADDITION")
                || YFCCommon.equals(oCharge.getCharge_Type(), "CANCEL") 
                || YFCCommon.equals(oCharge.getCharge_Type(), "CHANGE_PRICE") ) 
            {                    
               dBookAmt += oCharge.getBook_Amount();                
               // Each folded record is marked deleted, kept in the deleted list, and removed
               // through the iterator so the ongoing loop is not disturbed.
               oCharge.delete();                
               oOrder.getDeletedChargeTransactionDetailList().add(oCharge);                  
               i.remove();                
            }
            
        }
        // The new record is logged even when nothing was folded, in which case its amount is 0.
        logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", dBookAmt, "", oOrder.getAuditTxnId());
        cat.endTimer("consolidateChargeTransRecd");
        
    }

    /**
     * True only when PREVENT_INVOICES_PAYING_FOR_EACH_OTHER is Y for the order's enterprise and
     * document type; any other or missing value gives false.
     */
    public static boolean preventDebitToDebitDist(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

        cat.beginTimer("preventDebitToDebitDist");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader));
        }

        try {

            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            oDataBuf.append("DocumentType", oOrderHeader.getDocument_Type());
            // The rule value comes back through the StringHolder output parameter instead of a
            // return value.
            StringHolder sTemp = new StringHolder();
            YFSRuleManager.getSystemRules(oEnv, oDataBuf, "PAYMENT_COLLECTION", "PREVENT_INVOICES_PAYING_FOR_EACH_OTHER", sTemp);
            if (!YFCUtils.equals("Y", sTemp.value)) {
                return false;
            } else {
                return true;
            }
        }

        finally {
            cat.endTimer("preventDebitToDebitDist");
        }
    }
  /** syncronizePaymentRelatedEntities
   * 
   * Pushes payment methods, charge transactions and charge transaction
   * requests to their parents so that these entities are synchronized.
   * 
   * @param oEnv
   * @param oOrderHeader
   */
  public static void syncronizePaymentRelatedEntities(YFSContext oEnv, YFS_Order_Header oOrderHeader){
  
    oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
    oOrderHeader.pushChargeTransactionDetailsToPaymentMethod(oEnv);
    oOrderHeader.pushChargeTransactionRequestsToChargeTransactionDetails(oEnv);
    oOrderHeader.pushChargeTransactionDetailsToChargeTransactionRequests(oEnv);
  
  }
	
}
