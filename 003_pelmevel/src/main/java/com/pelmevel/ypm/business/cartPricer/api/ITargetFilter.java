package com.pelmevel.ypm.business.cartPricer.api;

/**
 * description A target filter is an IFilter which is concerned with filtering 
 * removing items from the filtered set based on some very specific criteria.
 * This has two constraints which are specified during  the creation of 
 * of the target and these are 1) A trigger set. 2) And target set of items
 * 
 * A target implementation can add more constraints (based on trigger set/ targetSet
 * of items / amounts)  
 */
public interface ITargetFilter extends IFilter {

	/*****************************************************************
	 * During BR execution, this checks if an adjustment can be applied,
	 * depending the required constraints
	 *****************************************************************/
	public boolean canApply(double d);
	
	/*****************************************************************
	 * During BR execution, this instructs a custom filter to update itself with
	 * the constraints
	 * 
	 *****************************************************************/
	public void updateState(double d);
}
