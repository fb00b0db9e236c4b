package com.pelmevel.inv.customdb;

/**
 * A row of YFS_RES_POOL_ATTR.
 */
public class YFS_Res_Pool_AttrImpl extends com.pelmevel.shared.dbi.YFS_Res_Pool_Attr
{
}
