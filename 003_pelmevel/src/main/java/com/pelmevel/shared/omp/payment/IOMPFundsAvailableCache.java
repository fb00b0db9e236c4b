package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;

import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * This interface is used to store known information 
 * about total funds available from payments, and
 * methods for adding information to this cache. This
 * information can be used to populate output on legacy
 * API calls.
 */
public interface IOMPFundsAvailableCache
	extends PropertyChangeListener
{

	/**
	 * Returns an amount available that
	 * can be calculated from this payment (and potentially 
	 * its available siblings). This value is sometimes required by 
	 * legacy APIs to populate DueAmount.
	 * @param inPayment
	 * @return
	 */
	public double getFundsAvailable(
		YFSContext context,
		YFS_Payment inPayment
	);

	/**
	 * IOMPConstants#STATUS_CHARGE_UP_TO_AVAILABLE will trigger an indicator to not calculate
	 * funds available unless already known.
	 * @param payment
	 * @return
	 */
	public boolean isCached(YFS_Payment payment);

	/**
	 * Returns true if passing in this payment will return the total
	 * available funds from up-to-Available call. We know this if 
	 * our cache was updated by modifyCTR or a funds available API
	 * since the payment was created.
	 * @param payment
	 * @return
	 */
	public boolean isChargeUpToAvailable(
		YFSContext context,
		YFS_Payment payment
	);

	/**
	 * Returns true if the passed-in payment has had its create order UE
	 * call during the evaluation of the current XML structure.
	 * @param payment
	 * @return 
	 */
	public boolean ueInvoked(YFS_Payment payment);

	/**
	 * Exposes the cached amounts keyed by payment. The key relies on YFS_Payment's own equality.
	 */
	public Map<YFS_Payment, Double> getFundsAvailableMap();

}
