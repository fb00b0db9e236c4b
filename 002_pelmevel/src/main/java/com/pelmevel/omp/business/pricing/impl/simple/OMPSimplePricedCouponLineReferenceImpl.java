package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPPricedCouponLineReference;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedCouponLineReference;

/**
 * <code>OMPSimplePricedCouponLineReferenceImpl</code> is OMP-internal implementation of 
 * the priced coupon-line-reference in the order line level of a Pricing Recalculate Request output.
 */
public class OMPSimplePricedCouponLineReferenceImpl extends OMPPricedCouponLineReference 
    {
    /**
     * Constructor is private. Default instances not allowed.
     */
    @SuppressWarnings("unused")
    private OMPSimplePricedCouponLineReferenceImpl(){}

    /**
     * Initial Constructor.
     * 
     * This constructor is for creating an instance 
     * based on the data in the given priced coupon line reference.
     * 
     * @param pricedCouponLineRef - The coupon line reference from which to use data for this instance.
     */
    public OMPSimplePricedCouponLineReferenceImpl(OMPCommonPricedCouponLineReference pricedCouponLineRef){
        // All three values are taken as given from the source, including null; there is no other
        // way to set them after construction.
        refSeq = pricedCouponLineRef.getReference_Sequence();
        refID= pricedCouponLineRef.getReference_Id();
        isUnique = pricedCouponLineRef.getIs_Unique();
    }

    private Long refSeq = null;
    public Long getReference_Sequence() {
        return refSeq;
    }
    
    private String refID = null;
    public String getReference_Id() {
        return refID;
    }
    

    /**
     * Held as a String, not a boolean, exactly as the source provides it.
     */
    private String isUnique = null;
    public String getIs_Unique() {
        return isUnique;
    }
}
