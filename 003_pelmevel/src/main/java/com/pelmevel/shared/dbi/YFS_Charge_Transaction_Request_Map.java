/*
 * Extends the generated request map record with abstract accessors for expiry, the invoice, the
 * mapped group and its collector sequence type, and current and bucket values.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_MapBase;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;

public abstract class YFS_Charge_Transaction_Request_Map extends YFS_Charge_Transaction_Request_MapBase{
    
    public abstract boolean isExpired();
    public abstract YFS_Order_Invoice getOrderInvoice();
    /**
     * The type is a nested enum of IOMPChargeTransactionMappableObject that gives the kind of
     * group mapped.
     */
    public abstract IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getMappedGroupType();
    public abstract <T extends IOMPChargeTransactionMappableGrouping> T getMappedGroup();
    /**
     * The setter takes any grouping, while the getter's type parameter is inferred by the caller.
     */
    public abstract void setMappedGroup(IOMPChargeTransactionMappableGrouping group);
    public abstract double getCurrentValue();
    public abstract double getCorrectBucketValue();
    public abstract boolean isTransactional();
}
