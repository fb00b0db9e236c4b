package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * A payment transaction distributor helper interface for settlement to distribute multiple Charge Transactions over
 * multiple invoices via an invoice summary
 *
 * @param <Summary> the summary type (usually a subclass of IOMPChargeSummary)
 */
public interface IOMPPaymentTransactionDistributor<Summary extends IOMPChargeSummary<YFS_Order_Header>> {
    /**
     * Initialization of the distributor
     *
     * @param envContext     the context itself
     * @param order          the order header
     * @param summary        the calculated summary
     * @param reduceCanceled true if the standard calculation should filter out cancelled invoices
     * @return pre-initialized distributor data
     */
    IOMPChargeTransactionDistributorData<Summary> initializeDistributor(YFSContext envContext,
                                                                        YFS_Order_Header order, Summary summary, boolean reduceCanceled);

    /**
     * Initialization of the distributor
     *
     * @param envContext     the context itself
     * @param order          the order header
     * @param summary        the calculated summary
     * @param reduceCanceled true if the standard calculation should filter out cancelled invoices
     * @param sample         a sample of type IOMPChargeTransactionDistributorData<Summary> to use
     * @return pre-initialized distributor data
     */
    IOMPChargeTransactionDistributorData<Summary> initializeDistributor(YFSContext envContext,
                                                                        YFS_Order_Header order, Summary summary, boolean reduceCanceled, IOMPChargeTransactionDistributorData<Summary> sample);

    /**
     * Distributes calculated charges
     *
     * @param envContext     the context itself
     * @param inputzz        the input zz created during initialize
     * @param reduceCanceled true if the standard distribution should filter out cancelled invoices
     * @param prefZZ         a preference ZZ allowing to provide a custom distribution in addition to default distribution
     *                       steps
     */
    void distribute(YFSContext envContext,
                    IOMPChargeTransactionDistributorData<Summary> inputzz, boolean reduceCanceled,
                    IOMPChargeTransactionDistributorData<Summary> prefZZ);

    /**
     * This method is meant to be used by the implementor of a custom distributor in the inherit method.
     *
     * @param envContext     the context
     * @param zz             the provided custom zz which MAY contain user information regarding distribution
     * @param reduceCanceled the reduce canceled flag
     * @param prefZZ         another preference which is used to match information from the zz created in this method
     * @return the custom distribution data
     */
    IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> getCustomDistribution(YFSContext envContext,
                                                                                                   IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> zz, boolean reduceCanceled,
                                                                                                   IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> prefZZ);

}
