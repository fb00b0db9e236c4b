package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used for comparing two invoices. Invoices with a larger remaining required charge transaction map amount sort first;
 * on a tie, invoices with a smaller total required charge transaction map amount sort first.
 */

public class OMPDynamicDistributorInvoiceSorter implements Comparator<IOMPChargeTransactionMappableGrouping> {
    
    private static final YFCLogCategory logger =YFCLogCategory.instance(OMPDynamicDistributorInvoiceSorter.class);
    
    public int compare(IOMPChargeTransactionMappableGrouping inv1, IOMPChargeTransactionMappableGrouping inv2){
        int result=0;

        result = getComparisonResult(inv1.getRemainingRequiredChargeTranMapAmount(),
                                     inv2.getRemainingRequiredChargeTranMapAmount());

        // on equal remaining amounts compare the total required amounts in reverse order
        if (result == 0) {
            // Arguments are swapped here, so on equal remaining amounts the smaller total sorts
            // first: totals 20 and 30 give -1.
            result = getComparisonResult(inv2.getTotalRequiredChargeTranMapAmount(),
                                         inv1.getTotalRequiredChargeTranMapAmount());
        }

        return result;
    }
    
    /**
     * Larger first value gives -1, smaller gives 1; values within the double tolerance give 0.
     */
    private int getComparisonResult(double inv1Remaining,double inv2Remaining){
        int result=0;
        if (YFCDoubleUtils.greaterThan(inv1Remaining, inv2Remaining)) {
            result = -1;
        } else if (YFCDoubleUtils.lessThan(inv1Remaining, inv2Remaining)) {
            result = 1;
        }
        return result;
    }
}
