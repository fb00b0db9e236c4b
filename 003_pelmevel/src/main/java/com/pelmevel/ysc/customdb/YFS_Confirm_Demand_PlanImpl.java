/*
 * Confirm demand plan row with no behavior beyond its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Confirm_Demand_Plan;

public class YFS_Confirm_Demand_PlanImpl extends YFS_Confirm_Demand_Plan {

    
}
