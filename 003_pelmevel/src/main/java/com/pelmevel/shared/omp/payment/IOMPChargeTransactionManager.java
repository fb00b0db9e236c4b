package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;

/**
 * Shared entry point for summaries and distributor data, so one transaction can be fed to either
 * kind of collector.
 */
public interface IOMPChargeTransactionManager {

	/**
	 * Assigns the specified YFS_Charge_Transaction to the appropriate collection 
	 * based on its type. Throws an exception error if the type cannot be determined. 
	 * @param chargeTransaction
	 */
	public abstract void registerChargeTransaction(YFS_Charge_Transaction chargeTransaction);

}
