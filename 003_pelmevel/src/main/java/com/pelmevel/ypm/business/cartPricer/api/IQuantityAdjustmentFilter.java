package com.pelmevel.ypm.business.cartPricer.api;

import java.util.HashMap;
import java.util.List;

/**
 * Quantity-based adjustment filter, including the links used for mix-and-match triggers and
 * targets.
 */
public interface IQuantityAdjustmentFilter extends IAdjustmentFilter {
	/**
	 * The rounding flag is passed as a string, not a boolean, so callers must use the same form as
	 * the implementation.
	 */
	public double getApplicableQuantity(double quantity, String isRounded);
	/**
	 * The force-apply flag lets the caller ask for a quantity even when the normal constraints
	 * would refuse it.
	 */
	public double getApplicableQuantity(double adjustmentAmount, String sRawAdjAmount, boolean bForceApply);
	/**
	 * sets the initial quantity for a given adjustment in a line ( applicable quantity)
	 * this method will be called in the line  and will be reset by  Line  of order class
	 */
	
	public void setInitialQuantity(Double quantity);

	/*updates applicable quantity on the mixNmatchTrigger Item lines.
	 * 
	 */
	public void setApplicableQuantity(Double dTriggerAdjQty);
	
	/**
	 * called by the mixNmatchfilter instance(which is bring used in the target)
	 * thios new filter in the  mixnmatch.
	 * @param filter
	 */
	public void setReference_filter(IQuantityAdjustmentFilter filter);
	
	/**
	 * returnd the referenced filter i.e the mixnmatchFilter(from the mixnmatchAction)
	 * and get the other trigerCriteria filter which are there in the target filter.
	 * @return
	 */
	public IQuantityAdjustmentFilter getReference_filter();
	
	/*
	 * get the mixNmatch details from the target filter and add it in a list
	 * 
	 */
	
	public void setTriggerCriteriaQuantityFilters(List<IQuantityAdjustmentFilter> list);	
	
	/*
	 * A Reference from mixNmatchAction is taken and added in a mixnmatch filter
	 * 
	 */
	
	public void setTriggerCrieriaMixNMatchFilter(IQuantityAdjustmentFilter obj);	
	
	/*
	 * updates the remaining qty in an  line based on an item.
	 * 
	 */
	
	
	public void updateRemainingQty(double applicableQty, String isItemLevelPricing);

	/**
	 * gets the max times the promotion can be applied
	 */
	
	public double getMaxTimesCanBeApplied();

	/**
	 * reset the filter for this line to the global value ... this will be
	 * invoked once per line
	 */
	public void reset();

	// resets the applicable quantity of the mixnmatch filter
	public void resetApplicableQuantity(Double dInitialQty, HashMap<String, Double> remainingQuantityMap);
	
	/**
	 * Narrows the return type so copies can be taken per line without a cast.
	 */
	public IQuantityAdjustmentFilter clone();

	/**
	 * Remaining amount, taking the raw adjustment amount into account, unlike the no-argument form
	 * inherited from the parent interface.
	 */
	public double getRemaining(String sRawAdjAmount);

	/**
	 * Like the single-argument form, but the caller chooses whether rounding is applied to the
	 * initial quantity.
	 */
	public void setInitialQuantity(Double quantity, boolean isApplyRounding);
}
