/*
 * Copies an external coupon adjustment into a standalone object with getters only. The copy takes
 * its coupon, charge and award fields and a new copy of each of its line references.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.simple.OMPSimpleCouponLineReference;
import com.pelmevel.shared.omp.pricing.simple.OMPSimpleExternalCouponAdjustment;

import java.util.ArrayList;
import java.util.List;

public class OMPSimpleExternalCouponAdjustmentImpl implements OMPSimpleExternalCouponAdjustment {
	public OMPSimpleExternalCouponAdjustmentImpl(OMPSimpleExternalCouponAdjustment other) {
		this.couponID = other.getCoupon_Id();
		this.adjustment = other.getAdjustment();
		this.chargeCategory = other.getCharge_Category();
		this.chargeName = other.getCharge_Name();

		this.awardId = other.getAward_Id();
		this. awardApplied = other.getAward_Applied();
		this. awardAmount = other.getAward_Amount();
		loadCouponLineReferences(other);
	}
	
	/**
	 * Requires a non-null reference list from the source, since its size is read at once. The copy
	 * keeps the source order, with each element wrapped in a new OMPSimpleCouponLineReferenceImpl.
	 */
	private void loadCouponLineReferences(OMPSimpleExternalCouponAdjustment other) {
		couponLineReferences = new ArrayList<OMPSimpleCouponLineReference>(other.getReferenceList().size());
		for (OMPSimpleCouponLineReference reference: other.getReferenceList()) {
			couponLineReferences.add(new OMPSimpleCouponLineReferenceImpl(reference));
		}
	}

	String couponID = null;
	public String getCoupon_Id() {
		return couponID;
	}

	Double adjustment = null;
	public Double getAdjustment() {
		return adjustment;
	}

	List<OMPSimpleCouponLineReference> couponLineReferences  = null;
	/**
	 * Returns the internal list, so a caller's changes affect this adjustment.
	 */
	public List<OMPSimpleCouponLineReference> getReferenceList() {
		return couponLineReferences;
	}

	String chargeCategory = null;
	public String getCharge_Category() {
		 return chargeCategory;
	}


	String chargeName = null;
	public String getCharge_Name() {
		return chargeName;
	}

	String awardId = null;
	public String getAward_Id() {
		return awardId;
	}

	String awardApplied = null;
	public String getAward_Applied() {
		return awardApplied;
	}

	/**
	 * A primitive double, so the award amount is never null, unlike the boxed adjustment value.
	 */
	double awardAmount = 0.0D;
	public double getAward_Amount() {
		return awardAmount;
	}
}
