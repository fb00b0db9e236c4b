/*
 * Orders charge transaction mappable groupings by group type first. Among charge transaction
 * requests it then uses the request sorter, so requests with a sequence come before those without
 * one, and requests without a sequence are ordered by request id.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

public class OMPChargeTransactionMapperComparator implements Comparator<IOMPChargeTransactionMappableGrouping> {
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionMapperComparator.class);

	private OMPChargeTransactionRequestSorter ctrSorter = new OMPChargeTransactionRequestSorter();

	@Override
	public int compare(IOMPChargeTransactionMappableGrouping group1, IOMPChargeTransactionMappableGrouping group2) {
		int tmp = group1.getGroupType().compareTo(group2.getGroupType());
		// Only ties between two charge transaction request groups are refined. Both groups are
		// then cast to YFS_Charge_Transaction_Request, so every group of that type must be an
		// instance of it.
		if ((tmp == 0) && (IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(group1.getGroupType()))) {
			return ctrSorter.compare((YFS_Charge_Transaction_Request) group1, (YFS_Charge_Transaction_Request) group2);
		}
		return tmp;
	}
}
