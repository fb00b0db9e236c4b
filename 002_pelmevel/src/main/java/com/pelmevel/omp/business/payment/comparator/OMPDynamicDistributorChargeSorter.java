/*
 * Orders credit charge transactions with the inherited comparison. When that ties between
 * transactions on different payments, it falls back to the payments' own order: void payments
 * first, then by charge sequence. Transactions on the same payment key stay tied. validate accepts
 * only credits.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPDynamicDistributorChargeSorter extends OMPDynamicDistributorChargeTransactionSorter {
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPDynamicDistributorChargeSorter.class);

	private OMPDynamicDistributorPaymentSorter paymentMethodSorter;

	/**
	 * Builds the payment sorter lazily, on the first tie between different payments, and logs the
	 * debug message when it creates it.
	 */
	final OMPDynamicDistributorPaymentSorter getPaymentMethodSorter() {
		if (YFCCommon.isVoid(paymentMethodSorter)) {
			logger.debug("Found credits of equal value - sorting by payment method sequence");
			paymentMethodSorter = new OMPDynamicDistributorPaymentSorter();
		}
		return paymentMethodSorter;
	}

	@Override
	public int compare(YFS_Charge_Transaction ct1, YFS_Charge_Transaction ct2) {
		int result = super.compare(ct1, ct2);
		if (result == 0 && !YFCCommon.equals(ct1.getPayment_Key(), ct2.getPayment_Key())) {
			return getPaymentMethodSorter().compare(ct1.getPayment(), ct2.getPayment());
		}
		return result;
	}

	@Override
	protected void validate(YFS_Charge_Transaction cTran) throws IllegalArgumentException {
		if (!OMPChargeTransactionHelper.isCredit(cTran)) {
			throw new IllegalArgumentException(cTran.getPrimaryKey() + " is not a credit, it's a " + cTran.getCharge_Type());
		}
	}
}
