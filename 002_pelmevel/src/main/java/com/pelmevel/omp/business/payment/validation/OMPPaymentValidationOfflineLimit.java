/*
 * Runs the offline-limit payment validation for one entity. It registers with the parent under the
 * OFFLINE_LIMIT id in the PAYMENT_PROCESSING domain, and the two getters return the same
 * constants. runValidation wraps the parent's runPaymentValidation in a named timer on this
 * class's log category. All checking and violation reporting is left to the parent: no entity key
 * is kept and no allow-transaction flag is passed.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.OMPRunPaymentValidation;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPPaymentValidationOfflineLimit extends OMPRunPaymentValidation
{
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPPaymentValidationOfflineLimit.class);

    public static final String VALIDATION_ID = "OFFLINE_LIMIT";
    
    public static final String DOMAIN_ID = "PAYMENT_PROCESSING";
    
    @Override
    public String getValidationId()
    {
        return VALIDATION_ID;
    }

    @Override
    public String getDomainId()
    {
        return DOMAIN_ID;
    }
    
    public OMPPaymentValidationOfflineLimit(YFSContext ctx, YFS_Order_Header oOrder, OMPPaymentMethodGroupingStruct oStruct)
    {
        super(ctx, VALIDATION_ID, DOMAIN_ID, oOrder, oStruct);
    }
    
    
    public void runValidation(YFCEntity entity, String callingOrgCode)
    {
        cat.beginTimer("runValidationForOfflineLimit");
        
        runPaymentValidation(entity, callingOrgCode);
        
        cat.endTimer("runValidationForOfflineLimit");
    }

}
