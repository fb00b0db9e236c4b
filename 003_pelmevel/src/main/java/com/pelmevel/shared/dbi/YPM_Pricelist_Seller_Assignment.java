/*
 * Abstract subclass of YPM_Pricelist_Seller_AssignmentBase that declares two getters, each
 * returning a Set of String.
 */
package com.pelmevel.shared.dbi;

import java.util.Set;

public abstract class YPM_Pricelist_Seller_Assignment extends com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentBase
{
	public abstract Set<String> getDynamicAssignmentAttributes();
	public abstract Set<String> getDynamicAssignmentAttributeSet();	
}
