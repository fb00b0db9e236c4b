/*
 * Public-field holder that the caller fills and a payment collection user exit such as
 * YFSCollectionDebitCardUE reads. It has no methods or checks, so any field may be left unset.
 * Because it is Serializable and declares no serialVersionUID, adding or removing a field changes
 * the identifier Java computes for its serialized form.
 */
package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.Date;

import org.w3c.dom.Document;

//
// Input passed to the payment collection user exits.
//
public class YFSExtnPaymentCollectionInputStruct implements Serializable {

    /**
     * Unset fields keep Java defaults: false for booleans, 0.0 for doubles, and null for strings,
     * dates and documents, so a zero requestAmount looks the same as one never filled.
     */
    public boolean bPreviouslyInvoked;
    public double requestAmount;
    public String chargeType, paymentType, authorizationId, orderNo, shipTokey, billTokey, currency;
    public String creditCardNo, creditCardExpirationDate, creditCardName, svcNo, debitCardNo;
    public String paymentReference1, paymentReference2, paymentReference3, paymentReference4, paymentReference5, paymentReference6, paymentReference7, paymentReference8, paymentReference9;
    public Document eleExtendedFields;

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
     * Primitive like requestAmount, so a caller that skips it passes 0.0, while
     * currentAuthorizationExpirationDate below stays null.
     */
    public double currentAuthorizationAmount;
    public Date currentAuthorizationExpirationDate;
    public Document currentAuthorizationCreditCardTransactions;
    public String paymentKey;
    public boolean bVoidTransaction;
    public double cashBackAmount;
    public String chequeNo;
    public String chequeReference;
    public String entryType;
    public String voidTransactionStatus;
    public String callForAuthorizationStatus;
}
