package com.pelmevel.inv.customdb;

/**
 * A row of YFS_ITEM_STATUS_RULES.
 */
public class YFS_Item_Status_RulesImpl extends com.pelmevel.shared.dbi.YFS_Item_Status_Rules
{
}
