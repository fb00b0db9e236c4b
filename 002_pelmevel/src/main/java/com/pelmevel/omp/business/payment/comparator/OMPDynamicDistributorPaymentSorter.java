package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

/**
 * Sorts payments by the charge sequence of their payment type and then of the
 * payment itself. Void payments come first.
 */
public class OMPDynamicDistributorPaymentSorter implements Comparator<IOMPChargeTransactionMappablePayment> {

    private ChargeSequenceSorter _baseSorter = null;

    public OMPDynamicDistributorPaymentSorter() {
        this._baseSorter = new ChargeSequenceSorter();
    }

    @Override
    public int compare(IOMPChargeTransactionMappablePayment oP1, IOMPChargeTransactionMappablePayment oP2) {
        // Two void payments compare as equal. A void payment sorts before one that is not void.
        if (YFCCommon.isVoid(oP1)) {
            if (YFCCommon.isVoid(oP2))
                return 0;
            else
                return -2;

        } else if (YFCCommon.isVoid(oP2))
            return 2;

        // The cast requires the non-void arguments to be YFS_Payment instances.
        return _baseSorter.compareChargeSequence((YFS_Payment) oP1, (YFS_Payment) oP2);
    }
}
