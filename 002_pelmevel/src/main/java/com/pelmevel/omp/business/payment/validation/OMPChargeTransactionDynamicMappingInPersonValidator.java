/*
 * Limits dynamic mapping to the in-person side. A grouping and a charge transaction are each
 * accepted only when flagged in person, and only then are they passed to the parent's checks for
 * voids, complete distribution or collection, used-up authorization ids and expiry. Invoice
 * collections are kept for in-person groupings and dropped for all others. The filter key selects
 * InPerson Y, and the validator reports itself as in person, so each answer it gives follows the
 * in-person flag.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPChargeTransactionDynamicMappingInPersonValidator extends OMPChargeTransactionDynamicMappingValidator
{
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingInPersonValidator.class);
    
    /**
     * Constructor
     */
    public OMPChargeTransactionDynamicMappingInPersonValidator (YFSContext oCtx, YFS_Order_Header oOrder, YFSChargeSummary chrgSummary, boolean createOnline)
    {
        super(oCtx, oOrder, chrgSummary, createOnline);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidGroupingForMapping(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping)
     */
    @Override
    public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        // A not-in-person grouping is refused silently, before the parent's complete-collection,
        // zero-amount, pro forma and voided-invoice checks run.
        if (!oGrouping.isInPerson())
            return false;
        
        return super.isValidGroupingForMapping(oGrouping);
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isValidTransactionForMapping(com.pelmevel.shared.dbi.YFS_Charge_Transaction)
     */
    @Override
    public boolean isValidTransactionForMapping(YFS_Charge_Transaction oCharge)
    {
        // The same gate for transactions. A rejected one never reaches the parent, so it adds
        // nothing to the per-payment list of used-up authorization ids.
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
        // All or nothing per grouping, because the collection argument is ignored. An in-person
        // grouping keeps every collection that survived the parent's negative-amount screen, and
        // any other grouping keeps none.
        return oGrouping.isInPerson();
    }

    /** 
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#getFilterString()
     */
    @Override
    public String getFilterString()
    {
        // Value Y, the counterpart of the N key returned by the two not-in-person validators.
        return YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "Y");
    }

    /* (non-Javadoc)
     * @see com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingValidator#isInPerson()
     */
    @Override
    public boolean isInPerson()
    {
        // The only validator in this package that reports in person as true.
        return true;
    }
}
