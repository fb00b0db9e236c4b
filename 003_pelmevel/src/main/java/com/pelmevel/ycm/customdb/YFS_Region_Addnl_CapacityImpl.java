package com.pelmevel.ycm.customdb;

/**
 * Additional capacity of a region.
 */
public class YFS_Region_Addnl_CapacityImpl extends com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity
{
}
