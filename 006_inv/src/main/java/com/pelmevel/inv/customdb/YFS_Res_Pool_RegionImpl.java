package com.pelmevel.inv.customdb;

/**
 * A row of YFS_RES_POOL_REGION.
 */
public class YFS_Res_Pool_RegionImpl extends com.pelmevel.shared.dbi.YFS_Res_Pool_Region
{
}
