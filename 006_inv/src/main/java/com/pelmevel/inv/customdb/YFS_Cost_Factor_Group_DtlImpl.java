package com.pelmevel.inv.customdb;

/**
 * A row of YFS_COST_FACTOR_GROUP_DTL.
 */
public class YFS_Cost_Factor_Group_DtlImpl extends com.pelmevel.shared.dbi.YFS_Cost_Factor_Group_Dtl
{
}
