/*
 * Orders charge transaction request groupings by casting each one to
 * YFS_Charge_Transaction_Request and handing both to a shared OMPChargeTransactionRequestSorter,
 * adding no tie-breaking of its own.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

/**
 * This class is used for comparing two charge transaction requests using only sequence sort order.
 */
public class OMPDynamicDistributorChargeTranRequestSorterWithOnlySeq implements Comparator<IOMPChargeTransactionMappableGrouping> {

    private static final YFCLogCategory logger =YFCLogCategory.instance(OMPDynamicDistributorChargeTranRequestSorterWithOnlySeq.class);
    /**
     * One delegate instance is created with the sorter and reused for every comparison.
     */
    private OMPChargeTransactionRequestSorter sequenceSorter = new OMPChargeTransactionRequestSorter();

    /**
     * Both arguments must be YFS_Charge_Transaction_Request instances; any other grouping makes
     * the cast throw ClassCastException.
     */
    public int compare(IOMPChargeTransactionMappableGrouping o1, IOMPChargeTransactionMappableGrouping o2) {
        int result;
        //compare only sequence
        result = sequenceSorter.compare((YFS_Charge_Transaction_Request)o1, (YFS_Charge_Transaction_Request)o2);
        return result;
    }

}
