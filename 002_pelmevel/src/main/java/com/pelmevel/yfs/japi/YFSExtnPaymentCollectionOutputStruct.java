/*
 * Public-field holder that a payment collection user exit such as
 * YFSCollectionDebitCardUE.collectionDebitCard returns to its caller. It has no methods, so the
 * exit sets whichever fields apply. Only bPreviousInvocationSuccessful, collectionDate and
 * executionDate have explicit initializers, and those match the Java defaults.
 */
package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.Date;

import org.w3c.dom.Document;

public class YFSExtnPaymentCollectionOutputStruct implements Serializable {
    public double authorizationAmount;

    /**
     * authorizationExpirationDate is a String here, while collectionDate and executionDate below
     * are Date objects, so the two kinds of date travel in different forms.
     */
    public String authorizationId, authorizationExpirationDate;

    public String tranType;

    public double tranAmount;

    public boolean bPreviousInvocationSuccessful = false;

    public String tranRequestTime;

    public String tranReturnCode, tranReturnMessage, tranReturnFlag;

    public String requestID;

    public String internalReturnCode, internalReturnFlag, internalReturnMessage;

    public String authCode, authAVS, sCVVAuthCode;

    public Date collectionDate = null, executionDate = null;

    public String authReturnCode, authReturnFlag, authReturnMessage, authTime, retryFlag;

    public boolean holdOrderAndRaiseEvent;

    public boolean asynchRequestProcess;

    public String asyncRequestIdentifier;

    public String holdReason, suspendPayment;

    public String SvcNo, DisplaySvcNo;

    public String PaymentReference1, DisplayPaymentReference1, PaymentReference2, PaymentReference3, PaymentReference4, PaymentReference5, PaymentReference6, PaymentReference7, PaymentReference8, PaymentReference9;

    public Document eleExtendedFields;

    public boolean RequiresCallForAuthorization;

    public String ConditionalCallForAuthorization;

    public boolean OfflineStatus;

    public Document recordAdditionalTransactions;

    public Document PaymentTransactionError;

    public boolean bRetryVoidAsRefund;

    public String HoldAgainstBook;

    public boolean bChargeMayHaveOccurred;
}
