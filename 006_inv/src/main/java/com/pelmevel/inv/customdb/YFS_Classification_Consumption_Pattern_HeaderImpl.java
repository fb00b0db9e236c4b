package com.pelmevel.inv.customdb;

/**
 * A row of YFS_CLASSIFICATION_CONSUMPTION_PATTERN_HEADER.
 */
public class YFS_Classification_Consumption_Pattern_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header
{
}
