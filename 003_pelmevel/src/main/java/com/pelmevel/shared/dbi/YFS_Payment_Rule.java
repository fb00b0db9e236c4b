/*
 * Abstract payment-rule record that declares reauthorization lead times as int seconds, an
 * order-purge check on a String date, and two flags for charge-transaction requests.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Payment_Rule extends com.pelmevel.shared.dbclasses.YFS_Payment_RuleBase
{
	public abstract int getReauth_Seconds_Before_Appt();
	public abstract int getReauth_Seconds_Before_Release();
	public abstract boolean canPurgeOrder(java.lang.String purgeDate);
	public abstract boolean isChargeTransactionRequestsEnabled();
	public abstract boolean isChargeTransactionRequestsRequired();
}
