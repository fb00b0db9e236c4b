/*
 * Abstract subclass of YPM_Pricelist_AssignmentBase that declares an assigned-to-everyone check
 * and two getters that each return a Set of String.
 */
package com.pelmevel.shared.dbi;

import java.util.Set;

public abstract class YPM_Pricelist_Assignment extends com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentBase {

	public abstract boolean assignedToEveryone();
	public abstract Set<String> getDynamicAssignmentAttributes();
	public abstract Set<String> getDynamicAssignmentAttributeSet();	
}
