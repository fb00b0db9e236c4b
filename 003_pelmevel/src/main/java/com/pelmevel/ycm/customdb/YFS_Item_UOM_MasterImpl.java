package com.pelmevel.ycm.customdb;

/**
 * A unit of measure of the catalog organization, as defined for its items.
 */
public class YFS_Item_UOM_MasterImpl extends com.pelmevel.shared.dbi.YFS_Item_UOM_Master
{
}
