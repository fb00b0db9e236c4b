package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * A sorter implementation for sorting the payment methods based on the balance to charge up to which we mean
 * the 'max charge limit' on the payment.
 * 
 * Payments with a smaller charge up to available sort before those with a larger one.
 */
public final class OMPChargeUpToAvailableSorter implements Comparator<YFS_Payment> {

    @Override
    public int compare(final YFS_Payment o1, final YFS_Payment o2) {
        // Smaller max charge limit sorts first: limits 50 and 80 give a difference of 30 and a
        // result of -1.
        final double dResult = (getFundsAvailable(o2) - getFundsAvailable(o1));
        // Differences within the tolerance of the double utility compare as equal.
        return (YFCDoubleUtils.greaterThan(dResult, 0.0) ? -1 : (YFCDoubleUtils.lessThan(dResult, 0.0) ? 1 : 0));
    }

    /** Extract the funds available for charging from given 'YFS_Payment' object */
    private double getFundsAvailable(final YFS_Payment oPayment){
        return oPayment.getMax_Charge_Limit();
    }

}
