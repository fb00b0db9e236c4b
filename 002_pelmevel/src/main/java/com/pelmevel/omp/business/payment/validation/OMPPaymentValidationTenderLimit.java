/*
 * Runs the tender-limit payment validation for one entity under the TENDER_LIMIT id. It is the
 * only validation in this package registered in the PAYMENT_CAPTURE domain rather than
 * PAYMENT_PROCESSING. The id and domain go to the parent constructor and are returned again by the
 * getters. runValidation only wraps the parent's runPaymentValidation in a named timer, so all
 * checks come from the parent.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.OMPRunPaymentValidation;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPPaymentValidationTenderLimit extends OMPRunPaymentValidation
{

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPPaymentValidationTenderLimit.class);

    public static final String VALIDATION_ID = "TENDER_LIMIT";
    
    public static final String DOMAIN_ID = "PAYMENT_CAPTURE";
    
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
    
    public OMPPaymentValidationTenderLimit(YFSContext ctx, YFS_Order_Header oOrder, OMPPaymentMethodGroupingStruct oStruct)
    {
        super(ctx, VALIDATION_ID, DOMAIN_ID, oOrder, oStruct);
    }
    
    
    public void runValidation(YFCEntity entity, String callingOrgCode)
    {
        cat.beginTimer("runValidationForTenderLimit");
        
        runPaymentValidation(entity, callingOrgCode);
        
        cat.endTimer("runValidationForTenderLimit");
    }

}
