package com.pelmevel.inv.customdb;

/**
 * A row of YFS_ITEM_CONSUMPTION_PATTERN_DETAIL.
 */
public class YFS_Item_Consumption_Pattern_DetailImpl extends com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail
{
}
