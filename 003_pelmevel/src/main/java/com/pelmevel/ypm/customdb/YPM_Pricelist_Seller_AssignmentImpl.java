/*
 * Derives the dynamic XML attribute names of a pricelist seller assignment: every name from
 * getXMLAttributeNames minus the database bookkeeping columns listed in the static block. One set
 * is computed at class load and shared, and the other method rebuilds the same set on each call.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class created in order to override some methods of the base class
 */

public class YPM_Pricelist_Seller_AssignmentImpl extends YPM_Pricelist_Seller_Assignment{
	
	private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();
	/**
	 * Static initializers run in textual order, so this set is already full when the block below
	 * removes the bookkeeping names.
	 */
	private static HashSet<String> oDynamicAttrSet = new HashSet<String>(getXMLAttributeNames());

	static {
		oDBHouseKeepingAttrs.add("PricelistSellerAssignmentKey");
		oDBHouseKeepingAttrs.add("PricelistHeaderKey");
		oDBHouseKeepingAttrs.add("EnterpriseCode");
		oDBHouseKeepingAttrs.add("Lockid");
		oDBHouseKeepingAttrs.add("Createts");
		oDBHouseKeepingAttrs.add("Modifyts");
		oDBHouseKeepingAttrs.add("Createprogid");
		oDBHouseKeepingAttrs.add("Modifyprogid");
		oDBHouseKeepingAttrs.add("Createuserid");
		oDBHouseKeepingAttrs.add("Modifyuserid");
		oDynamicAttrSet.removeAll(oDBHouseKeepingAttrs);
	}
	
	/**
	 * Returns a read-only view of the shared set, while the next method returns a new set that the
	 * caller may change.
	 */
	public Set<String> getDynamicAssignmentAttributes() {
		return Collections.unmodifiableSet(oDynamicAttrSet);
	}

	public Set<String> getDynamicAssignmentAttributeSet() {
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		return oAttrSet;
	}
}
