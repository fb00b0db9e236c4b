package com.pelmevel.shared.dbi;

import java.util.Set;

/**
 * Seller-side assignment; it declares the same dynamic attribute accessor as
 * YPM_Pricing_Rule_Assignment but sits on a different base.
 */
public abstract class YPM_Pricing_Rule_Seller_Assignment extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentBase {


	/*************************************************************************
	 * Method to return a set of dynamic attributes (from 
	 * YPM_Pricing_Rule_Seller_Assign_XCode)
	 * that contain a non-null value and are modifiable
	 * @param null
	 * @return Set<String> returns a set containing attribute names.
	 *************************************************************************/
	public abstract Set<String> getDynamicAssignmentAttributes();

}
