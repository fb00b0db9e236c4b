/*
 * Abstract subtype of YFS_Res_Pool_Std_Capacity_PeriodBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Res_Pool_Std_Capacity_Period extends com.pelmevel.shared.dbclasses.YFS_Res_Pool_Std_Capacity_PeriodBase
{
}
