/*
 * Extends the generated charge transaction request as a payment status manager and a mappable
 * grouping, exposing its mapped charge transactions, used amount and a pre-settled linked
 * grouping.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestBase;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPPaymentStatusManager;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public abstract class YFS_Charge_Transaction_Request extends YFS_Charge_Transaction_RequestBase implements IOMPPaymentStatusManager, IOMPChargeTransactionMappableGrouping{
    
    /**
     * Name used for the linked grouping.
     */
    public static final String LINKED_GROUPING = "LinkedGrouping";
    
    @Override
    public abstract List<YFS_Charge_Transaction> getMappedChargeTransactions();
    public abstract double getUsedAmount();
    @Override
    public abstract boolean isMappedChargeTransactionsListLoaded();
    public abstract void populateChargeTransactionDetailsFromOrderHeader(YFSContext ycfContext, List<YFS_Charge_Transaction> targetChargeTransactionList, boolean populateFully);
    /**
     * G is inferred from the call site, so callers get the grouping type they assign to without a
     * cast.
     */
    public abstract <G extends IOMPChargeTransactionMappableGrouping> G getPreSettledLinkedGrouping ();
}
