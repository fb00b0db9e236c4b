package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used for arranging charge transactions by non mapped amount, larger amounts first. Equal amounts are resolved by the
 * authorization sorter.
 */
public class OMPDynamicDistributorUnmappedAmountSorter implements Comparator<YFS_Charge_Transaction> {

    OMPDynamicDistributorAuthorizationSorter authSorter = null;

    private static final YFCLogCategory logger =YFCLogCategory.instance(OMPDynamicDistributorUnmappedAmountSorter.class);

    public int compare(YFS_Charge_Transaction o1, YFS_Charge_Transaction o2) {
        // Larger unmapped amount sorts first: 30 against 10 gives -20 and -1.
        double result = o2.getUnMappedAmount() - o1.getUnMappedAmount();
        // Only on equal unmapped amounts does the authorization sorter decide the order.
        return (YFCDoubleUtils.greaterThan(result, 0.0) ? 1 : (YFCDoubleUtils.lessThan(result, 0.0) ? -1 : getAuthSorter().compareEqualValues(o1, o2, 0)));
    }
    
    /**
     * Created on first tie and kept for later comparisons.
     */
    private OMPDynamicDistributorAuthorizationSorter getAuthSorter(){
        if(authSorter==null)
            authSorter = new OMPDynamicDistributorAuthorizationSorter();
        
        return authSorter;
    }
}
