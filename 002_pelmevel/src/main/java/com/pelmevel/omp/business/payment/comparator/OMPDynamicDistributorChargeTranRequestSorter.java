/*
 * Orders charge transaction request groupings by request sequence, with requests that have no
 * sequence placed last and ordered by request id. Any remaining tie goes to the invoice sorter,
 * which receives the groupings unchanged.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

public class OMPDynamicDistributorChargeTranRequestSorter implements Comparator<IOMPChargeTransactionMappableGrouping> {
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPDynamicDistributorChargeTranRequestSorter.class);

	private OMPChargeTransactionRequestSorter sequenceSorter = new OMPChargeTransactionRequestSorter();
	private OMPDynamicDistributorInvoiceSorter amountSorter = new OMPDynamicDistributorInvoiceSorter();

	@Override
	public int compare(IOMPChargeTransactionMappableGrouping request1, IOMPChargeTransactionMappableGrouping request2) {
		// Every grouping passed in must be a YFS_Charge_Transaction_Request, or the cast throws
		// ClassCastException. A zero here means equal sequences, or both requests without a
		// sequence and with equal ids.
		int result = sequenceSorter.compare((YFS_Charge_Transaction_Request) request1, (YFS_Charge_Transaction_Request) request2);
		if (result == 0) {
			result = amountSorter.compare(request1, request2);
		}
		return result;
	}

}
