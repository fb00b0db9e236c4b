/*
 * Limits dynamic mapping to the not-in-person side, mirroring the in-person validator with each
 * test inverted. Groupings and charge transactions flagged in person are rejected at once, and
 * only the rest go through the parent's checks for voids, complete distribution or collection,
 * used-up authorization ids and expiry. Collections are kept only for not-in-person groupings, the
 * filter key selects InPerson N, and the validator reports itself as not in person.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Mapping Validator for NonInPerson Payments Forcing Dynamic Mapping
 */
public class OMPChargeTransactionDynamicMappingNotInPersonValidator extends OMPChargeTransactionDynamicMappingValidator
{
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingNotInPersonValidator.class);
    
    /**
     * Constructor
     */
    public OMPChargeTransactionDynamicMappingNotInPersonValidator (YFSContext oCtx, YFS_Order_Header oOrder, YFSChargeSummary chrgSummary, boolean createOnline)
    {
        super(oCtx, oOrder, chrgSummary, createOnline);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidGroupingForMapping(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping)
     */
    @Override
    public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        // In-person groupings are refused first and silently, with no verbose log line, so the
        // parent's checks and their logged reasons apply only to not-in-person groupings.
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
        // Here an in-person transaction is rejected, which is where this validator differs from
        // the in-person-credits one. As a result, both sides of any mapping it accepts are not in
        // person.
        if (oCharge.isInPerson())
            return false;
        
        return super.isValidTransactionForMapping(oCharge);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidInvoiceCollection(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping, com.pelmevel.shared.dbi.YFS_Invoice_Collection)
     */
    @Override
    protected boolean isValidInvoiceCollection(IOMPChargeTransactionMappableGrouping oGrouping, YFS_Invoice_Collection invCol)
    {
        // Follows the grouping's flag and ignores the collection, so a not-in-person grouping
        // keeps every collection that survived the parent's negative-amount screen.
        return !oGrouping.isInPerson();
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#getFilterString()
     */
    @Override
    public String getFilterString()
    {
        // Value N, the same key the in-person-credits validator uses.
        return YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "N");
    }

    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isInPerson()
     */
    @Override
    public boolean isInPerson()
    {
        // Not in person, the same answer the parent gives.
        return false;
    }
}
