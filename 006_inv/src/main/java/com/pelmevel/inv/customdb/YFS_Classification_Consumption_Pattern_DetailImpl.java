package com.pelmevel.inv.customdb;

/**
 * A row of YFS_CLASSIFICATION_CONSUMPTION_PATTERN_DETAIL.
 */
public class YFS_Classification_Consumption_Pattern_DetailImpl extends com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Detail
{
}
