/*
 * Abstract promotion-award record that implements the external coupon adjustment and auditable
 * interfaces, and adds a key getter.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Promotion_Award extends com.pelmevel.shared.dbclasses.YFS_Promotion_AwardBase implements com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment, com.pelmevel.shared.omp.OMPAuditableOrderEntity
{
	public abstract java.lang.String getPromotionAwardKeyGenerateIfReq();
}
