/*
 * Shipment statistics record with no behaviour beyond its base type.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;

public class YFS_Shipment_StatisticsImpl extends YFS_Shipment_Statistics
{
}
