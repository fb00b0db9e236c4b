/*
 * Lets this payment method record be used wherever an IOMPPaymentMethod is expected, and requires
 * subclasses to supply a YFS_Customer_Account_Balance object.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Payment_MethodBase;
import com.pelmevel.shared.ysc.payment.IOMPPaymentMethod;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_PAYMENT_METHOD
 **/
 public abstract class YFS_Customer_Payment_Method 
 extends YFS_Customer_Payment_MethodBase 
 implements IOMPPaymentMethod
{

	public abstract YFS_Customer_Account_Balance getCustomerAccountBalanceObject();
	
	
} //End of YFS_Customer_Payment_Method class
