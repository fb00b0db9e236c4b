package com.pelmevel.inv.customdb;

/**
 * A row of YFS_COST_FACTOR_GROUP.
 */
public class YFS_Cost_Factor_GroupImpl extends com.pelmevel.shared.dbi.YFS_Cost_Factor_Group
{
}
