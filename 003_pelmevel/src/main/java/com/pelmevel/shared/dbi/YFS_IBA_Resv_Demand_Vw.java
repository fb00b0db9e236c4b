package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_IBA_Resv_Demand_VwBase;

/**
 * <br>
 * Table Name : YFS_IBA_RESV_DEMAND_VW
 **/
 public abstract class YFS_IBA_Resv_Demand_Vw
 extends YFS_IBA_Resv_Demand_VwBase
{
	/**
	 * Mirrors the order demand view, so both views return an inventory demand the same way.
	 */
	public abstract YFS_Inventory_Demand getInvDemand();
	
} //End of YFS_IBA_Resv_Demand_Vw class
