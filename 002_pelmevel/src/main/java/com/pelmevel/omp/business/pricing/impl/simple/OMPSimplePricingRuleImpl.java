/*
 * Keeps a detached copy of a pricing rule's name, category, coupon ID, description and its manual,
 * coupon and free-gift flags, read once in the constructor. The getters return these stored
 * values, so changes the source rule reports after construction are not seen here.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPPricingRule;

public class OMPSimplePricingRuleImpl implements OMPPricingRule {

	private String pricingRuleName = null;
	private String pricingRuleCat = null;
	private String couponID = null;
	private String description = null;
	private boolean isManualRule = false;
	private boolean isCouponRule = false;
	private boolean isFreeGiftRule = false;

	/**
	 * Private, so other classes can only create an instance by copying another rule; it leaves
	 * strings null and flags false.
	 */
	@SuppressWarnings("unused")
	private OMPSimplePricingRuleImpl() {
	}

	/**
	 * Each value is read from the source rule exactly once, through its own getter.
	 */
	public OMPSimplePricingRuleImpl(OMPPricingRule rule) {

		this.pricingRuleName = rule.getPricing_Rule_Name();
		this.pricingRuleCat = rule.getRule_Category();
		this.couponID = rule.getCouponID();
		this.description = rule.getDescription();
		this.isManualRule = rule.isManualRule();
		this.isCouponRule = rule.isCouponRule();
		this.isFreeGiftRule = rule.isFreeGiftRule();

	}

	@Override
	public String getPricing_Rule_Name() {
		return this.pricingRuleName;
	}

	@Override
	public String getRule_Category() {
		return this.pricingRuleCat;
	}

	@Override
	public String getCouponID() {
		return this.couponID;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public boolean isManualRule() {
		return this.isManualRule;
	}

	@Override
	public boolean isCouponRule() {
		return this.isCouponRule;
	}

	@Override
	public boolean isFreeGiftRule() {
		return this.isFreeGiftRule;
	}

}
