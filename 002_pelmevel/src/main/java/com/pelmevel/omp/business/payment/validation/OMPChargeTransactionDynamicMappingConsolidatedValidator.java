/*
 * Applies the parent dynamic mapping rules unchanged to transactions, groupings, collections and
 * payments. Its only code passes the context, order, charge summary and online-creation flag to
 * the parent constructor, so no in-person gate or filter key is added.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPChargeTransactionDynamicMappingConsolidatedValidator extends OMPChargeTransactionDynamicMappingValidator
{
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingConsolidatedValidator.class);
    
    public OMPChargeTransactionDynamicMappingConsolidatedValidator (YFSContext oCtx, YFS_Order_Header oOrder, YFSChargeSummary<?> chrgSummary, boolean createOnline)
    {
        super(oCtx, oOrder, chrgSummary, createOnline);
    }
}
