package com.pelmevel.inv.customdb;

/**
 * A row of YFS_ITEM_CONSUMPTION_PATTERN_HEADER.
 */
public class YFS_Item_Consumption_Pattern_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Header
{
}
