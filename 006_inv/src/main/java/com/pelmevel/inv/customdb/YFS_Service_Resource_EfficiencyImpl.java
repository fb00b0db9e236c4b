package com.pelmevel.inv.customdb;

/**
 * A row of YFS_SERVICE_RESOURCE_EFFICIENCY.
 */
public class YFS_Service_Resource_EfficiencyImpl extends com.pelmevel.shared.dbi.YFS_Service_Resource_Efficiency
{
}
