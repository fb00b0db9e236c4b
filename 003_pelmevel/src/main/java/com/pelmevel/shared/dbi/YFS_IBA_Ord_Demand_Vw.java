package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_IBA_Ord_Demand_VwBase;

/**
 * <br>
 * Table Name : YFS_IBA_ORD_DEMAND_VW
 **/
 public abstract class YFS_IBA_Ord_Demand_Vw
 extends YFS_IBA_Ord_Demand_VwBase
{
	/**
	 * Declared in both demand view classes, so each returns an inventory demand through the same
	 * call.
	 */
	public abstract YFS_Inventory_Demand getInvDemand();
	
}

//End of YFS_IBA_Ord_Demand_Vw class
