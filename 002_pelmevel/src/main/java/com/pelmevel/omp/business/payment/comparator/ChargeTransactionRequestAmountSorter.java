package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used for comparing two charge transaction. Charge transaction having maximum requested amount will be greater.
 */

public class ChargeTransactionRequestAmountSorter implements
        Comparator<YFS_Charge_Transaction> {

    /**
     * Compares the two charge transaction.
     */
    public int compare(final YFS_Charge_Transaction c1, final YFS_Charge_Transaction c2) {
        // Only a strictly larger first request amount gives 1; a strictly smaller one gives -1,
        // and equal amounts give 0.
        if (YFCDoubleUtils.lessThan(c2.getRequest_Amount(), c1.getRequest_Amount())) {
            return 1;
        }
        if (YFCDoubleUtils.lessThan(c1.getRequest_Amount(), c2.getRequest_Amount())) {
            return -1;
        }
        return 0;
    }
}
