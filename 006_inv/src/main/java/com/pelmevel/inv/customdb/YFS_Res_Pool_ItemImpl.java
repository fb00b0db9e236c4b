package com.pelmevel.inv.customdb;

/**
 * A row of YFS_RES_POOL_ITEM.
 */
public class YFS_Res_Pool_ItemImpl extends com.pelmevel.shared.dbi.YFS_Res_Pool_Item
{
}
