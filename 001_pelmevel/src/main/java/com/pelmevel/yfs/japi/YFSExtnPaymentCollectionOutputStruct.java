package com.pelmevel.yfs.japi;

import java.util.Date;

import org.w3c.dom.Document;

/**
 * Each struct object represents an yfsapi. So some of the output parameters stated 
 * may not be applicable based on the operation.
 */
public class YFSExtnPaymentCollectionOutputStruct implements java.io.Serializable
{
	/**
	 * Numeric results default to 0 and flags default to false, so an implementation that does not
	 * set them returns a zero amount.
	 */
	public double authorizationAmount;
	public String authorizationId;
	public String authorizationExpirationDate;
	// Transaction request Data - info tag
	public String tranType;	
	public double tranAmount;
	/**
	 * Defaults to false. It answers bPreviouslyInvoked on the input struct.
	 */
	public boolean bPreviousInvocationSuccessful =  false;
	public String tranRequestTime; 
	public String tranReturnCode;
	public String tranReturnMessage;
	public String tranReturnFlag;	
	// Output from the gateway host
	public String requestID;
	public String internalReturnCode;
	public String internalReturnFlag;
	public String internalReturnMessage ;	
	// Other tags
	public String authCode;
	public String authAVS;
	public String sCVVAuthCode;
	/**
	 * Both dates start as null and stay null unless the implementation sets them.
	 */
	public Date collectionDate = null;
	public Date executionDate = null;  
	// Auth return data
    public String authReturnCode;
	public String authReturnFlag;
	public String authReturnMessage;
	public String authTime;
    // Suspended transactions
    public String retryFlag;
    public boolean holdOrderAndRaiseEvent;
    public boolean asynchRequestProcess;
    
    public String holdReason;
    public String suspendPayment;
    
    //Stored Value Card Elements
    public String SvcNo;
	public String DisplaySvcNo;
	public String PaymentReference1;
	public String DisplayPaymentReference1;
	public String PaymentReference2;
	public String PaymentReference3;
	//AdditionalTransactions
	public Document recordAdditionalTransactions;
	//PaymentTransactionError
	public Document PaymentTransactionError;

	
	public String PaymentReference4, PaymentReference5, PaymentReference6, PaymentReference7, PaymentReference8, PaymentReference9;
	public Document eleExtendedFields;
	public String asyncRequestIdentifier;
	public boolean RequiresCallForAuthorization;
	public String ConditionalCallForAuthorization;
	public boolean OfflineStatus;
	public boolean bChargeMayHaveOccurred;
	public boolean bRetryVoidAsRefund;
	public String HoldAgainstBook;
}
