/*
 * Result of a lowest-price lookup. It narrows the raw line list to YPMPricedItemLine and adds a
 * look-back day count plus flags for the pricing constraints that were ignored.
 */
package com.pelmevel.shared.ypm.priced;

import java.util.List;

public interface YPMLowestPricedItem extends YPMPricedItem{

    public List<? extends YPMPricedItemLine> getPricedLineList();
    
    public Integer getNumber_Of_Days_InPast();
	
	public boolean ignorePriceListQuantityTiers();
	
	public boolean ignoreCustomerAssignments();
	
	public boolean ignoreSellerAssignments();
	
	public boolean ignoreCombinationRules();

	public boolean ignoreRuleQuantity();
    
}
