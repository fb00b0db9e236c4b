package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;

import java.util.List;

/**
 * One adjustment produced by a pricing rule or added by hand, applied per unit or per line.
 */
public interface YPMAdjustment {

    /**
     * Amounts are Double wrappers, so any of them may be null.
     */
    public abstract String getAdjustment_Id();

    public abstract Double getAdjustment_Per_Unit();

    public abstract Double getAdjustment_Per_Line();

    public abstract Double getAdjustment_Available();

    public abstract Double getAdjustment_Applied();

    public abstract YPM_Pricing_Rule getPricing_Rule();

    public abstract YPM_Pricing_Rule_Action getPricing_Rule_Action();

    /**
     * Tells whether the per-unit amount or the per-line amount applies.
     */
    public abstract boolean isUnitLevelAdjustment();

    public abstract boolean isManualAdjustment();

    public abstract Double getMaximum_Adjustment_Available();

    public abstract Double getMaximum_Adjustment_Per_Unit();

    /**
     * Breaks the adjustment down by order line.
     */
    public abstract List<YPMAdjustmentOrderLineInfo> getAdjustmentOrderLineInfoList();

    /**
     * Exclusivity state is mutable, so it can be updated while rules are being evaluated.
     */
    public abstract String getExclusivityEvaluationState();

    public abstract void setExclusivityEvaluationState(String exclusivityEvaluationState);
    
    public abstract String getManual_Adjustment_Operation();

    /**
     * Quantity can be set after the adjustment is built.
     */
    public abstract void setAdjustment_Quantity(Double  aAdjustment_Quantity);
    
    public Double getAdjustment_Quantity();
    
	/**
	 * @return the award_Quantity
	 */
	public Double getAward_Quantity();
		
	/** Returns the status msg code returned by a pricing rule 
	 */
	public String getStatus_Msg_Code();
	
	/**
	 * Setter for pricing rule references
	 * @param aApplied_Reference_List
	 */
	public void setApplied_Reference_List(List<YPMPricingCouponLineReference> aApplied_Reference_List);
	
	/**
	 * Returns the list of pricing rule references against which the reward should be applied
	 */
	public List<YPMPricingCouponLineReference> getApplied_Reference_List();
	
	/**
	 * This method returns price type name for the adjustment
	 */
	public String getPriceTypeName();
}
