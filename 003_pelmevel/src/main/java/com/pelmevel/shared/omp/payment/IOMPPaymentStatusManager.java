/*
 * Declares accessors for a payment status string, an authorization expiration timestamp and a
 * separate status-set flag, plus a change check and getPrimaryKey, on top of YFCKeyedObject.
 */
package com.pelmevel.shared.omp.payment;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCKeyedObject;

public interface IOMPPaymentStatusManager 
	extends YFCKeyedObject
{
	public String getPayment_Status();
	
	public void setPayment_Status(String newStatus);
	

	public YTimestamp getAuthorization_Expiration_Date();

	public void setAuthorization_Expiration_Date(YTimestamp date);

	public boolean isPaymentStatusSet();

	public void setIsPaymentStatusSet(boolean newValue);

	public boolean hasPaymentStatusChanged();

	public String getPrimaryKey();

}
