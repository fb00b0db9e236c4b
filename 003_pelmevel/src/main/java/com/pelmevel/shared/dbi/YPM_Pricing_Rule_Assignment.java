package com.pelmevel.shared.dbi;

import java.util.Set;

/**
 * Adds assignment-scope checks and dynamic attribute lookup to the generated assignment base.
 */
public abstract class YPM_Pricing_Rule_Assignment extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentBase {

	/*************************************************************************
	 * method to find if a PricingRuleAssignment Object is assigned
	 * to Everyone or not
	 * @param none
	 * @return boolean returns true if pricing rule is assigned to Everyone
	 *************************************************************************/

	public abstract boolean assignedToEveryone();

	
	
	
/*************************************************************************
 * Method to return a set of dynamic attributes (from XPYM_Pricing_Rule_Assignment)
 * that contain a non-null value and are modifiable
 * @param null
 * @return Set<String> returns a set containing attribute names.
 *************************************************************************/

	public abstract Set<String> getDynamicAssignmentAttributes();

}
