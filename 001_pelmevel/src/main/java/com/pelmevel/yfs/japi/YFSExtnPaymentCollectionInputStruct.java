package com.pelmevel.yfs.japi;

import java.util.Date;

import org.w3c.dom.Document;

/**
 * Each struct object represents an yfsapi. So some of the input parameters stated 
 * may not be applicable based on the operation.
 * 
 * For example, only the money boundary parameters, AuthInquiryKey and ChargeType are applicable to all 
 * operations(excecept cancelOffers - which will use Auth ID instead of the key) , remaining 
 * parameters are applicable to certain operations. These are listed as common parameters, and applicable 
 * parameters are listed for the operation
 *
 */
public class YFSExtnPaymentCollectionInputStruct implements java.io.Serializable
{
 
 /**
  * requestAmount is a primitive double, so an unset amount reads as 0. How 0 or a negative amount
  * is handled depends on the chargeType.
  */
 public double requestAmount;
 /**
  * This field is used for identifying if the request is for Auth or ProcessRefund, ProcessCharge.
  * Values would be AUTHORIZATION, CHARGE, REFUND & CANCEL
  */
	public String chargeType;  
	public String paymentType;
  public String authorizationId;
  public String orderNo;
  public String shipTokey;
  public String billTokey;
  public String currency;
	public String creditCardNo;	
	public String creditCardExpirationDate;	
	public String creditCardName;	
	public String svcNo;	
	public String paymentReference1;	
	public String paymentReference2;
	public String paymentReference3;	
	public String customerAccountNo;	
	public String customerPONo;	
	public String merchantId;	
	public String shipToFirstName;	
	public String shipToLastName;	
	public String shipToAddressLine1;	
	public String shipToCity;	
	public String shipToState;	
	public String shipToZipCode;	
	public String shipToCountry;	
	public String shipToEmailId;
	public String shipToDayPhone;
	public String shipToId;
	
	public String billToFirstName;	
	public String billToLastName;	
	public String billToAddressLine1;	
	public String billToCity;
	public String billToState;
	public String billToZipCode;	
	public String billToCountry;	
	public String billToEmailId;
	public String billToDayPhone;
	public String billToId;

	/**
	 * Keys and codes default to null. An implementation must check them for null before use,
	 * because only some fields apply to each operation.
	 */
	public String chargeTransactionKey;	
	public String orderHeaderKey;	
	public String enterpriseCode;	
	public String paymentConfigOrganizationCode;	
	public String creditCardType;
	public String documentType;
	public String firstName;		
  public String middleName;	
  public String lastName;	
  public String secureAuthenticationCode;
  
  /**
   * Defaults to false. Set it to true when this is a repeat call for the same request.
   */
  public boolean bPreviouslyInvoked =  false;
  
  // constructor
  	public YFSExtnPaymentCollectionInputStruct()
	  {
	    super();
	  }

	public String debitCardNo;
	public String paymentReference4, paymentReference5, paymentReference6, paymentReference7, paymentReference8, paymentReference9;
	public Document eleExtendedFields;
	public String paymentKey;
	public double currentAuthorizationAmount;
	public Date currentAuthorizationExpirationDate;
	public Document currentAuthorizationCreditCardTransactions;
	public boolean bVoidTransaction;
	public double cashBackAmount;
	public String chequeNo;
	public String chequeReference;
	public String entryType;
	public String voidTransactionStatus;
	public String callForAuthorizationStatus;
}
