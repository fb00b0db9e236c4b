/*
 * Read-only view of one payment method: its type group, card details, holder names, Svc number and
 * three payment references. Account number, card number, Svc number and the first reference each
 * have both a raw getter and a display getter.
 */
package com.pelmevel.shared.omp.payment;

public interface IOMPPaymentMethod {

	public String getPayment_Type_Group();

	public String getCustomer_Account_No();

	public String getDisplay_Customer_Account_No();

	public String getCredit_Card_Type();
	
	public String getCredit_Card_Name();

	public String getFirst_Name();
	public String getMiddle_Name();
	public String getLast_Name();

	public String getCredit_Card_No();

	public String getDisplay_Credit_Card_No();

	public String getCredit_Card_Exp_Date();

	public String getSvc_No();

	public String getDisplay_Svc_No();

	public String getPayment_Reference1();

	public String getPayment_Reference2();

	public String getPayment_Reference3();

	public String getDisplay_Payment_Reference1();
}
