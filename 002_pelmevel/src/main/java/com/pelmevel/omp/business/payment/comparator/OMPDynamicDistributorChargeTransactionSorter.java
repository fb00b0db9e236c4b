package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used for arranging charge transactions.
 */
public abstract class OMPDynamicDistributorChargeTransactionSorter implements Comparator<YFS_Charge_Transaction> {


    /**
     * It compares two charge transaction objects by their unmapped amount (when partial reversal is supported) or current value;
     * the one with the larger amount sorts earlier.
     */
    public int compare(YFS_Charge_Transaction ct1, YFS_Charge_Transaction ct2) {

        
        // Both transactions go through the subclass check before any amount is read, so an invalid
        // one is thrown on before comparing.
        validate(ct1);
        validate(ct2);

        // The unmapped amount counts only when partial reversal is supported; otherwise the
        // current value is used.
        double dCTran1 = YFSPaymentCommon.isPartialReversalSupported(ct1) ? ct1.getUnMappedAmount() : OMPChargeTransactionHelper.getCurrentValue(ct1);
        double dCTran2 = YFSPaymentCommon.isPartialReversalSupported(ct2)? ct2.getUnMappedAmount(): OMPChargeTransactionHelper.getCurrentValue(ct2);

        // Larger amount first: 100 against 40 gives a difference of -60 and a result of -1.
        double comparison = dCTran2 - dCTran1;
        return (YFCDoubleUtils.greaterThan(comparison, 0) ? 1 : (YFCDoubleUtils.lessThan(comparison, 0) ? -1 : 0));
    }

    protected abstract void validate(
                                     YFS_Charge_Transaction ct) throws IllegalArgumentException;

}
