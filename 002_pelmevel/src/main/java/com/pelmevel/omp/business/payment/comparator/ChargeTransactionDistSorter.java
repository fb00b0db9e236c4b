package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

/**
 * This class is used while arranging charges or transactions. It is a comparator which used to sort charge transactions on the basis of
 * charge type and payment.
 */
public class ChargeTransactionDistSorter implements Comparator {

    private static final YFCLogCategory logger =YFCLogCategory.instance(ChargeTransactionDistSorter.class);

    private OMPDynamicDistributorChargeSorter dynamicDistChargeSorter;

    /**holds the financial state if this sorter is used in distribution context*/
    IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState;

    /**
     * Creates a new instance of ChargeTransactionDistSorter
     * @param financialState the distribution financial state, may be void
     */
    public ChargeTransactionDistSorter(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        this.financialState = financialState;
    }

    /**
     * Builds the sorter lazily on first use and reuses it for later comparisons.
     */
    final OMPDynamicDistributorChargeSorter getDynamicDistChargeSorter(){
        if(YFCCommon.isVoid(dynamicDistChargeSorter)){
            logger.debug("Found same charge types - sorting using DynamicDistributorChargeSorter");
            dynamicDistChargeSorter = new OMPDynamicDistributorChargeSorter();
        }
        return dynamicDistChargeSorter;
    }

    /**
     * It compares two charge transactions. Deferred credits sort before other charge types; two credits are compared by the dynamic
     * distributor charge sorter, or by payment method when there is no financial state.
     */
    public int compare(Object o1, Object o2) {
        int result = 0;
        YFS_Charge_Transaction c1 = (YFS_Charge_Transaction)(YFS_Charge_Transaction) o1;
        YFS_Charge_Transaction c2 = (YFS_Charge_Transaction)(YFS_Charge_Transaction) o2;

        // A deferred credit sorts before any other charge type; only differing types can set the
        // result here.
        if (!YFCCommon.equals(c2.getCharge_Type(), c1.getCharge_Type())) {
            if (YFCCommon.equals(c2.getCharge_Type(), "DEFERRED_CREDIT")) {
                result = 1;
            } else if (YFCCommon.equals(c1.getCharge_Type(), "DEFERRED_CREDIT")) {
                result = -1;
            }
        }
        if (result == 0) {
            // When both are credits, the order comes from the dynamic sorter with a financial
            // state, or from its payment method sorter on the payments alone without one.
            if (OMPChargeTransactionHelper.isCredit(c1) && OMPChargeTransactionHelper.isCredit(c2)) {
                if(!YFCCommon.isVoid(financialState)){
                    result = getDynamicDistChargeSorter().compare(c1, c2);
                }else{
                    YFS_Payment p1 = c1.getPayment();
                    YFS_Payment p2 = c2.getPayment();
                    result = getDynamicDistChargeSorter().getPaymentMethodSorter().compare(p1, p2);
                }
            }
            else {
                // When either side is not a credit, both are reported as equal so their
                // existing order is kept.
                result = 0;
            }
        }
        return result;
    }

}
