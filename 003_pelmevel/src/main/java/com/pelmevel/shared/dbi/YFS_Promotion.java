/*
 * Abstract promotion record that implements four interfaces, three from the pricing package and
 * the auditable order-entity interface. It adds a promotion-code match against a
 * YFS_Promotion_Award and a key getter.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Promotion extends com.pelmevel.shared.dbclasses.YFS_PromotionBase implements com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine, com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment, com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment, com.pelmevel.shared.omp.OMPAuditableOrderEntity
{
	public abstract boolean matchPromotionCode(com.pelmevel.shared.dbi.YFS_Promotion_Award _coupon);
	public abstract java.lang.String getPromotionKeyGenerateIfReq();
}
