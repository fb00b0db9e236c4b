package com.pelmevel.inv.customdb;

/**
 * A row of YFS_RES_POOL_CAPCTY_OVERRIDE.
 */
public class YFS_Res_Pool_Capcty_OverrideImpl extends com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Override
{
}
