/*
 * Restricts dynamic mapping so that in-person charge transactions are matched against groupings
 * that are not in person. Each override applies its in-person test first and returns false at once
 * when it fails. Only candidates that pass go on to the parent's general checks for voids,
 * complete distribution or collection, used-up authorization ids and expiry. Its grouping,
 * collection, filter key and in-person answers are the same as the not-in-person validator's,
 * while its transaction test is the same as the in-person validator's.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator extends OMPChargeTransactionDynamicMappingValidator
{
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator.class);
    
    /**
     * Constructor
     */
    public OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator (YFSContext oCtx, YFS_Order_Header oOrder, YFSChargeSummary chrgSummary, boolean createOnline)
    {
        super(oCtx, oOrder, chrgSummary, createOnline);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidGroupingForMapping(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping)
     */
    @Override
    public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        // In-person groupings are refused before any parent check, with no verbose log line, so
        // only not-in-person groupings can receive the in-person transactions accepted below.
        if (oGrouping.isInPerson())
            return false;
        
        return super.isValidGroupingForMapping(oGrouping);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidTransactionForMapping(com.pelmevel.shared.dbi.YFS_Charge_Transaction)
     */
    @Override
    public boolean isValidTransactionForMapping(YFS_Charge_Transaction oCharge)
    {
        // A transaction must itself be in person. Any other is rejected without reaching the
        // parent, so it never adds to the parent's per-payment list of used-up authorization ids.
        if (!oCharge.isInPerson())
            return false;
        
        return super.isValidTransactionForMapping(oCharge);
    }
    
    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidInvoiceCollection(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping, com.pelmevel.shared.dbi.YFS_Invoice_Collection)
     */
    @Override
    protected boolean isValidInvoiceCollection(IOMPChargeTransactionMappableGrouping oGrouping, YFS_Invoice_Collection invCol)
    {
        // The collection itself is not inspected: a not-in-person grouping keeps every collection
        // and an in-person one keeps none. The parent calls this only after dropping negative
        // collections whose charge transaction is neither an authorization nor a credit.
        return !oGrouping.isInPerson();
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#getFilterString()
     */
    @Override
    public String getFilterString()
    {
        // Uses value N, the same key the not-in-person validator returns, even though the
        // transactions accepted here are in person.
        return YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "N");
    }

    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isInPerson()
     */
    @Override
    public boolean isInPerson()
    {
        // Reports not in person, like the parent, even though every transaction this validator
        // accepts must be in person.
        return false;
    }
}
