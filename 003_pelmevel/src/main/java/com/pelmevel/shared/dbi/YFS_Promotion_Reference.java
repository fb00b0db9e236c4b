/*
 * Abstract promotion reference record that implements the pricing coupon-line reference and
 * auditable interfaces, and adds one key getter.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Promotion_Reference extends com.pelmevel.shared.dbclasses.YFS_Promotion_ReferenceBase implements com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference, com.pelmevel.shared.omp.OMPAuditableOrderEntity
{
	public abstract java.lang.String getPromotionReferenceKeyGenerateIfReq();
}
