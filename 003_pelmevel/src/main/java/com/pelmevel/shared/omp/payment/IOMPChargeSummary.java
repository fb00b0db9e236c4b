package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;

import java.beans.PropertyChangeListener;

/**
 *	This interface is used to collect charge transaction information
 *  used to allow various modules to collect data about the structure
 *  of a payment model.
 */
public interface IOMPChargeSummary <T extends IOMPPaymentStatusManager> extends
	PropertyChangeListener,
	IOMPChargeTransactionManager {

	/**
	 * Returns the status-bearing object this summary collects charge transactions for, typed by T.
	 */
	public T getChargeSummaryTarget();

	/**
	 * adds new OMPChargeSummary instance to childStructs. 
	 * @param <C> The type of child object.
	 * @param child The object to create a summary for.
	 * @return A new IOMPChargeSummary instance.
	 */
	public <C extends IOMPChargeTransactionMappableGrouping> IOMPChargeSummary<C> getChargeSummaryForGrouping(C child);

	/**
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionManager#registerChargeTransaction(com.pelmevel.shared.dbi.YFS_Charge_Transaction)
	 */
	public void registerChargeTransaction(YFS_Charge_Transaction ctran);
}
