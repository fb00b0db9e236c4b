/*
 * Extends the shared omp payment-method contract with getters for the fields a payment record
 * carries. These cover the type group, customer account, cardholder names, credit card, stored
 * value card, debit card and nine generic payment references. Several raw values have a Display_
 * counterpart, but among the references only the first has one.
 */
package com.pelmevel.shared.ysc.payment;

/**
 * This interface captures methods needed to be implemented to annotate various payment methods.
 *
 */
public interface IOMPPaymentMethod extends com.pelmevel.shared.omp.payment.IOMPPaymentMethod
{	
	public String getPayment_Type_Group();

	public String getCustomer_Account_No();	

	public String getDisplay_Customer_Account_No();
	
	public String getCredit_Card_Type();
	
	public String getCredit_Card_Name();
	
	public String getFirst_Name();
	
	public String getMiddle_Name();
	
	public String getLast_Name();
	
	/**
	 * Raw and Display_ values are separate getters, so callers choose which form they pass on.
	 */
	public String getCredit_Card_No();	

	public String getDisplay_Credit_Card_No();
	
	public String getCredit_Card_Exp_Date();
	
	public String getSvc_No();
	
	public String getDisplay_Svc_No();
	
	public String getPayment_Reference1();
	
	public String getPayment_Reference2();
	
	public String getPayment_Reference3();
	
	public String getPayment_Reference4();

	public String getPayment_Reference5();

	public String getPayment_Reference6();

	public String getPayment_Reference7();

	public String getPayment_Reference8();

	public String getPayment_Reference9();
	
	public String getDisplay_Payment_Reference1();
	
	public String getDebit_Card_No();
	
	public String getDisplay_Debit_Card_No();
}
