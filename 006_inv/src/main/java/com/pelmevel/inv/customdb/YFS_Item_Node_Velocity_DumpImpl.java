package com.pelmevel.inv.customdb;

/**
 * A row of YFS_ITEM_NODE_VELOCITY_DUMP.
 */
public class YFS_Item_Node_Velocity_DumpImpl extends com.pelmevel.shared.dbi.YFS_Item_Node_Velocity_Dump
{
}
