package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Res_Pool_Std_Capacity_Period that YFS_Res_Pool_Std_Capacity_PeriodBase makes for each row.
 */
public class YFS_Res_Pool_Std_Capacity_PeriodImpl extends YFS_Res_Pool_Std_Capacity_Period {
}
