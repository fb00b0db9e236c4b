/*
 * Declares the abstract contract for a payment record. It extends YFS_PaymentBase and implements
 * three interfaces from the payment and order packages, so any concrete subclass must supply every
 * method listed. The methods fall into groups: validation, shaping of XML output, requested and
 * pending amount counters, authorization-ID summary maps, linked payments with their requested
 * amounts, and setters that take a maskOrEncrypt flag. No fields or method bodies appear here, so
 * the state these groups share and the order in which they must be called are fixed by the
 * implementing class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;

import java.util.List;

public abstract class YFS_Payment extends com.pelmevel.shared.dbclasses.YFS_PaymentBase implements com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment, com.pelmevel.shared.ysc.payment.IOMPPaymentMethod, com.pelmevel.shared.omp.OMPAuditableOrderEntity
{
	/**
	 * Takes no arguments and returns a flag; the validate method below it receives a second
	 * YFS_Payment rather than working on this instance alone.
	 */
	public abstract boolean doValidation();
	public abstract void validate(com.pelmevel.shared.dbi.YFS_Payment payment);
	/**
	 * Receives the document, a profile element and the element being built, and returns a
	 * YFCElement.
	 */
	public abstract com.pelmevel.yfc.dom.YFCElement massageStandardGetXML(com.pelmevel.yfc.dom.YFCDocument yfcdocument, com.pelmevel.yfc.dom.YFCElement profile, com.pelmevel.yfc.dom.YFCElement yfselement);
	/**
	 * authIDs is a raw List, so the compiler does not check the type of its elements.
	 */
	public abstract void populateChargeTransactionDetailsFromHeader(com.pelmevel.shared.ycp.YFSContext yfscontext, java.util.List authIDs, boolean useRequestAmountsFromDB);
	public abstract com.pelmevel.yfc.dom.YFCElement getCollectionDetailsElement();
	public abstract com.pelmevel.yfc.dom.YFCElement getCollectionDetailsListElement();
	public abstract void setCollectionDetailsElement(com.pelmevel.yfc.dom.YFCElement details);
	public abstract void setCollectionDetailsListElement(com.pelmevel.yfc.dom.YFCElement details);
	/**
	 * Has an overload further down that takes a recompute flag.
	 */
	public abstract void summarizeAuthAndCharges();
	public abstract double getPendingRefund();
	public abstract boolean isSuspended();
	/**
	 * The charge and auth getters return primitive double, but the refund getter returns a boxed
	 * Double; using that result in arithmetic throws NullPointerException if an implementation
	 * returns null.
	 */
	public abstract double getRequested_Charge_Amount(boolean resetValue);
	public abstract double getRequested_Auth_Amount(boolean resetValue);
	public abstract java.lang.Double getRequested_Refund_Amount(boolean resetValue);
	public abstract void addRequested_Charge_Amount(double requested_Charge_Amount);
	public abstract void addRequested_Auth_Amount(double requested_Auth_Amount);
	public abstract void addRequested_Refund_Amount(double requested_Refund_Amount);
	/**
	 * Both summary maps are keyed by String. This one holds OMPChargeTransactionAuthIdStruct
	 * values, while the deprecated one below holds lists of YFS_Charge_Transaction.
	 */
	public abstract java.util.Map<String, OMPChargeTransactionAuthIdStruct> getAuthorizationIdSummaryMap();
	@Deprecated
	public abstract java.util.Map<String, List<YFS_Charge_Transaction>> getAuthorizationSummaryMap();
	public abstract void resetAuthIdMap();
	/**
	 * The pending-auth, pending-charge, hold-for-book, no-hold and no-hold-pending-charge values
	 * are each exposed as a getter/setter pair of doubles.
	 */
	public abstract double getPendingAuth();
	public abstract void setPendingAuth(double amt);
	public abstract double getPendingCharge();
	public abstract void setPendingCharge(double amt);
	public abstract double getHoldForBook();
	public abstract void setHoldForBook(double amt);
	public abstract double getNoHold();
	public abstract void setNoHold(double amt);
	public abstract double getNoHoldPendingCharge();
	public abstract void setNoHoldPendingCharge(double amt);
	public abstract double getUsedAmount();
	public abstract double getOverAuthorizationAmount();
	public abstract YFS_Payment_Type getPaymentType();
	/**
	 * Each of these four setters takes a maskOrEncrypt flag together with the String value.
	 */
	public abstract void setCredit_Card_No(java.lang.String val, boolean maskOrEncrypt);
	public abstract void setCustomer_Account_No(java.lang.String val, boolean maskOrEncrypt);
	public abstract void setSvc_No(java.lang.String val, boolean maskOrEncrypt);
	public abstract void setPayment_Reference1(java.lang.String val, boolean maskOrEncrypt);
	public abstract double getFundsAvailableFromUE();
	public abstract void setGetFundsAvailableUECallingApi(java.lang.String val);
	public abstract java.lang.String getGetFundsAvailableUECallingApi();
	public abstract void summarizeAuthAndCharges(boolean recompute);
	public abstract boolean isFieldValidatedEarly(java.lang.String attribute);
	public abstract java.util.List<java.lang.String> getFieldsValidatedAtInput();
	/**
	 * Both the card type returned here and the payment type returned by getPaymentType implement
	 * IOMPPaymentConfiguration, the return type of getPaymentConfiguration.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Payment_Card_Type getPaymentCardType();
	public abstract com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration getPaymentConfiguration();
	/**
	 * Together with the overloads below that take a maxMappedAmount flag, this forms a pair of
	 * mappable and unmapped amount accessors.
	 */
	public abstract double getMappbleAmountForPayment();
	public abstract void setUnMappedAmountForPayment(double amount);
	public abstract double getUnMappedAmountForPayment();
	public abstract void copyFrom(com.pelmevel.shared.dbclasses.YFS_PaymentBase payment, boolean updateAllFields);
	public abstract java.lang.String getReducePendingAsyncronousAmounts();
	public abstract void setReducePendingAsyncronousAmounts(java.lang.String val);
	/**
	 * Computes the unmapped amount for one authorization transaction and its request map, with a
	 * flag for the prepayment case.
	 */
	public abstract double getUnMappedAmountForPayment(com.pelmevel.shared.dbi.YFS_Charge_Transaction authTran, com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map authChargeMap, boolean isForPrePayment);
	public abstract double getUnusableAmount();
	public abstract double getPendingAuthOnCharge();
	public abstract void setPendingAuthOnCharge(double amt);
	public abstract double getMappbleAmountForPayment(boolean maxMappedAmount);
	public abstract void setUnMappedAmountForPayment(double amount, boolean maxMappedAmount);
	public abstract double getUnMappedAmountForPayment(com.pelmevel.shared.dbi.YFS_Charge_Transaction authTran, com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map authChargeMap, boolean isForPrePayment, boolean maxMappedAmount);
	public abstract double getPartialReversableAmount();
	public abstract void setPartialReversableAmount(double refundBundleReversedAboveExpectation);
	public abstract void setFundsAvailableCache(com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache fundAvailCache);
	public abstract boolean isEqualToPaymentOnAnotherOrder(java.lang.Object other);
	public abstract void setAttrForXMLName(java.lang.String xmlAttrName, java.lang.Object value, boolean maskOrEncrypt);
	public abstract void setMaxRefundAmount(double maxRefundAmount);
	public abstract double getMaxRefundAmount();
	/**
	 * The linked payments are held in a map keyed by YFS_Payment with Double amounts. Key lookup
	 * follows the payment's equals and hashCode, so two payments that are equal under those
	 * methods share a single entry.
	 */
	public abstract void addLinkedPayment(YFS_Payment linkedPayment, double requestedAmount);
	public abstract java.util.Map<YFS_Payment, Double> getLinkedPaymentMap();
	public abstract double getLinkedTotal();
	public abstract void removeLinkedPayment(YFS_Payment inPaymentLine);
	public abstract void logReturnPaymentInfo();
	public abstract String getPaymentIdentityString();
	public abstract void clearLinkedPaymentMap();
	public abstract void setPctEnabled(boolean pctEnabled);
	public abstract void readPersonInfoBillToXML(com.pelmevel.yfc.dom.YFCElement element);
	public abstract double getAsyncRequestIdentifierRemainingAmount(java.lang.String asyncRequestIdentifier);
}
