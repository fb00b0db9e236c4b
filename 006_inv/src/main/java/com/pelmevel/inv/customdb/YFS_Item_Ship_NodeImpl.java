package com.pelmevel.inv.customdb;

/**
 * A row of YFS_ITEM_SHIP_NODE.
 */
public class YFS_Item_Ship_NodeImpl extends com.pelmevel.shared.dbi.YFS_Item_Ship_Node
{
}
