package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Confirm_Demand_PlanBase;

/**
 * YFS_Confirm_Demand_Plan(yfs_confirm_dem_plan table) 
 * DB Class extends YFS_Confirm_Demand_PlanBase where base class is auto generated. 
 */

public abstract class YFS_Confirm_Demand_Plan extends YFS_Confirm_Demand_PlanBase
{
	
}
