package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;

/**
 * Utility class for managing nth item types of criteria for BuyXGetY and tiered targets.
 */
public class NthItemStruct
{
	
	IState state = null;
	MultiLineBasePricingAction mlbpa = null;
	double totalQuantityToConsume, totalQuantity, criteriaQuantity, upfrontQuantityToConsume, remainingQuantityToConsume, currentCriteriaCount;

	public double getCriteriaQuantity() {
		return criteriaQuantity;}
	public void setCriteriaQuantity(double criteriaQuantity) {
		this.criteriaQuantity = criteriaQuantity;}

	/**
	 * The criteria quantity is the number of items that make up one criteria group; values of 1 or
	 * less never trigger upfront consumption.
	 */
	public NthItemStruct(MultiLineBasePricingAction mlbpa, double criteriaQty) {
		this.mlbpa = mlbpa;
		this.criteriaQuantity = criteriaQty;}
        
	/**
	 * Recomputes the per-state plan; when exactQuantityToBeUsed is false the quantity is capped by
	 * the times to apply, the total remaining quantity and the quantity adjustment filter.
	 */
	public void initialize(IState state, double partialQuantity, boolean exactQuantityToBeUsed)
	{
		this.state = state;
		double limitingQuantity = exactQuantityToBeUsed ? 
		    partialQuantity:
		    YFCDoubleUtils.min(partialQuantity,
					       mlbpa.getTimesToApply(YPMConstants.YPM_DEFAULT_PRICE).doubleValue());
		totalQuantity = mlbpa.getTotalRemainingQuantity(state, YPMConstants.YPM_DEFAULT_PRICE);
		totalQuantityToConsume = exactQuantityToBeUsed ?
		    partialQuantity : 
            (
                (mlbpa.getQuantityAdjustmentFilter() != null) ? 
                mlbpa.getQuantityAdjustmentFilter().getApplicableQuantity(
                    YFCDoubleUtils.min(
                        mlbpa.getTotalRemainingQuantity(state,
                            YPMConstants.YPM_DEFAULT_PRICE), limitingQuantity
                    ), YPMConstants.YPM_DEFAULT_PRICE, false) :  YFCDoubleUtils.min(
                mlbpa.getTotalRemainingQuantity(state,
                    YPMConstants.YPM_DEFAULT_PRICE), limitingQuantity)
            );

		// when there are not enough items to fill a full criteria group for every quantity to consume,
		//  the shortfall is consumed upfront before counting the remaining items in criteria groups
		upfrontQuantityToConsume = 	(criteriaQuantity >1 && 
		                  totalQuantity < totalQuantityToConsume * criteriaQuantity) ?
					          Math.ceil((totalQuantityToConsume * criteriaQuantity - totalQuantity) / 
							    (criteriaQuantity -1)) : 0;
		remainingQuantityToConsume = totalQuantityToConsume;
		currentCriteriaCount = 0;
	}
	public void reset()
	{state = null;}
	
	/**
	 * Called line by line for one state; a different state object starts a new plan, so counts
	 * carried between lines belong to a single pass.
	 */
	public double getApplicableQty(IState state, String lineIndex)
	{
		// Identity comparison: reset() clears the state so that the next call reinitializes even
		// for the same state object.
		if(this.state != state)
			initialize(state, mlbpa.getTimesToApply(YPMConstants.YPM_DEFAULT_PRICE), false);
		if(remainingQuantityToConsume <=0) //this allows client to do this check before calling the following method
		    return 0;
		double lineQuantity = mlbpa.getRemaingQuantity(state, lineIndex, YPMConstants.YPM_DEFAULT_PRICE);
		double upfrontLineQuantityToConsume = 0;
		double additionalLineQuantityToConsume = 0;
		double lineQuantityToConsume = 0;
		
		//if there are any upfront quantity to be consumed, and if lineQuantity has not apportioned the upfrontQuantityToConsume, consume it
		if (upfrontQuantityToConsume > 0)
		{
			upfrontLineQuantityToConsume = YFCDoubleUtils.min(upfrontQuantityToConsume, lineQuantity);
			upfrontQuantityToConsume -= upfrontLineQuantityToConsume;
		}
		if (upfrontLineQuantityToConsume < lineQuantity)
		{
			// Leftover items from earlier lines carry into this line's pool, so a criteria group
			// may span several lines.
			double criteriaPoolQty = lineQuantity - upfrontLineQuantityToConsume + currentCriteriaCount;
			// Example: criteria 3, pool 7 gives at most 2 consumed here with 1 carried forward,
			// capped by what is still left to consume.
			additionalLineQuantityToConsume = 
				YFCDoubleUtils.min(Math.floor(criteriaPoolQty/criteriaQuantity),
				    remainingQuantityToConsume - upfrontLineQuantityToConsume);
			currentCriteriaCount = criteriaPoolQty - additionalLineQuantityToConsume * criteriaQuantity;
		}
		lineQuantityToConsume = upfrontLineQuantityToConsume +
			+ additionalLineQuantityToConsume;
		remainingQuantityToConsume -= lineQuantityToConsume;
		return lineQuantityToConsume;
	}
	public void setMultiLineAction(MultiLineBasePricingAction mlbpa) {
		this.mlbpa = mlbpa;
	}
	
}
